package dhqi.text.speaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, not a test: opens the app, presses Start, serves on 127.0.0.1:5555 for
 * -Dseconds (60 by default), then presses Stop. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Host host = new Host();
		host.click(R.id.btnstart);
		host.run(1000 * Long.getLong("seconds", 60), 100);
		host.click(R.id.btnstop);
	}
}
