/*
 * Robolectric tests drive MainActivity and its DialogStartEX dialog against a fake ad feed written
 * before each test. They check which app the dialog recommends, what its buttons and Back do, and
 * which download service a tap starts as the count in downfile.dat advances. They then run
 * UpdateService_Start against a local DownloadServer and check the file, applist.dat and the
 * install intent. The static down_url and the app's private files are the state these tests share
 * with the activity and the service.
 */
package Chinese.ZXC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Application app;
	/**
	 * writeFile and readFile get the application as context, so what is written here is what the
	 * activity and the service read.
	 */
	DialogStartEX ex = DialogStartEX.getInstance();

	/** What the ad feed puts in place: txtN "name-size" and the icon ZXC_Chinese/appN, N*72 wide. */
	@Before
	public void feed() throws Exception {
		app = RuntimeEnvironment.getApplication();
		new File(Environment.getExternalStorageDirectory(), "ZXC_Chinese").mkdirs();
		// Only apps 1 and 4 to 8 are fed. The n*72 icon width lets assertShows tell them apart:
		// app8 is 576 pixels wide.
		for (int n : new int[] {1, 4, 5, 6, 7, 8}) {
			ex.writeFile("txt" + n, "Game" + n + "-" + n + "M", app);
			FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/ZXC_Chinese/app" + n);
			Bitmap.createBitmap(n * 72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	Activity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The shown name, and the icon's width scaled from 720 to the 320 pixels of Robolectric's screen. */
	void assertShows(int n) {
		assertTrue(dialog().isShowing());
		assertEquals("Game" + n, ((TextView) dialog().findViewById(R.id.game_name)).getText().toString());
		Bitmap icon = ((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.app_icon)).getDrawable()).getBitmap();
		// For app 8, 576 * 320 / 720 = 256, which is 8 * 32.
		assertEquals(n * 32, icon.getWidth());
	}

	@Test
	public void startShowsTheRecommendedApp() {
		start();
		assertShows(1);
	}

	@Test
	public void aListedAppIsSwappedForOneNotListed() {
		// With 1 and 4 to 7 listed, 8 is the only fed app left unlisted. Once 8 is listed too, the
		// dialog goes back to 1.
		ex.writeFile("applist.dat", "app1,app4,app5,app6,app7,", app);
		start();
		assertShows(8);
		ex.writeFile("applist.dat", "app1,app4,app5,app6,app7,app8,", app);
		start();
		assertShows(1);
	}

	@Test
	public void closeAndContinueDismissExitFinishes() {
		// Closing and continuing only dismiss the dialog and leave the activity running, unlike
		// start_tuichu below.
		for (int id : new int[] {R.id.app_close1, R.id.start_jixu}) {
			Activity activity = start();
			dialog().findViewById(id).performClick();
			assertFalse(dialog().isShowing());
			assertFalse(activity.isFinishing());
		}
		Activity activity = start();
		dialog().findViewById(R.id.start_tuichu).performClick();
		assertFalse(dialog().isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFinishes() {
		Activity activity = start();
		// The dialog is dismissed first so that Back reaches the activity, whose onKeyDown
		// delegates to DialogStartEX.
		dialog().dismiss();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	Intent tap(int id) {
		dialog().findViewById(id).performClick();
		assertFalse(dialog().isShowing());
		assertEquals("正在下载,请稍后...", ShadowToast.getTextOfLatestToast());
		// Each tap must start a service. getNextStartedService takes the oldest one not yet taken.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void downloadsAlternateBetweenTheServices() {
		// The file is reset to count before each start. An even count sends the tap to
		// UpdateService_Second and an odd one to UpdateService_Start, and the file ends one
		// higher: 2 gives Second and leaves 3, then 3 gives Start and leaves 4.
		int count = 2;
		for (int id : new int[] {R.id.dialog_layout, R.id.startadimg, R.id.app_icon}) {
			for (Class<?> service : new Class<?>[] {UpdateService_Second.class, UpdateService_Start.class}) {
				ex.writeFile("downfile.dat", "" + count, app);
				start();
				Intent intent = tap(id);
				assertEquals(service.getName(), intent.getComponent().getClassName());
				assertEquals(R.string.app_name, intent.getIntExtra("titleId", 0));
				assertEquals("Game1", intent.getStringExtra("app_name"));
				assertEquals("app1", intent.getStringExtra("app_file"));
				assertEquals("" + ++count, ex.readFile("downfile.dat", app));
			}
		}
	}

	@Test
	public void withNoCountTheNextShowGoesToTheOddService() {
		app.deleteFile("downfile.dat");
		start();
		// A start with no count file leaves it at 1, which is odd like 3 above, so the next tap
		// goes to UpdateService_Start.
		assertEquals("1", ex.readFile("downfile.dat", app));
		start();
		assertEquals(UpdateService_Start.class.getName(), tap(R.id.dialog_layout).getComponent().getClassName());
	}

	/** The panel's tap, its intent handed to the service, the download from the stand-in server. */
	UpdateService_Start download() throws Exception {
		DownloadServer server = new DownloadServer(folder.getRoot());
		// down_url is static, so the service built below downloads from this server, and the value
		// stays set for later tests.
		UpdateService_Start.down_url = server.url();
		// A count of 1 makes the tap choose UpdateService_Start, the class built next from the
		// tap's intent.
		ex.writeFile("downfile.dat", "1", app);
		start();
		// Start id 1 is what the service's stopSelf(startId) must match for isStoppedBySelf to
		// turn true.
		UpdateService_Start service = Robolectric.buildService(UpdateService_Start.class, tap(R.id.dialog_layout)).create().startCommand(0, 1).get();
		// Polls up to 200 times at 25 ms each, about 5 seconds. Idling the main looper lets the
		// handler's posted result run and call stopSelf.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	@Test
	public void theServiceDownloadsRecordsAndInstalls() throws Exception {
		// The server folder holds app1.apk with known bytes, and the download must copy them
		// unchanged.
		Files.write(folder.newFile("app1.apk").toPath(), "apk bytes".getBytes());
		download();
		File apk = new File(Environment.getExternalStorageDirectory(), "ZXC_Chinese/app1.apk");
		assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));
		assertEquals("app1,", ex.readFile("applist.dat", app));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void aFileTheServerLacksIsNotRecorded() throws Exception {
		// With no app1.apk in the folder the server answers 404 and openStream throws. The service
		// then deletes the file and only changes its notification.
		download();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ZXC_Chinese/app1.apk").exists());
		assertEquals("", ex.readFile("applist.dat", app));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
