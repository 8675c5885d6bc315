/*
 * Tests ttsfunctions' static helpers as a module of the running app would call them, on
 * serverservice's BA and TTS. Each test starts the app through Host and presses Start, so
 * serverservice.processBA and _tts exist, then presses Stop afterwards. The Engine shadow supplies
 * the engine's available languages, and installEngine registers fake engine packages with
 * Robolectric's package manager. Together these let the tests cover engine queries, engine
 * switching, the settings screen, synthesis to a file, media playback and the asynchronous
 * language list.
 */
package dhqi.text.speaker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.obejcts.TTS;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** ttsfunctions called from a caller's code in the running app's process, on the app's own TTS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TtsFunctionsTest.Engine.class)
public class TtsFunctionsTest {
	/** The engine's part that Robolectric leaves out: the languages it has. */
	@Implements(TextToSpeech.class)
	public static class Engine extends ShadowTextToSpeech {
		@Implementation
		protected Set<Locale> getAvailableLanguages() {
			// LinkedHashSet keeps insertion order, so the language list comes out as en_US then
			// fr_FR.
			return new LinkedHashSet<Locale>(Arrays.asList(Locale.US, Locale.FRANCE));
		}
	}

	Host host;
	BA ba;
	TTS tts;

	@Before
	public void start() {
		host = new Host();
		host.click(R.id.btnstart);
		ba = serverservice.processBA;
		tts = serverservice._tts;
	}

	@After
	public void stop() {
		host.click(R.id.btnstop);
	}

	/** The device's part: an installed text-to-speech engine, set as the default. */
	void installEngine(String pkg, String label) {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = ApplicationInfo.FLAG_SYSTEM;
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = app;
		shadowOf(host.app.getPackageManager()).installPackage(p);
		ResolveInfo r = new ResolveInfo();
		r.serviceInfo = new ServiceInfo();
		r.serviceInfo.packageName = pkg;
		r.serviceInfo.name = pkg + ".Service";
		r.serviceInfo.applicationInfo = app;
		// Engines are found by resolving the TTS service intent, so each package also needs a
		// ResolveInfo for that intent.
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), r);
	}

	@Test
	public void engineQueries() throws Exception {
		installEngine("org.engine.one", "Engine One");
		installEngine("org.engine.two", "Engine Two");
		assertEquals("org.engine.one", ttsfunctions.getDefaultEngine(ba, tts));
		// Only the first installed engine is expected to be marked as the default.
		assertEquals("[{TTSPackage=org.engine.one, TTSName=Engine One, IsDefaultTTS=true}, "
				+ "{TTSPackage=org.engine.two, TTSName=Engine Two, IsDefaultTTS=false}]",
				ttsfunctions.getEngineList(ba, tts).getObject().toString());
		assertFalse(ttsfunctions.isSpeaking(ba, tts));
		assertEquals(TextToSpeech.getMaxSpeechInputLength(), ttsfunctions.getMaxSpeechInputLength(ba, tts));
	}

	@Test
	public void setDefaultEngineSwitchesTheSameTts() throws Exception {
		assertSame(tts, ttsfunctions.setDefaultEngine(ba, "org.engine.two", tts));
		// The chosen engine is read back from the TextToSpeech's private mRequestedEngine field by
		// reflection, which shows that the same object was switched.
		assertEquals("org.engine.two", ReflectionHelpers.getField(tts.getObject(), "mRequestedEngine"));
	}

	@Test
	public void openTtsSettingsStartsItsActivity() throws Exception {
		ttsfunctions.openTtsSettings(ba);
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(host.app).getNextStartedActivity().getAction());
	}

	@Test
	public void synthesizeToFileWritesInSafeFolder() throws Exception {
		// "speech" resolves under the app's external files folder, not under the root as the
		// FileSystem stub would place it.
		ttsfunctions.synthesizeToFile(ba, tts, "speech", "hi.wav", "Hello there");
		File f = new File(host.app.getExternalFilesDir(null), "speech/hi.wav");
		// The shadow engine writes the text itself into the file, so only its start is compared.
		assertTrue(new String(Files.readAllBytes(f.toPath()), UTF_8).startsWith("Hello there"));
	}

	@Test
	public void playMediaFileFromAssetsOrSafeFolder() throws Exception {
		List<DataSource> played = new ArrayList<DataSource>();
		// Asset file descriptors can't be compared directly, so each is mapped to a string built
		// from its start offset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk at " + offset);
		// add always returns true, so every source is recorded and reported as 1000 ms of media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The assets folder is played through an asset file descriptor, while any other folder is
		// played by path under the external files folder.
		ttsfunctions.playMediaFile(ba, Common.File.getDirAssets(), "main_template.html");
		ttsfunctions.playMediaFile(ba, "sounds", "a.mp3");
		assertEquals(Arrays.asList(
				DataSource.toDataSource("apk at " + host.app.getAssets().openFd("main_template.html").getStartOffset()),
				DataSource.toDataSource(new File(host.app.getExternalFilesDir(null), "sounds/a.mp3").getPath())), played);
		for (ShadowMediaPlayer p : players)
			assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
	}

	@Test
	public void listOfAvailableLanguagesCompletesOnceTheEngineIsReady() throws Exception {
		final String[] result = new String[1];
		// A caller's "Wait For (ttsfunctions.GetListOfAvailableLanguages(...)) Complete (Langs As String)"
		BA.ResumableSub caller = new BA.ResumableSub() {
			@Override
			public void resume(BA ba, Object[] r) throws Exception {
				if (state == 0) {
					state = 1;
					Common.WaitFor("complete", ba, this, ttsfunctions.getListOfAvailableLanguages(ba, ""));
				} else
					result[0] = (String) r[0];
			}
		};
		caller.resume(ba, null);
		ShadowLooper.idleMainLooper(3900, MILLISECONDS);
		assertNull(result[0]);
		// After 4000 ms there is still no result, so the wait depends on the engine and not only
		// on time.
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertNull(result[0]); // the engine is still binding
		// The helper creates its own TextToSpeech, and the shadow never reports it ready, so the
		// test calls the init listener itself.
		shadowOf(ttsfunctions.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals("[en_US, fr_FR]", result[0]);
	}
}
