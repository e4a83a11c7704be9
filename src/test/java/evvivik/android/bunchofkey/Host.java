package evvivik.android.bunchofkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import evvivik.android.crypto.BCipher;

/** The host's part for the library's tests: a fresh process, the device's ANDROID_ID and the bound service. */
final class Host {

	static final String ANDROID_ID = "9f3a6c2e1b7d4a58";

	/** An app's screen behind the pass phrase, counting its loads. */
	public static class Screen extends SecureActivity {
		int loaded;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setChieldReference(this);
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void onFinishToLoad() {
			loaded++;
		}
	}

	private Host() {
	}

	/** The state a new process starts with, and a device with an ANDROID_ID. */
	static void freshProcess() {
		SecureActivity.SERVICE_STARTED = false;
		SecureActivity.activityServiceStarted = false;
		SecureDatabase.setLock(true);
		SecureStream.setLock(true);
		ReflectionHelpers.setStaticField(BCipher.class, "INSTANCE", null);
		Application application = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
	}

	/** Creates BunchOfKeyService and binds it to whoever binds it, as Android would. */
	static BunchOfKeyService startService() {
		Application application = RuntimeEnvironment.getApplication();
		BunchOfKeyService service = Robolectric.buildService(BunchOfKeyService.class).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, BunchOfKeyService.class), service.onBind(null));
		return service;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lock screen that the screen started for its result, brought in front of it. */
	static ActivityController<BunchOfKeyActivity> lockScreen(ActivityController<? extends Activity> screen) {
		idle();
		IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
		screen.pause().stop();
		ActivityController<BunchOfKeyActivity> lock = Robolectric.buildActivity(BunchOfKeyActivity.class,
				request.intent).setup();
		idle();
		return lock;
	}

	/** The lock screen has finished: its result goes back and the screen comes to the front again. */
	static void backTo(ActivityController<? extends Activity> screen, ActivityController<BunchOfKeyActivity> lock) {
		Intent request = lock.get().getIntent();
		shadowOf(screen.get()).receiveResult(request, shadowOf(lock.get()).getResultCode(), null);
		lock.pause().stop().destroy();
		screen.restart().resume();
		idle();
	}

	static EditText type(ActivityController<BunchOfKeyActivity> lock, int field, String text, int imeAction) {
		EditText editText = (EditText) lock.get().findViewById(field);
		editText.setText(text);
		editText.onEditorAction(imeAction);
		return editText;
	}
}
