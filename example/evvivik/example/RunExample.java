package evvivik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import evvivik.android.bunchofkey.BunchOfKeyActivity;
import evvivik.android.bunchofkey.BunchOfKeyService;
import evvivik.android.framework.R;

/**
 * Runs the library's example under Robolectric, doing the host's part: the device's ANDROID_ID,
 * binding BunchOfKeyService, the user's typing on the lock screen, and a web server on this machine
 * for the portrait. Prints what F1, F2, F5, F6, F7, F8 and F9 gave back. Run it with:
 * mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {

	private final Application application = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3a6c2e1b7d4a58");
		HttpServer server = servePortrait();
		Intent launch = new Intent(application, ExampleActivity.class).putExtra(ExampleActivity.EXTRA_IMAGE_URL,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/portrait.png");

		// F1: the first start registers a pass phrase
		startService();
		ActivityController<ExampleActivity> example = Robolectric.buildActivity(ExampleActivity.class, launch).setup();
		ActivityController<BunchOfKeyActivity> lock = lockScreen(example);
		type(lock, R.id.editTextPassPhrase, "garden42", EditorInfo.IME_ACTION_NEXT);
		type(lock, R.id.editTextConfirmPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		System.out.println("F1 register: \"" + ShadowToast.getTextOfLatestToast() + "\", auth.xxx stored: "
				+ new File(application.getFilesDir(), "auth.xxx").exists());
		leave(example, lock);
		example.destroy();

		// F2: a later start, in a new process, unlocks with the stored pass phrase
		startService();
		example = Robolectric.buildActivity(ExampleActivity.class, launch).setup();
		lock = lockScreen(example);
		type(lock, R.id.editTextUnlockPassPhrase, "garden", EditorInfo.IME_ACTION_DONE);
		System.out.println("F2 wrong pass phrase: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		type(lock, R.id.editTextUnlockPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		System.out.println("F2 unlock: \"" + ShadowToast.getTextOfLatestToast() + "\", result OK: "
				+ (shadowOf(lock.get()).getResultCode() == android.app.Activity.RESULT_OK));
		leave(example, lock);
		example.restart().resume();
		boolean defaultAtOnce = shadowOf(portrait(example).getDrawable()).getCreatedFromResId()
				== android.R.drawable.ic_menu_gallery;

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Example")) {
			System.out.println(item.msg);
		}

		// F9: the default image at once, then the downloaded one
		File cache = new File(application.getFilesDir(), "portrait.jpg");
		long end = System.currentTimeMillis() + 10000;
		while (!cache.exists() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) portrait(example).getDrawable()).getBitmap();
		System.out.println("F9 portrait: the default image at once: " + defaultAtOnce + ", then " + shown.getWidth()
				+ "x" + shown.getHeight() + " downloaded, cached in portrait.jpg: " + cache.length() + " bytes");
		server.stop(0);
	}

	private void startService() {
		BunchOfKeyService service = Robolectric.buildService(BunchOfKeyService.class).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, BunchOfKeyService.class), service.onBind(null));
	}

	/** The lock screen that the example started for its result, in front of it. */
	private ActivityController<BunchOfKeyActivity> lockScreen(ActivityController<ExampleActivity> example) {
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult request = shadowOf(example.get()).getNextStartedActivityForResult();
		example.pause().stop();
		ActivityController<BunchOfKeyActivity> lock = Robolectric.buildActivity(BunchOfKeyActivity.class,
				request.intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return lock;
	}

	/** The lock screen has finished: its result goes back to the example. */
	private static void leave(ActivityController<ExampleActivity> example, ActivityController<BunchOfKeyActivity> lock) {
		Intent request = lock.get().getIntent();
		shadowOf(example.get()).receiveResult(request, shadowOf(lock.get()).getResultCode(),
				shadowOf(lock.get()).getResultIntent());
		lock.pause().stop().destroy();
	}

	private static void type(ActivityController<BunchOfKeyActivity> lock, int field, String text, int imeAction) {
		EditText editText = (EditText) lock.get().findViewById(field);
		editText.setText(text);
		editText.onEditorAction(imeAction);
	}

	private static ImageView portrait(ActivityController<ExampleActivity> example) {
		return (ImageView) ((android.view.ViewGroup) example.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static HttpServer servePortrait() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 136, 229));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/portrait.png", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream body = exchange.getResponseBody();
			body.write(bytes);
			body.close();
		});
		server.start();
		return server;
	}
}
