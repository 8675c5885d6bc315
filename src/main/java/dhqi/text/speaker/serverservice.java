/*
 * Runs an HTTP server inside an Android foreground service. The server sends a device information
 * page, lists, downloads and uploads files, and speaks text through text-to-speech. onCreate sets
 * up processBA and raises service_create, which starts the server on _port and initializes TTS and
 * phone events. Each request reaches _server_handlerequest, which routes it by path prefix to one
 * handler. The static state is shared: _speechstatus is written by the speak handler, the TTS
 * ready event and the speech-finish event, and _pagecache holds asset templates. _service_create
 * relies on _process_globals having already created _server, _pagecache, _tts and _pev.
 */
package dhqi.text.speaker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.HttpServer;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.reflect.Method;

public class serverservice  extends Service{

	/**
	 * The live service instance. It is set in onCreate and cleared in onDestroy, and
	 * _service_create and _service_destroy reach the ServiceHelper through it.
	 */
	static serverservice mostCurrent;
	/**
	 * Created once per process in onCreate and kept across service instances because it is static.
	 * It is used to raise events, record exceptions and schedule sleeps.
	 */
	public static BA processBA;
	private ServiceHelper serviceHelper;
	public main _main = null;
	public starter _starter = null;
	public ttsfunctions _ttsfunctions = null;
public static TTS _tts = null;
public static PhoneEvents _pev = null;
/**
 * Holds "", "ready", "speaking" or "finished", and /speak/?cmd=report returns it verbatim.
 */
public static String  _speechstatus = "";
public static String  _greeting = "";
public static int _port = 0;
/**
 * Maps asset file names to their text. It is initialized in _service_create, not in
 * _process_globals.
 */
public static Map _pagecache = null;
public static HttpServer _server = null;
public static StringUtils _su = null;
public static String _decodeurlparam(String _url) throws Exception{
// Decodes percent escapes as UTF-8, so "Music%2Fa%20b" becomes "Music/a b".
return _su.DecodeUrl(_url,"UTF8");
}
public static String  _encodeurlparam(String _url) throws Exception{
return _su.EncodeUrl(_url,"UTF8");
}
public static String  _htmlescape(String _text) throws Exception{
// The "&" is replaced first so the entities added by the later replacements are not escaped again.
// For example, "<a&b>" becomes "&lt;a&amp;b&gt;".
return _text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("'","&#39;").replace("\"","&quot;");
}
// Reads a file from the assets, caching its content after the first read
public static String  _readasset(String _filename) throws Exception{
String _res = "";
_res = "";
// Entries are never removed, so after the first successful read of a name, later calls return the
// stored text without touching the assets.
if (_pagecache.ContainsKey((Object)(_filename))) { 
_res = BA.ObjectToString(_pagecache.Get((Object)(_filename)));
 }else {
_res = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename);
_pagecache.Put((Object)(_filename),(Object)(_res));
 };
return _res;
}
public static String  _listfolder(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
String _folder = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _folders = null;
anywheresoftware.b4a.objects.collections.List _ls = null;
int _i = 0;
String _fn = "";
String _page = "";
_folder = "";
// substring(6) drops the six-character "/list/" prefix. For example,
// "/list/storage%2Femulated%2F0%2FMusic/" decodes to "storage/emulated/0/Music/".
_folder = _decodeurlparam(_req.getRequestURI().substring((int) (6)));
if ((_folder).equals("")) { 
// An empty path falls back to the external storage root with its leading "/" removed. This matches
// the slash-less form of the folder paths that the links below build.
_folder = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal().substring((int) (1));
 };
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<ul>Files in ").Append(_htmlescape(_folder)).Append(":</b><br/>");
_files = new anywheresoftware.b4a.objects.collections.List();
_folders = new anywheresoftware.b4a.objects.collections.List();
_ls = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
_folders.Initialize();
_ls = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
// An uninitialized list means the folder could not be listed. Only a plain-text error is sent
// then, and no page is built.
if (_ls.IsInitialized()==false) { 
_resp.SendString("Cannot access folder.");
 }else {
{
final int step11 = 1;
final int limit11 = (int) (_ls.getSize()-1);
for (_i = (int) (0); (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
_fn = BA.ObjectToString(_ls.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_folder,_fn)) { 
_folders.Add((Object)(_fn));
 }else {
_files.Add((Object)(_fn));
 };
 }
};
// ".." is added after the split so it sorts among the folders and always gives a link to the
// parent.
_folders.Add((Object)(".."));
// Both lists sort ascending and ignore case. For most names, ".." comes first because "." precedes
// digits and letters.
_folders.SortCaseInsensitive(true);
_files.SortCaseInsensitive(true);
{
final int step19 = 1;
final int limit19 = (int) (_folders.getSize()-1);
for (_i = (int) (0); (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19)) ) {
_fn = BA.ObjectToString(_folders.Get(_i));
_sb.Append("<li>");
// Each folder link is "/list/" plus the encoded combined path plus "/", so clicking it routes back
// into this method one level deeper.
_sb.Append("<a href='/list/").Append(_encodeurlparam(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,_fn))).Append("/'>").Append(_htmlescape(_fn)).Append("</a>");
_sb.Append("</li>");
 }
};
{
final int step24 = 1;
final int limit24 = (int) (_files.getSize()-1);
for (_i = (int) (0); (step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24); _i = ((int)(0 + _i + step24)) ) {
_fn = BA.ObjectToString(_files.Get(_i));
_sb.Append("<li>");
// A file link goes to "/download/" plus the encoded full path. The download route decodes it and
// sends the file.
_sb.Append(_htmlescape(_fn)).Append(" (").Append("<a href='/download/").Append(_encodeurlparam(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,_fn))).Append("'>View</a>)");
_sb.Append("</li>");
 }
};
_sb.Append("</ul>");
_page = _readasset("list_template.html");
// The upload form posts to "/upload/" plus this encoded folder, which _handleupload decodes as its
// target directory.
_page = _page.replace("$UPLOADACTION$","/upload/"+_encodeurlparam(_folder));
_page = _page.replace("$LIST$",BA.ObjectToString(_sb));
_resp.SetContentType("text/html");
_resp.SendString(_page);
 };
return "";
}
public static String  _senddeviceinformations(anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
String _page = "";
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_page = _readasset("main_template.html");
// String.replace swaps every occurrence of each placeholder in the cached template text.
_page = _page.replace("$TIME$",DateTime.Time(DateTime.getNow()));
_p = new anywheresoftware.b4a.phone.Phone();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Model: ").Append(_p.getModel()).Append("<br/>");
_sb.Append("SDK: ").Append(BA.NumberToString(_p.getSdkVersion())).Append("<br/>");
_sb.Append("Product: ").Append(_p.getProduct()).Append("<br/>");
_sb.Append("Manufacturer: ").Append(_p.getManufacturer()).Append("<br/>");
_page = _page.replace("$OTHERINFORMATION$",BA.ObjectToString(_sb));
_page = _page.replace("$GREETING$",_greeting);
_resp.SetContentType("text/html");
_resp.SendString(_page);
return "";
}
public static String  _handlespeakcommand(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
String[] _lang = null;
byte[] _b = null;
String _s = "";
// switchObjectToInt returns the index of the matching value: 0 for "stop" and 1 for "report". Any
// other cmd value falls to the default branch, which speaks.
switch (BA.switchObjectToInt(_req.GetParameter("cmd"),"stop","report")) {
case 0: {
anywheresoftware.b4a.keywords.Common.Log("-"+_req.GetParameter("cmd")+"-");
_tts.Stop();
 break; }
case 1: {
_resp.SendString(_speechstatus);
anywheresoftware.b4a.keywords.Common.Log("-"+_req.GetParameter("cmd")+"-");
 break; }
default: {
// The filled array is replaced by the split result on the next line.
_lang = new String[(int) (2)];
java.util.Arrays.fill(_lang,"");
// "lang" is language and country joined by "_"; "*" stands for no country
_lang = Regex.Split("_",_req.GetParameter("lang"));
// "en_US" splits to ["en","US"] and "de_*" to ["de",""]. A value with no "_" gives one element, so
// index 1 throws and the request ends with the 500 path in _server_handlerequest.
if ((_lang[(int) (1)]).equals("*")) { 
_lang[(int) (1)] = "";};
_tts.SetLanguage(_lang[(int) (0)],_lang[(int) (1)]);
_su = new StringUtils();
// The text arrives URL-encoded, then Base64-encoded, then URL-encoded again
_b = _su.DecodeBase64(_su.DecodeUrl(_req.GetParameter("sp"),"UTF8"));
_s = _su.DecodeUrl(anywheresoftware.b4a.keywords.Common.BytesToString(_b,(int) (0),_b.length,"UTF-8"),"UTF8");
// With true, any queued speech is dropped before this text is spoken.
_tts.Speak(_s,true);
// The status is set at once. The finish event later rewrites it to "finished" or keeps "speaking".
_speechstatus = "speaking";
_resp.SendString("Ok");
 break; }
}
;
return "";
}
public static String  _checkparameters(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
try {
// Each parameter is logged in its own try, so an exception for one still lets the others be
// logged. The reply below is sent whatever happened.
anywheresoftware.b4a.keywords.Common.Log("i:"+_req.GetParameter("i"));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
anywheresoftware.b4a.keywords.Common.Log("i Parameter not exists");
 };
try {
anywheresoftware.b4a.keywords.Common.Log("j:"+_req.GetParameter("j"));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
anywheresoftware.b4a.keywords.Common.Log("j Parameter not exists");
 };
try {
anywheresoftware.b4a.keywords.Common.Log("k:"+_req.GetParameter("k"));
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
anywheresoftware.b4a.keywords.Common.Log("k Parameter not exists");
 };
_resp.SendString("I have all the parameters.");
return "";
}
public static String  _handleupload(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
String _dir = "";
String _tmp = "";
_dir = "";
// Strips the "/upload/" prefix. For example, "/upload/storage%2Femulated%2F0" decodes to
// "storage/emulated/0".
_dir = _req.getRequestURI().substring("/upload/".length());
_dir = _decodeurlparam(_dir);
_tmp = "";
_tmp = _req.GetUploadedFile("upfile");
// Move the uploaded file from the server's temp folder to the target folder
anywheresoftware.b4a.keywords.Common.File.Copy(_server.TempFolder,_tmp,_dir,new java.io.File(_req.GetParameter("upfile")).getName());
// If Copy throws, this delete is skipped and the exception reaches the 500 handler.
anywheresoftware.b4a.keywords.Common.File.Delete(_server.TempFolder,_tmp);
// The redirect shows the listing of the same folder, which now includes the new file.
_resp.SendRedirect("/list/"+_encodeurlparam(_dir));
return "";
}
public static void  _pev_texttospeechfinish(IntentWrapper _intent) throws Exception{
// The parent is null because every field the steps use is static. resume starts at state 0.
ResumableSub_pev_TextToSpeechFinish rsub = new ResumableSub_pev_TextToSpeechFinish(null,_intent);
rsub.resume(processBA, null);
}
// Waits a second, then records whether the engine is still speaking
public static class ResumableSub_pev_TextToSpeechFinish extends BA.ResumableSub {
public ResumableSub_pev_TextToSpeechFinish(serverservice parent,IntentWrapper _intent) {
this.parent = parent;
this._intent = _intent;
}
serverservice parent;
IntentWrapper _intent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 schedules a 1000 ms Sleep and returns. The sleep resumes in state 7, which moves to
    // 1. State 1 picks 3 or 5 from isSpeaking, each sets the status and goes to 6, and 6 sets -1
    // so the next pass returns.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1000));
this.state = 7;
return;
case 7:
this.state = 1;
;
if (true) break;

case 1:
this.state = 6;
// If a later utterance is still playing after the wait, the status stays "speaking" instead of
// "finished".
if (ttsfunctions.isSpeaking(processBA,_tts)) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_speechstatus = "speaking";
 if (true) break;

case 5:
this.state = 6;
_speechstatus = "finished";
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;
}
}
}
}
public Common __c = null;
public static String  _process_globals() throws Exception{
// These objects only exist here. The server, cache, TTS and phone events still need their
// Initialize calls in _service_create.
_server = new HttpServer();
_pagecache = new Map();
_su = new StringUtils();
_port = (int) (5555);
_greeting = "";
_speechstatus = "";
_tts = new TTS();
_pev = new PhoneEvents();
return "";
}
public static String  _server_handlerequest(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
try {
anywheresoftware.b4a.keywords.Common.Log("Client: "+_req.getRemoteAddress());
anywheresoftware.b4a.keywords.Common.Log(_req.getRequestURI());
// Route the request by its path
switch (BA.switchObjectToInt(true,_req.getRequestURI().equals("/"),_req.getRequestURI().startsWith("/list/"),_req.getRequestURI().startsWith("/test/"),_req.getRequestURI().startsWith("/download/"),_req.getRequestURI().startsWith("/upload/"),_req.getRequestURI().startsWith("/speak/"))) {
case 0: {
_senddeviceinformations(_resp);
 break; }
case 1: {
_listfolder(_req,_resp);
 break; }
case 2: {
_checkparameters(_req,_resp);
 break; }
case 3: {
_setcontenttypefrompath(_req.getRequestURI(),_resp);
// substring(9) removes "/download" but keeps the next "/". For example,
// "/download/storage%2Femulated" becomes "/storage/emulated", an absolute path that needs no
// directory.
_resp.SendFile("",_decodeurlparam(_req.getRequestURI().substring((int) (9))));
 break; }
case 4: {
_handleupload(_req,_resp);
 break; }
case 5: {
_handlespeakcommand(_req,_resp);
 break; }
default: {
_setcontenttypefrompath(_req.getRequestURI(),_resp);
// substring(1) drops the leading "/", so "/style.css" serves the asset "style.css".
_resp.SendFile(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_decodeurlparam(_req.getRequestURI().substring((int) (1))));
 break; }
}
;
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
// An exception from any handler sets status 500 and sends the exception text to the client.
_resp.setStatus((int) (500));
anywheresoftware.b4a.keywords.Common.Log("Error serving request: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_resp.SendString("Error serving request: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
};
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
// The event prefix "Server" routes HandleRequest to _server_handlerequest. In the same way, "tts1"
// leads to _tts1_ready and "pev" to _pev_texttospeechfinish.
_server.Initialize(processBA,"Server");
_server.Start(_port);
_pagecache.Initialize();
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setIcon("icon");
_n.SetInfo(processBA,"DHQI text speaker is running","",(Object)(main.getObject()));
// Notification id 1 must match the StopForeground call in _service_destroy.
mostCurrent.serviceHelper.StartForeground((int) (1), _n.getObject());
_tts.Initialize(processBA,"tts1");
_pev.Initialize(processBA,"pev");
return "";
}
public static String  _service_destroy() throws Exception{
_server.Stop();
mostCurrent.serviceHelper.StopForeground((int) (1));
_tts.Release();
_pev.StopListening();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
// Sets the response content type from the extension of the path
public static String  _setcontenttypefrompath(String _path,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
Regex.MatcherWrapper _m = null;
String _ext = "";
String _mime = "";
_m = new Regex.MatcherWrapper();
// The regex captures everything after the last dot. "/a/b.PNG" gives "png" and so "image/png". A
// path with no dot sets no content type at all. "/x.d/file" gives "d/file", which becomes
// application/octet-stream.
_m = Regex.Matcher("\\.([^\\.]*)$",_path);
if (_m.Find()) { 
_ext = _m.Group((int) (1)).toLowerCase();
_mime = "";
switch (BA.switchObjectToInt(_ext,"html","htm","js","gif","png","jpeg","jpg","css","xml","ico","txt")) {
case 0: 
case 1: {
_mime = "text/html";
 break; }
case 2: {
_mime = "text/javascript";
 break; }
case 3: 
case 4: {
// gif and png become image/gif and image/png. Below, css and xml become text/css and text/xml in
// the same way.
_mime = "image/"+_ext;
 break; }
case 5: 
case 6: {
_mime = "image/jpeg";
 break; }
case 7: 
case 8: {
_mime = "text/"+_ext;
 break; }
case 9: {
_mime = "image/vnd.microsoft.icon";
 break; }
case 10: {
_mime = "text/plain";
 break; }
default: {
_mime = "application/octet-stream";
 break; }
}
;
_resp.SetContentType(_mime);
 };
return "";
}
public static String  _tts1_ready(boolean _success) throws Exception{
// The status becomes "ready" whatever _success holds.
_speechstatus = "ready";
return "";
}

public static Class<?> getObject() {
    return serverservice.class;
  }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is created only on the first creation in a process. Later instances reuse it,
        // so process globals and loadHtSubs run once.
        if (processBA == null) {
            processBA = new BA(this, null, null, "dhqi.text.speaker", "dhqi.text.speaker.serverservice");
             if (BA.isShellModeRuntimeCheck(processBA)) {
                 processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls initializeProcessGlobals on the main class by reflection. Any failure is
                // rethrown unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        	ServiceHelper.init();
        }
        serviceHelper = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "dhqi.text.speaker.serverservice", processBA, serviceHelper, Common.Density);
		}
        // When this returns false, service_create is raised instead by the runnable queued in
        // onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (serverservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		// Forwards to onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// handleStart is handed to the helper as a runnable. In the other branch, the queued work
    	// raises service_create before handleStart so the server exists when service_start runs.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
	        ;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (serverservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// If the system kills the service, it is not recreated until something starts it again.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (serverservice) Start **");
    	// service_start receives the wrapped intent only when its sub declares a parameter. An
    	// intent from serverservice_BR is unwrapped from the "b4a_internal_intent" extra.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = new IntentWrapper();
    			if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (serverservice) Destroy **");
        // service_destroy is raised before mostCurrent is cleared, because _service_destroy
        // reaches the ServiceHelper through it.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}
public static class serverservice_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received broadcast rides along as the "b4a_internal_intent" extra, which handleStart
        // unwraps.
        Intent in = new Intent(context, serverservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }

}
}
