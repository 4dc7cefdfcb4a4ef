/*
 * Runs one download per start command. onStartCommand reads the title, name and file from the
 * intent, shows a notification under the start id, and copies the apk on a new thread. The result
 * is posted back through handler. On success the file name is added to applist.dat through
 * DialogStartEX and the installer is opened. On failure the notification text changes. Either way
 * only that start id is stopped.
 */
package Chinese.ZXC;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the app that the start dialog recommends into ZXC_Chinese, records it in applist.dat
 * and opens the installer.
 */
public class UpdateService_Start extends Service {

	/** Where the apps are downloaded from: down_url + app_file + ".apk". */
	public static String down_url = "http://localhost:8080/";

	/**
	 * Built when the service is created on the main thread, so the runnable posted from the
	 * download thread runs there.
	 */
	Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without a titleId extra the title falls back to R.string.app_name.
		final String title = getString(intent.getIntExtra("titleId", R.string.app_name));
		final String app_name = intent.getStringExtra("app_name");
		final String app_file = intent.getStringExtra("app_file");
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The start id is also the notification id, so two concurrent downloads keep separate
		// notifications.
		manager.notify(startId, notification(title, app_name));
		final File file = new File(Environment.getExternalStorageDirectory() + "/ZXC_Chinese/" + app_file + ".apk");

		new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try {
					InputStream in = new URL(down_url + app_file + ".apk").openStream();
					// Runs only after the URL opened, so a failed connection leaves no folder or
					// file behind.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;)
						out.write(buffer, 0, n);
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
					// A partly written apk is removed, so it is never recorded or installed.
					file.delete();
				}
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							manager.cancel(startId);
							DialogStartEX dialog = DialogStartEX.getInstance();
							Context context = UpdateService_Start.this;
							// Appends the name and a comma: after app1 and then app4 the list
							// reads "app1,app4,".
							dialog.writeFile("applist.dat", dialog.readFile("applist.dat", context) + app_file + ",", context);
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// Needed because the activity is started from a service context rather
							// than from an activity.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							manager.notify(startId, notification(title, app_name + " 下载失败"));
						}
						// stopSelf(startId) stops the service only if no later start has arrived,
						// so another download still running keeps it alive.
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	Notification notification(String title, String text) {
		return new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title).setContentText(text).build();
	}
}
