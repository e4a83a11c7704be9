/*
 * Robolectric tests of a pass-phrase lock: the character and length rules, the tutorial popup,
 * unlocking after expiry, the background session timer and its notification, and the
 * session-length popup. Each test starts from a fresh process state with a started service. Host
 * helpers open the lock screen from a host screen and return to it, and the host's loaded count
 * shows whether it was let through. Some tests change the static session length, so it is restored
 * after each one.
 */
package evvivik.android.bunchofkey;

import static evvivik.android.bunchofkey.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import evvivik.android.framework.R;

@RunWith(RobolectricTestRunner.class)
public class BunchOfKeyTest {

	/**
	 * Static and never reset, so tests compare it before and after, not against zero.
	 */
	static int expiredCalls;

	/** The static method that the screen attaches, run when the session expires. */
	public static void sessionEnded() {
		expiredCalls++;
	}

	/**
	 * Replaced in one test by a second start after a pass phrase is defined.
	 */
	private BunchOfKeyService service;

	@Before
	public void start() {
		Host.freshProcess();
		service = Host.startService();
	}

	@After
	public void restoreTheDefaultSession() {
		// A test sets the session length to 1 second; restoring it keeps later tests on the
		// default.
		BunchOfKeyService.seconds = BunchOfKeyService.DEFAULT_SECONDS;
	}

	@Test
	public void theFirstStartRegistersAPassPhraseThatPassesEachRule() throws Exception {
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).setup();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(screen);
		assertEquals(View.VISIBLE, lock.get().findViewById(R.id.editTextPassPhrase).getVisibility());
		assertEquals(View.VISIBLE, lock.get().findViewById(R.id.editTextConfirmPassPhrase).getVisibility());
		assertEquals(View.INVISIBLE, lock.get().findViewById(R.id.editTextUnlockPassPhrase).getVisibility());

		// Exact error texts that the fields must show.
		String badCharacter = "Invalid character only [a-z  A-Z  0-9] is accepted";
		String tooShort = "You must have 4 characters in your password";
		// The space breaks the character rule; "gar" has 3 characters, one below the minimum of 4.
		assertError(badCharacter, type(lock, R.id.editTextPassPhrase, "gard en", EditorInfo.IME_ACTION_NEXT));
		assertError(tooShort, type(lock, R.id.editTextPassPhrase, "gar", EditorInfo.IME_ACTION_NEXT));
		type(lock, R.id.editTextPassPhrase, "garden42", EditorInfo.IME_ACTION_NEXT);
		// The confirm field applies the same rules before it compares with the first entry.
		assertError(badCharacter, type(lock, R.id.editTextConfirmPassPhrase, "garden-42", EditorInfo.IME_ACTION_DONE));
		assertError(tooShort, type(lock, R.id.editTextConfirmPassPhrase, "gar", EditorInfo.IME_ACTION_DONE));
		assertError("Confirmation is not equals",
				type(lock, R.id.editTextConfirmPassPhrase, "garden43", EditorInfo.IME_ACTION_DONE));
		// No hash file is written while confirmation fails.
		assertFalse(new File(service.getFilesDir(), "auth.xxx").exists());

		type(lock, R.id.editTextConfirmPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		assertEquals("PassPhrase Registered", ShadowToast.getTextOfLatestToast());
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The file must hold the MD5 of the pass phrase followed by the Android id, as unsigned
		// hex. BigInteger drops leading zeros, so a digest starting with a zero byte gives fewer
		// than 32 characters.
		String salted = new BigInteger(1, md5.digest(("garden42" + Host.ANDROID_ID).getBytes())).toString(16);
		assertEquals(salted, new String(Files.readAllBytes(new File(service.getFilesDir(), "auth.xxx").toPath())));
		assertTrue(lock.get().isFinishing());

		// Returning with the lock satisfied loads the host exactly once.
		Host.backTo(screen, lock);
		assertEquals(1, screen.get().loaded);
		screen.pause().stop().destroy();
	}

	@Test
	public void theFirstLockScreenShowsTheTutorialOnceUntilItsOkCloses() {
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).setup();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(screen);
		// The tutorial is the latest popup shown; its first child holds the tutorial text.
		PopupWindow tutorial = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tutorial.isShowing());
		TextView text = (TextView) ((ViewGroup) tutorial.getContentView()).getChildAt(0);
		assertEquals(lock.get().getString(R.string.tutorial), text.getText().toString());
		tutorial.getContentView().findViewById(R.id.ImageButton_validate_tutorialBunchOfKey).performClick();
		assertFalse(tutorial.isShowing());
		assertTrue(UserConfig.getInstance().isPassPhraseDefined());

		lock.pause().stop().destroy();
		// A later lock screen shows no new popup, so the latest popup is still the same object.
		ActivityController<BunchOfKeyActivity> later = Robolectric.buildActivity(BunchOfKeyActivity.class).setup();
		Host.idle();
		assertSame(tutorial, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		later.pause().stop().destroy();
		screen.destroy();
	}

	@Test
	public void anExpiredSessionUnlocksOnlyWithTheStoredPassPhrase() {
		service.definePassPhrase("garden42");
		// A new service is started after the pass phrase is defined, so the next lock screen asks
		// to unlock rather than register.
		service = Host.startService();
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).setup();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(screen);
		assertEquals(View.VISIBLE, lock.get().findViewById(R.id.editTextUnlockPassPhrase).getVisibility());
		assertEquals(View.INVISIBLE, lock.get().findViewById(R.id.editTextPassPhrase).getVisibility());

		// A wrong pass phrase shows the error toast, clears the field, keeps the screen open and
		// leaves the session expired.
		EditText unlock = type(lock, R.id.editTextUnlockPassPhrase, "garden24", EditorInfo.IME_ACTION_DONE);
		assertEquals("Invalide PassPhrase !", ShadowToast.getTextOfLatestToast());
		assertEquals("", unlock.getText().toString());
		assertFalse(lock.get().isFinishing());
		assertTrue(service.sessionExpired);

		type(lock, R.id.editTextUnlockPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());
		assertTrue(lock.get().isFinishing());
		Host.backTo(screen, lock);
		assertEquals(1, screen.get().loaded);
		screen.pause().stop().destroy();
	}

	@Test
	public void theSessionExpiresWhileNoScreenIsShownAndTheNextOneAsksToUnlock() throws Exception {
		// A zero session length with a 1-second service period makes the session expire after
		// about a second of real time.
		UserConfig.getInstance().saveTimerSession(0, 0);
		BunchOfKeyService.seconds = 1;
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).create();
		// Attached between create and start, so the method is in place before the screen is shown.
		screen.get().attachExtraMethodForExpiredSession(BunchOfKeyTest.class.getMethod("sessionEnded"));
		screen.start().resume().visible();
		ActivityController<BunchOfKeyActivity> register = Host.lockScreen(screen);
		type(register, R.id.editTextPassPhrase, "garden42", EditorInfo.IME_ACTION_NEXT);
		type(register, R.id.editTextConfirmPassPhrase, "garden42", EditorInfo.IME_ACTION_DONE);
		Host.backTo(screen, register);
		assertEquals(1, screen.get().loaded);
		int callsBefore = expiredCalls;

		// With no screen shown, the timer runs on its own thread. At 600 ms the session is still
		// live, and then the test polls up to 5 s of real time for the notification.
		screen.pause().stop();
		Thread.sleep(600);
		assertFalse(service.sessionExpired);
		NotificationManager notifications = service.getSystemService(NotificationManager.class);
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(notifications).size() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(service.sessionExpired);
		// The attached static method ran exactly once on expiry.
		assertEquals(callsBefore + 1, expiredCalls);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Session expired", notification.extras.getString(Notification.EXTRA_TITLE));

		// Coming back after expiry must ask for the stored pass phrase.
		screen.restart().resume();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(screen);
		assertEquals(View.VISIBLE, lock.get().findViewById(R.id.editTextUnlockPassPhrase).getVisibility());
		lock.pause().stop().destroy();
		screen.destroy();
	}

	@Test
	public void aLockScreenClosedWithoutUnlockingComesBackOnTheNextStart() {
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).setup();
		ActivityController<BunchOfKeyActivity> lock = Host.lockScreen(screen);
		// Closing the lock without unlocking leaves the host unloaded, and the host asks for the
		// lock again with a new request for a result.
		lock.get().finish();
		Host.backTo(screen, lock);
		assertEquals(0, screen.get().loaded);
		assertNotNull(shadowOf(screen.get()).getNextStartedActivityForResult());
		screen.pause().stop().destroy();
	}

	@Test
	public void startingTheSessionAgainKeepsOneSecurityTimerAndStoppingItEndsIt() throws Exception {
		service.definePassPhrase("garden42");
		// Counted by thread name. Three starts leave one timer more than before, and one stop
		// brings the count back.
		int before = securityTimers();
		service.startSessionTimer();
		service.startSessionTimer();
		service.startSessionTimer();
		assertEquals(before + 1, securityTimers());
		service.stopSessionTimer();
		assertEquals(before, securityTimers());
	}

	/** The live threads of the security timers, once the cancelled ones have had time to end. */
	private static int securityTimers() throws InterruptedException {
		// The real pause lets cancelled timer threads end before they are counted.
		Thread.sleep(200);
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("SECURITY TIMER") && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theSessionLengthPopupSavesTheChosenTimeOrCancels() {
		service.definePassPhrase("garden42");
		ActivityController<Host.Screen> screen = Robolectric.buildActivity(Host.Screen.class).setup();
		Host.idle();
		// Saved before the popup opens, so the picker starts at 1:45.
		UserConfig.getInstance().saveTimerSession(1, 45);

		screen.get().configTimeSession();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TimePicker picker = (TimePicker) popup.getContentView().findViewById(R.id.timePicker_configBunchOfKey);
		assertEquals(1, (int) picker.getCurrentHour());
		assertEquals(45, (int) picker.getCurrentMinute());
		picker.setCurrentHour(2);
		picker.setCurrentMinute(0);
		popup.getContentView().findViewById(R.id.ImageButton_validate_configBunchOfKey).performClick();
		assertFalse(popup.isShowing());
		// Picking 2:00 reads back as 2 hours and 1 minute.
		assertEquals(2, UserConfig.getInstance().getHours());
		assertEquals(1, UserConfig.getInstance().getMinutes());

		screen.get().configTimeSession();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker = (TimePicker) popup.getContentView().findViewById(R.id.timePicker_configBunchOfKey);
		assertEquals(2, (int) picker.getCurrentHour());
		picker.setCurrentHour(5);
		// Cancelling discards the hour of 5 from the picker; the stored hours stay 2.
		popup.getContentView().findViewById(R.id.ImageButton_cancel_configBunchOfKey).performClick();
		assertFalse(popup.isShowing());
		assertEquals(2, UserConfig.getInstance().getHours());
		screen.pause().stop().destroy();
	}

	private static void assertError(String error, EditText field) {
		// String.valueOf turns a missing error into "null", so a field without an error fails.
		// Rule failures must not show a toast.
		assertEquals(error, String.valueOf(field.getError()));
		assertNull(ShadowToast.getLatestToast());
	}
}
