/*
 * Gives the tests one repeatable host. freshProcess puts the static lock flags, the BCipher
 * singleton and the device's ANDROID_ID back to a new process's state, so it should run before
 * each test. startService then registers the created service's binder, so that a later bindService
 * reaches it. lockScreen, returnResult and backTo walk an activity through the pass-phrase round
 * trip with Robolectric's controllers, in that order. tables and servePortrait give fixed data
 * that the tests compare against.
 */
package evvivik.android.bunchofkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import evvivik.android.crypto.BCipher;

/**
 * The host's part for the library, in its tests and its example: a fresh process, the device's
 * ANDROID_ID, the bound service, the user's typing on the lock screen and a web server on this
 * machine.
 */
public final class Host {

	/**
	 * Fixed so that every test sees the same device id; freshProcess writes it into
	 * Settings.Secure.
	 */
	public static final String ANDROID_ID = "9f3a6c2e1b7d4a58";
	/** The query of the tables that the script makes, whose names start with "_", with its arguments NAMED. */
	public static final String TABLES = "SELECT name FROM sqlite_master WHERE type = ? AND substr(name, 1, 1) = ? ORDER BY name";
	/**
	 * Bound in order to the two ? of TABLES: type "table" and first character "_". This leaves out
	 * sqlite_master's own tables and Android's android_metadata.
	 */
	public static final String[] NAMED = { "table", "_" };

	/** An app's screen behind the pass phrase, counting its loads. */
	public static class Screen extends SecureActivity {
		int loaded;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Called before super.onCreate, so the reference is already set when SecureActivity's
			// onCreate runs.
			setChieldReference(this);
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void onFinishToLoad() {
			// Tests read loaded to see how many times SecureActivity reported a finished load.
			loaded++;
		}
	}

	private Host() {
	}

	/** The state a new process starts with, and a device with an ANDROID_ID. */
	public static void freshProcess() {
		// Static fields outlive a test in the same JVM, so each is reset here. INSTANCE is cleared
		// by reflection so that no cipher set up by an earlier test survives.
		SecureActivity.SERVICE_STARTED = false;
		SecureActivity.activityServiceStarted = false;
		SecureDatabase.setLock(true);
		SecureStream.setLock(true);
		ReflectionHelpers.setStaticField(BCipher.class, "INSTANCE", null);
		Application application = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
	}

	/** Creates BunchOfKeyService and binds it to whoever binds it, as Android would. */
	public static BunchOfKeyService startService() {
		Application application = RuntimeEnvironment.getApplication();
		BunchOfKeyService service = Robolectric.buildService(BunchOfKeyService.class).create().get();
		// create() has run onCreate. onBind(null) gives the binder that Robolectric hands to every
		// bindService for this component.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, BunchOfKeyService.class), service.onBind(null));
		return service;
	}

	public static void idle() {
		// Runs every task queued on the main looper, such as posted callbacks and service
		// connections.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lock screen that the screen started for its result, brought in front of it. */
	public static ActivityController<BunchOfKeyActivity> lockScreen(ActivityController<? extends Activity> screen) {
		// Idling first lets the screen's queued work start the lock screen. If the screen started
		// nothing, request is null and request.intent throws.
		idle();
		IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
		// The screen goes to the background, as it would behind a new activity, before the lock
		// screen is set up from the same intent (create, start, resume, visible).
		screen.pause().stop();
		ActivityController<BunchOfKeyActivity> lock = Robolectric.buildActivity(BunchOfKeyActivity.class,
				request.intent).setup();
		idle();
		return lock;
	}

	/** The lock screen has finished: its result goes back to the screen behind it. */
	public static void returnResult(ActivityController<? extends Activity> screen,
			ActivityController<BunchOfKeyActivity> lock) {
		// The lock's own intent is passed as the request so that the screen can match it. The data
		// Intent is always null, so only the result code goes back.
		Intent request = lock.get().getIntent();
		shadowOf(screen.get()).receiveResult(request, shadowOf(lock.get()).getResultCode(), null);
		lock.pause().stop().destroy();
	}

	/** The lock screen has finished: its result goes back and the screen comes to the front again. */
	public static void backTo(ActivityController<? extends Activity> screen, ActivityController<BunchOfKeyActivity> lock) {
		returnResult(screen, lock);
		// restart() runs onRestart and onStart, then resume(). Idling lets whatever the screen
		// posts on coming back run before the test looks.
		screen.restart().resume();
		idle();
	}

	/** The names of the tables, in the first column of the cursor, which this closes. */
	public static String tables(Cursor cursor) {
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		// Gives the list's text, for example "[_Note, _Tag]", which the tests compare as a string;
		// an empty cursor gives "[]".
		return names.toString();
	}

	/** Serves a 48x64 PNG at /portrait.png on this machine; stop it when done. */
	public static HttpServer servePortrait() throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 136, 229));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, which callers read back with
		// getAddress().getPort(). Only the loopback address is bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request under this path gets the same bytes, status 200 and the exact length.
		// Other paths get the server's 404.
		server.createContext("/portrait.png", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream body = exchange.getResponseBody();
			body.write(bytes);
			body.close();
		});
		server.start();
		return server;
	}

	/**
	 * Fills the view with id field, then sends imeAction as the keyboard's action key would, so
	 * the lock screen's editor-action listener runs. The view must be an EditText or the cast
	 * throws.
	 */
	public static EditText type(ActivityController<BunchOfKeyActivity> lock, int field, String text, int imeAction) {
		EditText editText = (EditText) lock.get().findViewById(field);
		editText.setText(text);
		editText.onEditorAction(imeAction);
		return editText;
	}
}
