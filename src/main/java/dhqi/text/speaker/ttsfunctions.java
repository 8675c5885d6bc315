/*
 * Static helpers that drive Android's TextToSpeech through B4A wrappers and reflection: they read
 * the default engine, the maximum input length and the speaking state, list or switch installed
 * engines, synthesize text to a file, play media and open the system TTS settings. Language
 * listing runs as a resumable sub. It calls InitTTS by name, which replaces the shared static
 * engine and clears initStatus. The listener then records the engine's status, and the sub polls
 * that status before returning the result of GetLanguages, which reads the same shared engine.
 */
package dhqi.text.speaker;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.util.Arrays;

public class ttsfunctions {
	private static ttsfunctions mostCurrent = new ttsfunctions();
	public Common __c = null;
	public main _main = null;
	public serverservice _serverservice = null;
	public starter _starter = null;
	/**
	 * Engine shared by InitTTS and GetLanguages; each InitTTS call shuts down and replaces it, so
	 * GetLanguages reads whichever engine was created last.
	 */
	public static TextToSpeech tts;
	/**
	 * Last result of GetLanguages, in Arrays.toString form: bracketed and comma-separated.
	 */
	public static String sLangs;
	/** The status that the engine from the most recent InitTTS gave onInit; null until it calls it. */
	public static Integer initStatus;

////  Returns the TTS default engine package name
	public static String getDefaultEngine(BA _ba, TTS _mtts)
			throws Exception {
		JavaObject _tts = new JavaObject();
		// Wraps the underlying Android object so its methods can be called by name.
		_tts.setObject(_mtts.getObject());
		// Return Default Engine.
		return BA.ObjectToString((_tts.RunMethod("getDefaultEngine",
				(Object[]) Common.Null)));

	}
	////  Returns a List of Available Languages on your device
	public static Common.ResumableSubWrapper getListOfAvailableLanguages(BA ba, 
			java.lang.String _spackage) throws Exception {
		// Built with a null parent because the sub only touches static members.
		ResumableSub_GetListOfAvailableLanguages rsub = new ResumableSub_GetListOfAvailableLanguages(
				null, ba, _spackage);
		// The first resume runs state 0 straight away, up to its sleep; processBA is preferred
		// when present.
		rsub.resume(ba.processBA != null ? ba.processBA : ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper
				.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static class ResumableSub_GetListOfAvailableLanguages extends
			BA.ResumableSub {
		public ResumableSub_GetListOfAvailableLanguages(
				dhqi.text.speaker.ttsfunctions parent, BA _ba,
				java.lang.String _spackage) {
			this.parent = parent;
			this._ba = _ba;
			this._spackage = _spackage;
		}

		ttsfunctions parent;
		BA _ba;
		java.lang.String _spackage;
		/**
		 * Kept as fields rather than locals so they survive between resume calls across sleeps.
		 */
		Reflection _reflection = null;
		anywheresoftware.b4j.object.JavaObject _module = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			// Each case sets the next state, and continue re-enters the switch, so a state of -1
			// ends in a null return.
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = -1;
					_reflection = new Reflection();
					_module = new JavaObject();
					// Initiate the java Object.
					_module.InitializeStatic(Common.Application
							.getPackageName() + ".ttsfunctions");
					// Send Package name to java Object Sub.
					_module.RunMethod(
							"InitTTS",
							new Object[] {
									_reflection.GetContext(_ba.processBA != null ? _ba.processBA
											: _ba), _spackage });
					// Give the engine time to initialize before querying languages.
					Common.Sleep(_ba, this, 4000);
					// When the sleep ends, resume is called again and picks up at case 1.
					this.state = 1;
					return;
				case 1:
					// Wait on until the engine has called onInit; one that failed ends with a null result.
					if (initStatus == null) {
						// Sleeps another 500 ms and leaves the state unchanged, so case 1 runs
						// again on the next resume.
						Common.Sleep(_ba, this, 500);
						return;
					}
					// The state is set to -1 first, so a failed status falls through to case -1
					// and returns null.
					state = -1;
					if (initStatus != TextToSpeech.SUCCESS)
						continue;
					Common.ReturnFromResumableSub(
							this,
							_module.RunMethod("GetLanguages",
									(Object[]) Common.Null));
					return;
				default:
					continue;
				}
			}
		}
	}

////  Returns the maximum length of a string that could be spoken at one time.
	public static long getMaxSpeechInputLength(BA ba, TTS mtts) throws Exception {
		JavaObject _tts = new JavaObject();
		_tts.setObject(mtts.getObject());
		return BA.ObjectToLongNumber((_tts.RunMethod("getMaxSpeechInputLength",
				(Object[]) Common.Null)));
	}

////  Returns a List Of Installed TTS engines by using Reflection.
	public static List getEngineList(BA _ba, TTS _tts)
			throws Exception {
		Reflection _r = new Reflection();
		PackageManagerWrapper pk = new PackageManagerWrapper();
		List listEngines = new List();
		listEngines.Initialize();
		// One Reflection object is reused: its Target first points at the engine for getEngines,
		// then at each engine entry to read its fields.
		_r.Target = _tts.getObject();
		List elist = new List();
		elist.setObject((java.util.List) _r.RunMethod("getEngines"));
		// No installed engines leaves the returned list empty.
		for (int i = 0; i <= elist.getSize() - 1; i++) {
			Map engine = new Map();
			engine.Initialize();
			_r.Target = elist.Get(i);
			engine.Put("TTSPackage", _r.GetField("name"));
			engine.Put(
					"TTSName",
					pk.GetApplicationLabel(BA.ObjectToString(_r
							.GetField("name"))));
			// check isDefault.
			engine.Put("IsDefaultTTS", (_r.GetField("name")
					.equals(getDefaultEngine(_ba, _tts)) ? "true" : "false"));
			// Adds the underlying map, so callers receive plain maps inside the list.
			listEngines.Add(engine.getObject());
		}
		return listEngines;
	}

////  Checks whether the TTS engine is busy speaking.
	public static boolean isSpeaking(BA ba, TTS _mtts) throws Exception {
		JavaObject _tts = new JavaObject();
		_tts.setObject(_mtts.getObject());
		// Returns whether the TTS is busy speaking.
		return BA.ObjectToBoolean((_tts.RunMethod("isSpeaking",
				(Object[]) Common.Null)));
	}

////  Plays a media file using mediaplayer
	public static String playMediaFile(BA ba, String _dir, String _filename)
			throws Exception {
		MediaPlayerWrapper _mp = new MediaPlayerWrapper();
		RuntimePermissions _r = new RuntimePermissions();
		_mp.Initialize();
		// Assets are loaded as given; any other dir is resolved through GetSafeDirDefaultExternal
		// as a subfolder.
		if (_dir.equals(Common.File.getDirAssets())) {
			_mp.Load(_dir, _filename);
		} else {
			_mp.Load(_r.GetSafeDirDefaultExternal(_dir), _filename);
		}

		_mp.Play();
		return "";
	}

	public static String _process_globals() throws Exception {
		return "";
	}
	
	public static TTS setDefaultEngine(BA ba,
			java.lang.String _spackage, TTS _tts) throws Exception {
		Reflection _r = new Reflection();
		_r.Target = _tts.getObject();
		Common.Log("Setting Engine " + _spackage + " as default.");
		// Calls setEngineByPackageName with a single String argument and returns the same TTS
		// object, now switched to that engine.
		_r.RunMethod2("setEngineByPackageName", _spackage,
				"java.lang.String");
		return _tts;
	}

	///  Opens the TTS "Settings" activity of your device.
	public static String openTtsSettings(BA ba) throws Exception {
		anywheresoftware.b4a.objects.IntentWrapper i = new anywheresoftware.b4a.objects.IntentWrapper();
		// This action string opens the device's TTS settings screen.
		i.Initialize("com.android.settings.TTS_SETTINGS", "");
		Common.StartActivity(ba.processBA != null ? ba.processBA : ba, i.getObject());
		return "";
	}
////  Synthesizes the given Text passed to the specified media mDir folder.
	public static String synthesizeToFile(BA ba, TTS _mtts,
			java.lang.String _dir, java.lang.String _filename,
			java.lang.String _mtext) throws Exception {
		RuntimePermissions _r = new RuntimePermissions();
		JavaObject _tts = new JavaObject();
		_tts.setObject(_mtts.getObject());
		JavaObject _obj = new JavaObject();
		// An empty HashMap is passed as the parameters argument of synthesizeToFile.
		_obj.InitializeNewInstance("java.util.HashMap", (Object[]) Common.Null);
		_tts.RunMethod("synthesizeToFile", new Object[] { _mtext,
				_obj.getObject(),
				Common.File.Combine(_r.GetSafeDirDefaultExternal(_dir), _filename) });
		return "";
	}

	public static void InitTTS(Object context, Object tpackage) {

		// The previous engine is released before it is replaced, so only one stays bound.
		if (tts != null)
			tts.shutdown();
		// Cleared before the new engine is created, so the poller waits for this engine's callback
		// instead of reading an older status.
		initStatus = null;
		// An empty package uses the two-argument constructor and the default engine; any other
		// value is passed to the constructor as the engine package.
		if ("".equals(tpackage)) {
			tts = new TextToSpeech((Context) context,
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							initStatus = status;
						}
					});

		} else {
			// Initiate TTS.
			tts = new TextToSpeech((Context) context,
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							initStatus = status;
						}
					}, (String) tpackage);
		}
	}

	public static String GetLanguages() {
		// Needs InitTTS to have run and the engine to have initialized; produces text such as
		// "[en_US, fr_FR]".
		sLangs = Arrays.toString(tts.getAvailableLanguages().toArray());
		return sLangs;
	}
}
