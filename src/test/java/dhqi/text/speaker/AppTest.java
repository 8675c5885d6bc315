package dhqi.text.speaker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Host host;

	@Before
	public void start() {
		host = new Host();
		// Host.click also drains the queue of started services, so the service exists before any
		// test body runs.
		host.click(R.id.btnstart);
	}

	@After
	public void stop() {
		host.click(R.id.btnstop);
	}

	static HttpURLConnection http(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5555" + path).openConnection();
		// Redirects are left unfollowed so the upload test can see the 302 and its Location
		// header.
		c.setInstanceFollowRedirects(false);
		return c;
	}

	static String body(HttpURLConnection c) throws Exception {
		// getInputStream throws for status 400 and above, so error bodies such as the 500 texts
		// are read from getErrorStream.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	static String get(String path) throws Exception {
		return body(http(path));
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	AbsoluteLayout.LayoutParams place(int id) {
		// The cast holds only while layout "1" places its views in an AbsoluteLayout.
		return (AbsoluteLayout.LayoutParams) host.screen.get().findViewById(id).getLayoutParams();
	}

	@Test
	public void screenShowsAddressAndDesignerScriptPlacesButtons() {
		String ip = ((TextView) host.screen.get().findViewById(R.id.lblip)).getText().toString();
		assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+:5555"));
		View parent = (View) host.screen.get().findViewById(R.id.lblip).getParent();
		int w = parent.getWidth(), h = parent.getHeight();
		AbsoluteLayout.LayoutParams lbl = place(R.id.lblip), start = place(R.id.btnstart), stop = place(R.id.btnstop);
		// This checks horizontal centring: with a parent 480 wide and a label 200 wide, x must be
		// 140, give or take 1.
		assertEquals(w / 2 - lbl.width / 2, lbl.x, 1);
		assertEquals(w / 2 - start.width / 2, start.x, 1);
		assertEquals(w / 2 - stop.width / 2, stop.x, 1);
		// Start's bottom edge sits at 49% of the height and Stop's top at 51%; with h = 800 that
		// gives 392 and 408.
		assertEquals(h * 0.49, start.y + start.height, 1);
		assertEquals(h * 0.51, stop.y, 1);
	}

	@Test
	public void startRunsServerForegroundAndTts() throws Exception {
		assertEquals(200, http("/").getResponseCode());
		assertNotNull(shadowOf(host.service.get()).getLastForegroundNotification());
		assertEquals("ready", get("/speak/?cmd=report"));
	}

	@Test
	public void stopEndsServerAndForeground() throws Exception {
		// The reference is kept first because Host sets service to null when it destroys it.
		serverservice s = host.service.get();
		host.click(R.id.btnstop);
		assertTrue(shadowOf(s).isForegroundStopped());
		assertThrows(ConnectException.class, () -> http("/").getResponseCode());
	}

	@Test
	public void broadcastToReceiverStartsService() {
		host.app.sendBroadcast(new Intent().setClass(host.app, serverservice.serverservice_BR.class));
		// The broadcast is delivered on the main looper, so the looper must idle before the
		// receiver has run.
		ShadowLooper.idleMainLooper();
		assertEquals(serverservice.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void devicePageFillsTemplate() throws Exception {
		String page = get("/");
		// (?s) lets .* span line breaks; the model, product and manufacturer values are the fixed
		// ones Robolectric's build reports.
		assertTrue(page, page.matches("(?s).*Time: \\d\\d:\\d\\d:\\d\\d.*Model: robolectric<br/>SDK: 35<br/>"
				+ "Product: robolectric<br/>Manufacturer: robolectric<br/>.*"));
		assertFalse(page.contains("$"));
	}

	@Test
	public void listShowsFoldersThenFilesSortedWithLinks() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "my files");
		for (String d : new String[] { "Zdir", "adir" })
			new File(dir, d).mkdirs();
		for (String f : new String[] { "b.txt", "A.txt" })
			new File(dir, f).createNewFile();
		// Paths in URLs drop the leading "/" and are encoded whole, so "sd/my files" becomes
		// sd%2Fmy+files.
		String folder = dir.getPath().substring(1), l = "/list/" + enc(folder);
		assertTrue(get("/list/").contains("<a href='" + l + "/'>my files</a>"));
		String page = get(l + "/");
		// The expected order is "..", then folders, then files, each ignoring case: plain ordering
		// would put Zdir before adir, because 'Z' (90) sorts before 'a' (97).
		assertTrue(page, page.contains("Files in " + folder + "/:</b><br/><li><a href='" + l + "%2F../'>..</a></li>"
				+ "<li><a href='" + l + "%2Fadir/'>adir</a></li><li><a href='" + l + "%2FZdir/'>Zdir</a></li>"
				+ "<li>A.txt (<a href='/download/" + enc(folder) + "%2FA.txt'>View</a>)</li><li>b.txt ("));
		assertTrue(page.contains("action=\"/upload/" + enc(folder + "/") + "\""));
		// A folder that can't be read gives this plain message instead of a listing.
		assertEquals("Cannot access folder.", get("/list/no%2Fsuch/"));
	}

	@Test
	public void downloadSendsFileWithItsType() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "p.png");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		HttpURLConnection c = http("/download/" + enc(f.getPath().substring(1)));
		// The content type follows the .png extension.
		assertEquals("image/png", c.getContentType());
		assertArrayEquals(new byte[] { 1, 2, 3 }, c.getInputStream().readAllBytes());
	}

	@Test
	public void uploadLandsUnderItsNameAndRedirects() throws Exception {
		String folder = Environment.getExternalStorageDirectory().getPath().substring(1);
		HttpURLConnection c = http("/upload/" + enc(folder));
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		c.getOutputStream().write(("--XyZ\r\nContent-Disposition: form-data; name=\"upfile\"; filename=\"notes/up.txt\"\r\n\r\n"
				+ "hello\r\n--XyZ--\r\n").getBytes(UTF_8));
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").endsWith("/list/" + enc(folder)));
		assertEquals("hello", new String(Files.readAllBytes(new File("/" + folder, "up.txt").toPath()), UTF_8));
		// The upload's temporary copy must be gone after it is moved.
		assertEquals(0, new File(serverservice._server.TempFolder).list().length);
	}

	@Test
	public void testPathAnswersAndAssetsServedOrFailWith500() throws Exception {
		assertEquals("I have all the parameters.", get("/test/?i=1&k=3"));
		HttpURLConnection c = http("/list_template.html");
		assertEquals("text/html", c.getContentType());
		assertTrue(body(c).contains("name=\"upfile\""));
		c = http("/missing.js");
		// A missing asset becomes a 500 whose body names the exception.
		assertEquals(500, c.getResponseCode());
		assertTrue(body(c).startsWith("Error serving request: java.io.FileNotFoundException"));
	}

	/** Encoded as the comment in _handlespeakcommand says, then as any query value. */
	static String sp(String text) throws Exception {
		// For example, "a b" becomes "a+b", whose Base64 is "YSti"; the two outer encodings leave
		// it as is, but a Base64 "+" or "=" would turn into %252B or %253D.
		return enc(enc(Base64.getEncoder().encodeToString(enc(text).getBytes(UTF_8))));
	}

	@Test
	public void speakSetsLanguageAndSpeaksDecodedText() throws Exception {
		ShadowTextToSpeech engine = shadowOf(serverservice._tts.getObject());
		String text = "Grüße aus Köln? Ça va, 1+1 = 2 & «ok»!";
		// "de_*" stands for German with any country, so the locale becomes plain Locale("de").
		assertEquals("Ok", get("/speak/?lang=de_*&sp=" + sp(text)));
		assertEquals(text, engine.getLastSpokenText());
		assertEquals(new Locale("de"), engine.getCurrentLanguage());
		get("/speak/?lang=fr_CA&sp=" + sp("x"));
		assertEquals(Locale.CANADA_FRENCH, engine.getCurrentLanguage());
		HttpURLConnection c = http("/speak/?lang=de&sp=" + sp(text));
		// A lang without "_" ends in ArrayIndexOutOfBounds, which is reported as a 500.
		assertEquals(500, c.getResponseCode());
		assertTrue(body(c).startsWith("Error serving request: java.lang.ArrayIndexOutOfBounds"));
	}

	@Test
	public void speakReportsStatusAndStops() throws Exception {
		get("/speak/?lang=en_US&sp=" + sp("hi"));
		assertEquals("speaking", get("/speak/?cmd=report"));
		// The stop command answers with an empty body.
		assertEquals("", get("/speak/?cmd=stop"));
		assertTrue(shadowOf(serverservice._tts.getObject()).isStopped());
	}

	@Test
	public void queueCompletedTurnsStatusToFinishedAfterASecond() throws Exception {
		get("/speak/?lang=en_US&sp=" + sp("hi"));
		// Host.run works in 100 ms steps and reports the queue done in its first step; the status
		// is still "speaking" at 900 ms and "finished" by 1100 ms.
		host.run(900, 0);
		assertEquals("speaking", get("/speak/?cmd=report"));
		host.run(200, 0);
		assertEquals("finished", get("/speak/?cmd=report"));
	}
}
