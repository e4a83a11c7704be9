/*
 * Keeps the session timer's hours and minutes and a pass-phrase-defined flag in one private
 * SharedPreferences file, reached through a single shared instance. initContext must be called
 * before any read or write. Until then, saves are skipped with a log line, the timer getters
 * return the BunchOfKeyService defaults, and isPassPhraseDefined returns false.
 */
package evvivik.android.bunchofkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserConfig {

	private static UserConfig instance;
	private Context context;
	private static String TAG = UserConfig.class.getName(); 
	
	private static String SHARED_PREFERENCE = "UserEvvivikFrameWorkPreferency";
	private static String HOURS_TIMER = "Hours_Timer";
	private static String MINUTES_TIMER = "Minutes_Timer";
	private static String PASSPHRASE_DEFINED = "PassPhraseDefined";
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static UserConfig getInstance(){
		if (instance == null){
			instance = new UserConfig();
			return instance;
			
		}
		else
			return instance;
	}
	
	private UserConfig(){
		super();
	}
	
	/**
	 * Every later preferences access goes through this context. Passing null makes the methods
	 * behave as if it was never set.
	 */
	public void initContext(Context context){
		this.context = context;
	}
	
	/**
	 * Values are stored as given. The activity's validate button raises zero minutes to one before
	 * calling this.
	 */
	public void saveTimerSession(int hours, int minutes){
		if (context == null)
			Log.i(TAG,"initContext() not initialized");
		else{
			SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE,Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();  
		    editor.putInt(HOURS_TIMER, hours);
		    editor.putInt(MINUTES_TIMER, minutes);
		    // commit writes both keys to storage before returning.
		    editor.commit();
		}
	}
    public int getHours(){
    	int value = 0;
    	
    	if (context == null){
			Log.i(TAG,"initContext() not initialized");
			return BunchOfKeyService.DEFAULT_HOURS;
    	}
		else{
			SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE,Context.MODE_PRIVATE);
			// If the key was never saved, the service's default hours are returned.
			value = sharedPref.getInt(HOURS_TIMER, BunchOfKeyService.DEFAULT_HOURS);
			
		}
    	
    	return value;
    }
    
    public int getMinutes(){
       int value=0;
       
       if (context == null){
			Log.i(TAG,"initContext() not initialized");
			return BunchOfKeyService.DEFAULT_MINUTES;
    	}
		else{
			SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE,Context.MODE_PRIVATE);
			value = sharedPref.getInt(MINUTES_TIMER, BunchOfKeyService.DEFAULT_MINUTES);

		}
       
       return value;
    }
   
    /**
     * Returns false both when the flag was never saved and when no context was set.
     */
    public boolean isPassPhraseDefined(){
    	boolean value=false;
    	
    	 if (context == null)
			Log.i(TAG,"initContext() not initialized");
    	 else{
 			SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE,Context.MODE_PRIVATE);
 			value = sharedPref.getBoolean(PASSPHRASE_DEFINED, false);

 		}
    	
    	return value;
    }
    
    public void passPhraseDefined(boolean status){
    	
    	if (context == null)
			Log.i(TAG,"initContext() not initialized");
		else{
			SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE,Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPref.edit();  
		    editor.putBoolean(PASSPHRASE_DEFINED, status);
		    editor.commit();
		    
		}
    }
}
