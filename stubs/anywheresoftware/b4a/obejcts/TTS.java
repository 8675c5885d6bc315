/* Stand-in for the B4A runtime's TTS on Android's TextToSpeech; raises <event>_Ready(success). */
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Locale;

public class TTS extends AbsObjectWrapper<TextToSpeech> {
	public void Initialize(final BA ba, final String eventName) {
		setObject(new TextToSpeech(ba.context, status ->
				ba.raiseEvent(this, eventName + "_ready", status == TextToSpeech.SUCCESS)));
	}

	public boolean SetLanguage(String language, String country) {
		return getObject().setLanguage(new Locale(language, country)) >= TextToSpeech.LANG_AVAILABLE;
	}

	public void Speak(String text, boolean clearQueue) {
		getObject().speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
	}

	public void Stop() {
		getObject().stop();
	}

	public void Release() {
		getObject().shutdown();
	}
}
