package evvivik.android.bunchofkey;

import android.content.Context;
import android.provider.Settings;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * This class provides a secure database using the sqlcipher
 *
 */
public class SecureDatabase {


	public SQLiteDatabase getReadableDatabase(){
		// Both initSecureDatabase and attachOpenHelper must have run first. The helper is static
		// and shared by every caller.
		return cipherOpenHelper.getReadableDatabase(passPhrase);
	}
	
	
	public SQLiteDatabase getWritableDatabase(){
		return cipherOpenHelper.getWritableDatabase(passPhrase);
	}
	

	String salt;
	private String passPhrase;
	private static SQLiteOpenHelper cipherOpenHelper; 
	
	private static SecureDatabase INSTANCE = null;
	/**
	 * LOCK starts true, so getInstance returns null until package code calls setLock(false).
	 */
	private static boolean LOCK = true;
	
	/**
	 * Return the instance of this class
	 * @return
	 * 		an instance of this class you need, or <code>null</code> if the value of the <code>LOCK</code>
	 * 		is <code>true</code>
	 */
	public static SecureDatabase getInstance(){

		
		if (!LOCK){	
			if (INSTANCE == null){
				INSTANCE = new SecureDatabase();
			}
			// Relocking does not clear INSTANCE, so unlocking again returns the same object with
			// its pass phrase.
			return INSTANCE;
		}
		else
			return null;
	}
	
	/**
	 * Private constructor to prevent instantiation
	 */
	private SecureDatabase() {

	}
	
	/**
	 * set the value of the lock statement
	 * lock = true,  cannot access to an instance
	 * lock = false, an instance of this class can be returned
	 * @param status
	 */
	static final void setLock(boolean status){
		LOCK = status;
	}
	
	/**
	 * Initialize the sqlcipher library for the application.
	 * @param context
	 * 			Application context from where the method is called
	 * @param passPhrase
	 * 			pass phrases which is used to encrypt your database
	 */
	final void initSecureDatabase(Context context, String passPhrase) {

		// The device's ANDROID_ID is appended to the caller's phrase. For example, "secret" with
		// id "9f3a" gives "secret9f3a", so the same phrase opens a different key on another
		// device.
		salt = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		this.passPhrase = passPhrase + salt;
		
		// MODE_ENCRYPTED is read only here, so changing it later has no effect until this runs
		// again.
		if(!MODE_ENCRYPTED){
			this.passPhrase = "";
		}
		// The native libraries must be loaded before any database is opened.
		SQLiteDatabase.loadLibs(context);


	}
	/**
	 * Whether the database is encrypted. The value is set to <code>true</code> by default;
	 * when <code>false</code>, an empty pass phrase is used.
	 *  <strong>Warning!</strong> To switch to another mode you need to recreate the database.
	 */
	public static boolean MODE_ENCRYPTED = true;
	
	/**
	 * A dabase containing an instance of an <code>SQLiteOpenHelper</code>. This allows the possibility for the 
	 * <code>SQLiteOpenHelper</code> to use the <code>getReadableDatabase(String)</code> and <code>getWritableDatase(String)</code>
	 * methods with a passPhrase.
	 * 
	 * @param openHelper
	 * 			the openHelper which can access to the database	
	 */
	public static void attachOpenHelper(Object openHelper){

		// Any other type is ignored, and the previous helper is kept.
		if (openHelper instanceof SQLiteOpenHelper)
			cipherOpenHelper = (SQLiteOpenHelper) openHelper;
	
	}
	
	public void backupDataBase() {
		
	}
	
}
