/*
 * Bound service that holds the pass phrase in memory for one session. It hashes the pass phrase
 * with the device's ANDROID_ID appended and writes the hex digest to the private file auth.xxx;
 * whether that file exists sets passPhraseDefined. Defining or verifying a pass phrase clears
 * sessionExpired, keeps the plain text and hands it to SecureStream and SecureDatabase.
 * startSessionTimer arms a session timer taken from UserConfig and a 24-hour security timer;
 * either one firing calls setSessionExpired, which stops both timers, drops the pass phrase, calls
 * an optional static hook and posts a notification. Clients reach the instance through MyBinder.
 */
package evvivik.android.bunchofkey;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import evvivik.android.framework.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

public class BunchOfKeyService extends Service {

	/**
	 * Result codes for definePassPhrase and verifyPassPhrase; the activity tests only
	 * PASSPHRASE_STORED and PASSPHRASE_MATCH.
	 */
	public static final int PASSPHRASE_NOT_STORED = 9;
	public static final int PASSPHRASE_STORED = 8;
	public static final int PASSPHRASE_NOT_DEFINE = 10;
	public static final int PASSPHRASE_ALREADY_DEFINE = 11;
	public static final int PASSPHRASE_MATCH = 12;
	public static final int PASSPHRASE_NOT_MATCH = 13;

	/**
	 * Package-private and read directly by the activity; only setStatus writes it, from the
	 * existence of auth.xxx.
	 */
	boolean passPhraseDefined;
	/**
	 * True from onCreate until a define or verify succeeds, and true again after setSessionExpired
	 * or a failed verify.
	 */
	public boolean sessionExpired;
	/**
	 * Period of the security timer in hours: 24 × 3600000 = 86,400,000 ms.
	 */
	public static int DEFAULT_HOURS_SECURITY = 24;
	public static int DEFAULT_HOURS = 0;
	public static int DEFAULT_MINUTES = 30;
	public static int DEFAULT_SECONDS = 0;
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// SESSION EXPIRED
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public static int hours = DEFAULT_HOURS;
	/**
	 * These static fields are shared by all instances; updateTimeSessionConfig overwrites hours
	 * and minutes from UserConfig, and seconds keeps its default.
	 */
	public static int minutes = DEFAULT_MINUTES;
	public static int seconds = DEFAULT_SECONDS;

	/**
	 * Copied into SecureStream.MODE_ENCRYPTED and SecureDatabase.MODE_ENCRYPTED on every
	 * initModule.
	 */
	public static boolean MODE_ENCRYPTED = true;
	public static boolean MODULE_SECURE_STREAM = true;
	public static boolean MODULE_SECURE_DATABASE = true;
	public static boolean MODULE_SECURE_INDEXER = true;
	private static final int NOTIFICATION_ID = 1;
	private Timer sessionTimer;
	private Timer sessionTimerSecurity;
	private long sessionMillis;
	private long sessionMillisSecurity;
	/**
	 * True while sessionTimer is scheduled; startSessionTimer checks it so a second call does not
	 * schedule a second timer.
	 */
	private boolean sessionTimerState;
	private boolean sessionTimerSecurityState;
	/**
	 * Plain pass phrase, held only while the session is open and set to null on expiry.
	 */
	private String passPhrase;
	/**
	 * The device's ANDROID_ID, appended to the pass phrase before hashing, so the same pass phrase
	 * hashes differently on each device.
	 */
	private String salt;

	// ////////////////////////////////////////////////////////////////////////////////////////////
	private static ServiceConnection sConnection;

	// INTERNAL
	private final IBinder binder = new MyBinder();
	/**
	 * Called with a null receiver, so it has to be a static method taking no arguments.
	 */
	private Method extraMethod;
	UserConfig userConfig;

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// EVENT
	// ////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i("SERVICE", "SERVICE CREATED");
		// A new service instance starts with the session expired; setStatus then reads whether
		// auth.xxx exists. The salt is read here, before any define or verify can use it.
		sessionExpired = true;
		sessionTimerState = false;
		setStatus();
		this.salt = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		userConfig = UserConfig.getInstance();
		userConfig.initContext(this);

		super.onCreate();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// ACTION EVENT
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed, if it was
		// started rather than only bound.
		return START_STICKY;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// SESSION EVENT:Time Control
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void setSessionExpired() {
		// Called from a Timer thread, not the main thread. The timers are stopped first so that
		// neither fires again, then the pass phrase is dropped.
		sessionExpired = true;

		stopSessionTimer();
		passPhrase = null;

		// call internal
		if (extraMethod != null) {
			try {
				// Exceptions from the hook are only printed, so the notification is still sent.
				extraMethod.invoke(null, null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// CALL REMOTE EVENT (here)
		sendNotification();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// CLOCK EVENT
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void startSessionTimer() {

		// If Session is Expired do nothing
		if (!sessionExpired) {
			// Timer State
			if (!sessionTimerState) {
				// Refreshes hours and minutes from UserConfig each time a new timer starts.
				updateTimeSessionConfig();
				sessionTimer = new Timer("SESSION TIMER", true);

				// Example: 0 h, 30 min, 0 s gives 1,800,000 ms. The products are int, so more than
				// 596 hours overflows; all three values at zero give period 0, which Timer rejects
				// with IllegalArgumentException.
				sessionMillis = (hours * 3600000) + (minutes * 60000)
						+ (seconds * 1000);

				TimerTask timerTask = new sessionTimerTask();
				// The first run comes one period after scheduling; that run calls
				// setSessionExpired, which cancels this timer, so it fires once.
				sessionTimer.scheduleAtFixedRate(timerTask, sessionMillis,
						sessionMillis);

				Log.i("SERVICE", "START TIMER:SESSION EXPIRED IN " + hours
						+ ":" + minutes);
				sessionTimerState = true;
			}
			// Runs on every call, even when the session timer is already running, so each call
			// moves the 24-hour deadline forward.
			restartSecuritySessionTimer();
		}
	}

	public void stopSessionTimer() {
		if (sessionTimerState) {
			Log.i("SERVICE", "STOP TIMER");
			// cancel stops future runs, and purge drops the cancelled task from the queue.
			sessionTimer.cancel();
			sessionTimer.purge();
			sessionTimer = null;
			sessionTimerState = false;
		}
		if (sessionTimerSecurity != null)
			sessionTimerSecurity.cancel();
	}

	private void restartSecuritySessionTimer() {

		if (sessionTimerSecurity != null)
			sessionTimerSecurity.cancel();
		// A daemon Timer, so it does not keep the process alive.
		sessionTimerSecurity = new Timer("SECURITY TIMER", true);

		sessionMillisSecurity = (DEFAULT_HOURS_SECURITY * 3600000);

		TimerTask timerTask = new sessionTimerTaskSecurity();
		sessionTimerSecurity.schedule(timerTask, sessionMillisSecurity,
				sessionMillisSecurity);
	}

	private void updateTimeSessionConfig() {
		// Uses this service as the context, so the call does not depend on the earlier initContext
		// in onCreate.
		UserConfig userConfig = UserConfig.getInstance();
		userConfig.initContext(this);
		hours = userConfig.getHours();
		minutes = userConfig.getMinutes();

	}

	// /////////////////////////////////////////////////////////////////////////////////
	// INTERNAL SERVICE
	// /////////////////////////////////////////////////////////////////////////////////

	void setExtraMethod(Method classMethod) {
		extraMethod = classMethod;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// INTERNAL SERVICE
	// /////////////////////////////////////////////////////////////////////////////////
	public int definePassPhrase(String passPhraseArgs) {

		// Refuses when a hash file already exists. The file is written before passPhrase and
		// sessionExpired are set, so an IOException leaves the session expired. setStatus
		// afterwards makes passPhraseDefined true once the file exists.
		int result = PASSPHRASE_NOT_STORED;
		if (passPhraseDefined) {
			result = PASSPHRASE_ALREADY_DEFINE;
		} else {
			// The hash input is the pass phrase followed by the salt, for example "abcd" +
			// ANDROID_ID.
			String md5PassPhrase = md5(passPhraseArgs + this.salt);
			OutputStreamWriter outputStreamWriter;

			try {
				// MODE_PRIVATE replaces any earlier content and keeps the file private to this
				// app.
				outputStreamWriter = new OutputStreamWriter(openFileOutput(
						"auth.xxx", Context.MODE_PRIVATE));
				outputStreamWriter.write(md5PassPhrase);
				outputStreamWriter.close();
				// Save in memory
				passPhrase = passPhraseArgs;
				sessionExpired = false;
				initModule();
				setStatus();
				result = PASSPHRASE_STORED;
			}

			catch (IOException e) {
				e.printStackTrace();

				// Re-checks the file, since a partial write may have left it on disk.
				setStatus();
			}
		}

		return (result);
	}

	/**
	 * Reads every line of auth.xxx and joins them without newlines, then compares the result with
	 * the hash of the input. Success opens the session but does not start the timers; callers call
	 * startSessionTimer for that.
	 */
	public int verifyPassPhrase(String passPhraseArgs) {
		int result;
		if (!passPhraseDefined) {
			result = PASSPHRASE_NOT_DEFINE;
		} else {
			// Re-construct passWord
			String cryptedPassPhrase = null;
			String cryptedComparison = md5(passPhraseArgs + this.salt);
			try {
				InputStream inputStream = openFileInput("auth.xxx");

				if (inputStream != null) {
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(
							inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();

					while ((receiveString = bufferedReader.readLine()) != null) {
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					cryptedPassPhrase = stringBuilder.toString();
				}
			}

			catch (FileNotFoundException e) {
				Log.e("login activity", "File not found: " + e.toString());
			} catch (IOException e) {
				Log.e("login activity", "Can not read file: " + e.toString());
			}
			if (cryptedPassPhrase.equals(cryptedComparison)) {
				sessionExpired = false;
				passPhrase = passPhraseArgs;
				initModule();
				result = PASSPHRASE_MATCH;
			} else {
				sessionExpired = true;
				result = PASSPHRASE_NOT_MATCH;
			}
		}
		return (result);
	}

	/**
	 * The only writer of passPhraseDefined; existence of auth.xxx is the whole test, whatever the
	 * file holds.
	 */
	private void setStatus() {
		// Security File: TODO find a better method...encapsulate it
		File file = getFileStreamPath("auth.xxx");
		if (file.exists()) {
			passPhraseDefined = true;

		} else {
			passPhraseDefined = false;

		}
	}

	private static String md5(String s) {
		if (s == null)
			return null;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(), 0, s.length());
			// toString(16) drops leading zeros, so a digest can be shorter than 32 hex digits;
			// stored and compared values both come from this method, so they still match.
			return new BigInteger(1, digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// INIT MODULE:SECURE STREAM & SECURE DATA BASE
	// ////////////////////////////////////////////////////////////////////////////////////////////
	private void initModule() {
		// Runs after passPhrase is assigned, in both definePassPhrase and verifyPassPhrase.
		if (MODULE_SECURE_STREAM)
			initSecureStream();

		if (MODULE_SECURE_DATABASE)
			initSecureDatabase();

	}

	private void initSecureStream() {
		Log.i("SERVICE", "INIT MODULE SECURE_STREAM");
		// Unlocks the module and sets its mode flag before initializing it with the in-memory pass
		// phrase.
		SecureStream.setLock(false);
		SecureStream secureStream = SecureStream.getInstance();
		SecureStream.MODE_ENCRYPTED = MODE_ENCRYPTED;
		secureStream.initSecureStream(getApplicationContext(), this.passPhrase);

	}

	public SecureDatabase initSecureDatabase() {
		Log.i("SERVICE", "INIT MODULE SECURE_DATABASE");
		SecureDatabase.setLock(false);
		SecureDatabase secureDatabase = SecureDatabase.getInstance();
		SecureDatabase.MODE_ENCRYPTED = MODE_ENCRYPTED;
		secureDatabase.initSecureDatabase(getApplicationContext(),
				this.passPhrase);
		return null;

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////

	public class MyBinder extends Binder {
		public BunchOfKeyService getService() {
			// Returns the outer service instance, which is how the activity reaches its fields and
			// methods.
			return BunchOfKeyService.this;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// TELL THE REMOTE CLASS THAT THE SESSION IS EXPIRED
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void sendNotification() {

		String tickerText = "Notification";
		String title = "Session expired";
		Notification notification = new Notification.Builder(this)
				.setTicker(tickerText)
				.setPriority(Notification.PRIORITY_HIGH)
				.setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setSmallIcon(R.drawable.notification).build();

		notification.defaults = Notification.DEFAULT_LIGHTS;

		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);

	}

	// TASK
	private class sessionTimerTask extends TimerTask {
		/**
		 * Runs on the session Timer's own thread.
		 */
		public void run() {
			// Set session expired thru setSessionExpired
			setSessionExpired();
		}
	}

	private class sessionTimerTaskSecurity extends TimerTask {
		/**
		 * Same action as the session task, but driven by the 24-hour security timer.
		 */
		public void run() {
			// Set session expired thru setSessionExpired
			setSessionExpired();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels both timers so that no task runs against a destroyed service.
		stopSessionTimer();
		super.onDestroy();
	}
}
