/*
 * Hands out one shared SecureStream, but only after package code has cleared LOCK;
 * initSecureStream, also package-only, passes BCipher the pass phrase and a device salt.
 */
package evvivik.android.bunchofkey;

import android.content.Context;
import android.provider.Settings;

import evvivik.android.crypto.BCipher;

/**
 * This class provides the encrypted streams of <code>BCipher</code>, keyed by the pass phrase
 *
 */
public class SecureStream {

	private static SecureStream INSTANCE = null;
	/**
	 * LOCK starts true, so getInstance returns null until package code calls setLock(false).
	 */
	private static boolean LOCK = true;

	/**
	 * Whether the streams are keyed by the pass phrase; when <code>false</code>, an empty pass
	 * phrase is used.
	 */
	public static boolean MODE_ENCRYPTED = true;

	/**
	 * Private constructor to prevent instantiation
	 */
	private SecureStream() {

	}

	/**
	 * @return
	 * 		the instance of this class, or <code>null</code> while <code>LOCK</code> is <code>true</code>
	 */
	public static SecureStream getInstance() {
		if (LOCK)
			return null;
		// Created lazily on the first unlocked call and kept afterwards; if LOCK is set again,
		// callers get null until it is cleared, then the same object.
		if (INSTANCE == null)
			INSTANCE = new SecureStream();
		return INSTANCE;
	}

	static final void setLock(boolean status) {
		LOCK = status;
	}

	/**
	 * Sets up <code>BCipher</code> with the pass phrase, salted with the device's ANDROID_ID (hexadecimal)
	 */
	final void initSecureStream(Context context, String passPhrase) {
		String salt = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// MODE_ENCRYPTED is read at each call, so changing it affects only later calls.
		BCipher.getInstance().setConfig(MODE_ENCRYPTED ? passPhrase : "", salt);
	}
}
