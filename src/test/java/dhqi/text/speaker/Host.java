package dhqi.text.speaker;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Plays the host's part that Robolectric leaves out: the services the app starts and stops, and the speech engine. */
class Host {
	final Application app = RuntimeEnvironment.getApplication();
	final ActivityController<main> screen;
	ServiceController<serverservice> service;

	/** Opens the app in a new process. */
	Host() {
		main.processBA = null;
		serverservice.processBA = null;
		ReflectionHelpers.setStaticField(main.class, "processGlobalsRun", false);
		screen = Robolectric.buildActivity(main.class).setup();
		ShadowLooper.idleMainLooper();
	}

	void click(int id) {
		screen.get().findViewById(id).performClick();
		services();
	}

	/** Creates each service the app asked to start (its engine reports ready), destroys each it stopped. */
	void services() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; service.startCommand(0, 1))
			if (service == null) {
				service = Robolectric.buildService(serverservice.class, i).create();
				shadowOf(serverservice._tts.getObject()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			}
		if (shadowOf(app).getNextStoppedService() != null && service != null) {
			service.destroy();
			service = null;
		}
	}

	/** Runs the main looper; once the engine was given text it reports its queue done. */
	void run(long millis, long realStep) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			services();
			ShadowTextToSpeech engine = shadowOf(serverservice._tts.getObject());
			if (engine.getLastSpokenText() != null) {
				engine.clearLastSpokenText();
				app.sendBroadcast(new Intent(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED));
			}
			ShadowLooper.idleMainLooper(100, MILLISECONDS);
			Thread.sleep(realStep);
		}
	}
}
