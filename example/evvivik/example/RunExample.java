/*
 * Drives ExampleActivity through two launches: the first registers the pass phrase "garden42" on
 * the lock screen, and the second, after a fresh service start, refuses "garden" and accepts
 * "garden42". Host supplies the service, the lock screen, the typing and a local HTTP server,
 * whose port goes into the launch intent as the portrait URL. After the unlocked activity resumes,
 * the "Example" log lines are printed. The main looper is then idled until the portrait is cached
 * to portrait.jpg.
 */
package evvivik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import evvivik.android.bunchofkey.BunchOfKeyActivity;
import evvivik.android.bunchofkey.Host;
import evvivik.android.framework.R;

/**
 * Runs the library's example under Robolectric, doing the host's part: the device's ANDROID_ID,
 * binding BunchOfKeyService, the user's typing on the lock screen, and a web server on this machine
 * for the portrait. Prints what each step gave back. Run it with:
 * mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {

	private final Application application = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		Host.freshProcess();
		HttpServer server = Host.servePortrait();
		// The port is read back from the server's address, so the URL points at whatever port it
		// is bound to.
		Intent launch = new Intent(application, ExampleActivity.class).putExtra(ExampleActivity.EXTRA_IMAGE_URL,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/portrait.png");

		// The first start registers a pass phrase
		Host.startService();
		// setup runs the activity through create, start and resume before the lock screen is
		// looked up.
		ActivityController<ExampleActivity> example = Robolectric.buildActivity(ExampleActivity.class, launch).setup();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(example);
		// The phrase goes into both fields, with NEXT on the first and DONE on the confirmation,
		// as a keyboard would send them.
		Host.type(lock, R.id.editTextPassPhrase, "garden42", EditorInfo.IME_ACTION_NEXT);
		Host.type(lock, R.id.editTextConfirmPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		// auth.xxx in the files dir is checked as the sign that registration stored something.
		System.out.println("Register: \"" + ShadowToast.getTextOfLatestToast() + "\", auth.xxx stored: "
				+ new File(application.getFilesDir(), "auth.xxx").exists());
		Host.returnResult(example, lock);
		example.destroy();

		// A later start, in a new process, unlocks with the stored pass phrase
		Host.startService();
		example = Robolectric.buildActivity(ExampleActivity.class, launch).setup();
		lock = Host.lockScreen(example);
		// A wrong phrase comes first and its toast is printed; then the right one is typed on the
		// same lock screen.
		Host.type(lock, R.id.editTextUnlockPassPhrase, "garden", EditorInfo.IME_ACTION_DONE);
		System.out.println("Wrong pass phrase: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		Host.type(lock, R.id.editTextUnlockPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		System.out.println("Unlock: \"" + ShadowToast.getTextOfLatestToast() + "\", result OK: "
				+ (shadowOf(lock.get()).getResultCode() == android.app.Activity.RESULT_OK));
		Host.returnResult(example, lock);
		// After the lock's result is handed back, restart and resume bring the example to the
		// front again.
		example.restart().resume();
		// Read before the main looper is idled, so the drawable still shows whether the default
		// image was set straight away.
		boolean defaultAtOnce = shadowOf(portrait(example).getDrawable()).getCreatedFromResId()
				== android.R.drawable.ic_menu_gallery;

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Example")) {
			System.out.println(item.msg);
		}

		// The default image at once, then the downloaded one
		File cache = new File(application.getFilesDir(), "portrait.jpg");
		// Waits at most 10 seconds for the cache file, idling the main looper every 20 ms so
		// posted work can run while the download proceeds.
		long end = System.currentTimeMillis() + 10000;
		while (!cache.exists() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle runs anything the main thread still has queued once the file exists.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) portrait(example).getDrawable()).getBitmap();
		System.out.println("Portrait: the default image at once: " + defaultAtOnce + ", then " + shown.getWidth()
				+ "x" + shown.getHeight() + " downloaded, cached in portrait.jpg: " + cache.length() + " bytes");
		server.stop(0);
	}

	/**
	 * The portrait is the only child of android.R.id.content because ExampleActivity passes it to
	 * setContentView.
	 */
	private static ImageView portrait(ActivityController<ExampleActivity> example) {
		return (ImageView) ((android.view.ViewGroup) example.get().findViewById(android.R.id.content)).getChildAt(0);
	}
}
