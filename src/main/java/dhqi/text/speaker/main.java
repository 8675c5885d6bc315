/*
 * Android activity that forms the app's screen. On the first create in a process it builds the
 * process-wide BA and runs every module's process globals once. It then builds its own BA,
 * registers its underscore-named static methods as event subs and raises activity_create. That sub
 * loads layout "1", which fills the view fields and wires the button clicks, and shows the device
 * address with the server port. Start and Stop start or stop serverservice through the activity's
 * BA.
 */
package dhqi.text.speaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class main extends Activity {
	public static main mostCurrent;
	public static BA processBA;
	private static boolean processGlobalsRun = false;
	BA activityBA;
	public Common __c = null;
	public starter _starter = null;
	public serverservice _serverservice = null;
	public ttsfunctions _ttsfunctions = null;
	public TextView _lblip = null;
	public Button _btnstart = null;
	public Button _btnstop = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is static, so it outlives the activity instance; only the first create in a
		// process builds it, and later creates reuse it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "dhqi.text.speaker", "dhqi.text.speaker.main");
			initializeProcessGlobals();
		}
		activityBA = new BA(this, null, processBA, "dhqi.text.speaker", "dhqi.text.speaker.main");
		// This must run before raiseEvent, because raiseEvent finds subs only in the map it fills;
		// without it, activity_create would be skipped silently.
		activityBA.loadHtSubs(this.getClass());
		BA.LogInfo("** Activity (main) Create **");
		activityBA.raiseEvent(null, "activity_create", true);
	}

	public static void initializeProcessGlobals() {
		// The flag turns repeated calls into no-ops, so each module's globals are set once per
		// process.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				serverservice._process_globals();
				ttsfunctions._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static Class<?> getObject() {
		return main.class;
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
LayoutBuilder.LoadLayout("1",mostCurrent.activityBA);
mostCurrent._lblip.setText(_getmyip()+":"+BA.NumberToString(serverservice._port));
return "";
}
public static String  _btnstart_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(serverservice.getObject()));
return "";
}
public static String  _btnstop_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(serverservice.getObject()));
return "";
}
// The first IPv4 address of the device that is not the loopback one
public static String  _getmyip() throws Exception{
for (NetworkInterface _ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
for (InetAddress _a : Collections.list(_ni.getInetAddresses())) {
if (_a instanceof Inet4Address && _a.isLoopbackAddress()==false) { 
return _a.getHostAddress();};
 }
 };
// Used when no interface has an IPv4 address other than loopback.
return "127.0.0.1";
}
public static String  _process_globals() throws Exception{
return "";
}
}
