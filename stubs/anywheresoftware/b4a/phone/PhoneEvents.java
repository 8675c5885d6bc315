/* Stand-in for the B4A runtime's PhoneEvents: raises <event>_TextToSpeechFinish when the speech queue is done. */
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BA ba;
	private BroadcastReceiver receiver;

	public void Initialize(final BA ba, final String eventName) {
		this.ba = ba;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(PhoneEvents.this, eventName + "_texttospeechfinish", iw);
			}
		};
		// Only the speech-queue broadcast is registered; B4A's PhoneEvents also raises battery and
		// connectivity events.
		ba.context.getApplicationContext().registerReceiver(receiver,
				new IntentFilter(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED), Context.RECEIVER_EXPORTED);
	}

	public void StopListening() {
		ba.context.getApplicationContext().unregisterReceiver(receiver);
	}
}
