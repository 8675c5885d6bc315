/* Stand-in for the B4A runtime's ServiceHelper: the notification channel and a service's foreground state. */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	static final String CHANNEL = "service";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		BA.applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL, "Service", NotificationManager.IMPORTANCE_LOW));
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public void StopForeground(int id) {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	/** This app has no starter service, so services never wait for one. */
	public static class StarterHelper {
		public static boolean startFromServiceCreate(BA ba, boolean wait) {
			return true;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			r.run();
		}

		public static void removeWaitForLayout() {
			// addWaitForLayout ran its task at once: nothing is left queued.
		}
	}
}
