/* Stand-in for the B4A runtime's keywords: Log, Sleep, Wait For, File, Application, activities, services. */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class Common {
	public static final Object Null = null;
	/**
	 * Fixed at 1 in this stub, whereas B4A takes Density from the device's display metrics.
	 */
	public static float Density = 1;
	public static final FileSystem File = new FileSystem();
	public static final ApplicationWrapper Application = new ApplicationWrapper();

	public static void Log(String text) {
		BA.LogInfo(text);
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws IOException {
		return new String(data, start, length, charset);
	}

	/** Resumes the sub on the main thread after the given milliseconds. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> resume(ba, sub, null), milliseconds);
	}

	/** Wait For (sub) Complete: the waiter resumes with the sub's return value. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub waiter, ResumableSubWrapper sub) {
		sub.getObject().waiter = waiter;
		sub.getObject().waiterBA = ba;
	}

	public static void ReturnFromResumableSub(BA.ResumableSub sub, Object result) {
		if (sub.waiter != null)
			resume(sub.waiterBA, sub.waiter, new Object[] { result });
	}

	private static void resume(BA ba, BA.ResumableSub sub, Object[] result) {
		try {
			sub.resume(ba, result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void StartActivity(BA ba, Object intent) {
		Intent i = (Intent) intent;
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	public static void StartService(BA ba, Object module) {
		ba.context.startService(new Intent(ba.context, (Class<?>) module));
	}

	public static void StopService(BA ba, Object module) {
		ba.context.stopService(new Intent(ba.context, (Class<?>) module));
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static class ApplicationWrapper {
		public String getPackageName() {
			return BA.applicationContext.getPackageName();
		}
	}

	/** Files by folder and name. A folder without a leading "/" starts at "/", as on the device. */
	public static class FileSystem {
		public String getDirAssets() {
			return "AssetsDir";
		}

		public String getDirRootExternal() {
			return Environment.getExternalStorageDirectory().getPath();
		}

		public java.io.File file(String dir, String name) {
			return new java.io.File(new java.io.File("", dir), name);
		}

		public InputStream OpenInput(String dir, String name) throws IOException {
			return dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(name)
					: new FileInputStream(file(dir, name));
		}

		public String ReadString(String dir, String name) throws IOException {
			try (InputStream in = OpenInput(dir, name)) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}

		/** The names in the folder; not initialized when the folder can't be read. */
		public List ListFiles(String dir) {
			List list = new List();
			String[] names = file(dir, "").list();
			if (names != null) {
				list.Initialize();
				list.getObject().addAll(Arrays.asList(names));
			}
			return list;
		}

		public boolean IsDirectory(String dir, String name) {
			return file(dir, name).isDirectory();
		}

		public String Combine(String dir, String name) {
			return new java.io.File(dir, name).getPath();
		}

		public void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
			try (InputStream in = OpenInput(dir1, name1)) {
				Files.copy(in, file(dir2, name2).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}

		public boolean Delete(String dir, String name) {
			return file(dir, name).delete();
		}
	}
}
