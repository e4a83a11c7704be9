package evvivik.android.bunchofkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import evvivik.android.framework.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This class provide the management for the activities which will use the service <code>BunchOfKeyService</code>
 *
 */
public class SecureActivity extends Activity {

	/**
	 * Parameters of the service
	 */
	private SecureActivity childReference;
	private BunchOfKeyService serviceCrypto = null;
	private ServiceConnection serviceConnectionCrypto = new ServiceConnection() {

		/**
		 * <code>onServiceConnected</code> initialize the service crypto reference
		 * In addition, <code>sessionVerification</code> is called here.
		 * 
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Setting the field and notifying happen under lockObj so a timer thread waiting for
			// the service wakes with serviceCrypto already assigned.
			synchronized (lockObj) {
				// The binder must be a BunchOfKeyService.MyBinder for this cast to hold.
				serviceCrypto = ((BunchOfKeyService.MyBinder) service).getService();
				lockObj.notifyAll();

				if (serviceCrypto != null) {
					Log.i(childReference.getClass().getName(),"Connection With Service Crypto completed");
					
					// Passes the attached static method to the service if it was attached before
					// the connection arrived.
					if (extraMethod != null) {
						serviceCrypto.setExtraMethod(extraMethod);
					}
				}
					
				if (serviceCrypto == null) {
					Log.i(childReference.getClass().getName(),"Connection With Service Crypto problem");
				}

			}

			// Runs after the lock is released. It either starts BunchOfKeyActivity or calls
			// onFinishToLoad on the child.
			sessionVerification();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceCrypto = null;
			Log.i(childReference.getClass().getName(),"Connection With Service Crypto Lost");
		}
	};


	/**
	 * This method let to set the reference for the class wich extend this class.
	 * @param childReference
	 */
	public void setChieldReference(Object childReference) {
		// Every log in the lifecycle methods reads childReference, so a subclass must set it
		// before calling super.onCreate. Arguments of any other type are ignored.
		if (childReference instanceof SecureActivity)
			this.childReference = (SecureActivity) childReference;
	}


	/**
	 *	Parameters of the Popup window 
	 */
	protected PopupWindow popupWindowTutorial;
	private PopupWindow popupWindowConfig;


	/**
	 * Called when the activity is first created, this phase will:
	 * 		  	Check if the service is started, if is not the case:
	 *  			Start the service, else:
	 * 					Connect to the service
	 * 
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// SERVICE_STARTED is static, so only the first SecureActivity in the process calls
		// startService; later ones go straight to binding. If startService returns null, no
		// binding is attempted.
		if (!SERVICE_STARTED) {
			boolean ServiceState = startServiceCrypto();
			if (ServiceState)
				Log.w(childReference.getClass().getName(),"start service completed");

			if (ServiceState)
				ConnectToServiceCrypto();
		}

		else {
			Log.w(childReference.getClass().getName(),"Service Already Started");
			ConnectToServiceCrypto();
		}
		Log.i(childReference.getClass().getName(),"onCreate completed");

	}



	/**
	 * serviceCrypto is initilized and started
	 */
	protected boolean startServiceCrypto() {

		boolean result = true;
		Intent intent = new Intent(this, BunchOfKeyService.class);
		ComponentName name = startService(intent);

		if (name != null)
			SERVICE_STARTED = true;
		else {
			Log.w(SecureActivity.class.getName(),"Service not started");
			result = false;
		}

		return result;

	}

	/**
	 * this method allows to connect on BunchOfKeyService
	 */
	private boolean ConnectToServiceCrypto() {

		boolean bindStatus = false;

		Intent bindIntent = new Intent(getApplicationContext(),BunchOfKeyService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. A true result only means the
		// bind was requested; serviceCrypto arrives later in onServiceConnected.
		bindStatus = bindService(bindIntent, serviceConnectionCrypto,Context.BIND_AUTO_CREATE);
		Log.i(SecureActivity.class.getName(),"ConnectToServiceCrypto() return=" + String.valueOf(bindStatus));

		return bindStatus;
	}

	/**
	 *  Check if BunchOfKeyService session is expired		
	 *  			if so, 
	 *	 	 			Start the BunchOfKeyActivity, and wait a new session
	 *	 	 		else, 
	 *	 				Then notify that the service is loaded 
	 */
	private void sessionVerification(){

		if ( serviceCrypto.sessionExpired){
			Log.i(SecureActivity.class.getName(),"Session Verification expired=true ");
			// The static flag keeps a second BunchOfKeyActivity from being launched while one is
			// pending. Its reply, whatever the result, clears it.
			if(!activityServiceStarted){
				Intent intent = new Intent(this, BunchOfKeyActivity.class);
				startActivityForResult(intent, ACTIVITY_REQUEST);
				activityServiceStarted = true;
			}
		}
		else{
			Log.i(SecureActivity.class.getName(),"Session Verification expired=false ");
			// The callback goes to childReference, so a subclass override of onFinishToLoad is
			// reached through that reference.
			childReference.onFinishToLoad();
		}
	}



	/**
	 * @return
	 * 		the reference for the Service Crypto
	 */
	protected BunchOfKeyService getServiceReference()
	{
		if (serviceCrypto == null)
			Log.w(SecureActivity.class.getName(),"cannot get reference because service is not bind ");

		return serviceCrypto;
	}

	/**
	 * This method show the popup for changing the timer session and save it 
	 * in the <code>UserConfig</code>
	 * 
	 * 
	 */
	public void configTimeSession(){
		
		RelativeLayout vg = (RelativeLayout) findViewById(R.id.relativeLayout_configBunchOfKey);
		LayoutInflater layoutInflater = (LayoutInflater) childReference
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		
		// With a non-null root, inflate attaches the layout to vg and returns vg, so the lookups
		// below search vg.
		View vgPopupView = layoutInflater.inflate(R.layout.layout_timer_session,vg);
		final TimePicker timePicker = (TimePicker) vgPopupView.findViewById(R.id.timePicker_configBunchOfKey);
		
		timePicker.clearFocus();
		// Preloaded from UserConfig, which falls back to the BunchOfKeyService defaults when no
		// context is set.
		timePicker.setCurrentHour(UserConfig.getInstance().getHours());
		timePicker.setCurrentMinute(UserConfig.getInstance().getMinutes());
		timePicker.setIs24HourView(true);
		
		
		Button buttonValidate = (Button)vgPopupView.findViewById(R.id.ImageButton_validate_configBunchOfKey);
		Button buttonCancel = (Button) vgPopupView.findViewById(R.id.ImageButton_cancel_configBunchOfKey);
		
		buttonValidate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePicker.clearFocus();
				Integer hours   = timePicker.getCurrentHour();
				Integer minutes = timePicker.getCurrentMinute();
				
				// A zero minute value is saved as 1, so 3:00 is stored as 3h01 and 0:00 as 0h01.
				if (minutes==0)
					minutes = 1;
				
				UserConfig.getInstance().saveTimerSession(hours,minutes);
				popupWindowConfig.dismiss();
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindowConfig.dismiss();
			}
		});
		
		   // The listeners read popupWindowConfig at click time, so they dismiss the popup created
		   // here. Being focusable lets it take touches and keys.
		   popupWindowConfig = new PopupWindow(vgPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		   popupWindowConfig.setFocusable(true);
		   popupWindowConfig.showAtLocation(vgPopupView, Gravity.CENTER, 0, 0);

	}

	/**
	 * Implement it to get the activation of the load finish of the 
	 * BunchOfKeyService
	 */
	protected void onFinishToLoad(){

		Log.i(SecureActivity.class.getName(),"onFinishToLoad()");

	}


	protected void onStart() {
		super.onStart();
		activityCollector(INCREMENT);
		
		// On the first start the connection callback has not run yet, so verification is left to
		// onServiceConnected.
		if ( serviceCrypto != null){
			sessionVerification();
		}

		Log.i(childReference.getClass().getName(),"onStart completed");
		
	}



	/**
	 * allow to extend this class to the modules
	 * @param
	 * 		moduleID: the Module you need to set
	 * 		state:    the status to apply to the module
	 */
	protected void setModule(int moduleID, boolean state){
		switch(moduleID){

		case MODULE_SECURE_DATABASE:
			// These flags are static on BunchOfKeyService and apply to the whole process.
			BunchOfKeyService.MODULE_SECURE_DATABASE = state;
			break;

		case MODULE_SECURE_STREAM:
			BunchOfKeyService.MODULE_SECURE_STREAM = state;
			break;
			
		default:
			Log.w(SecureActivity.class.getName(),"ModuleID="+String.valueOf(moduleID)+" not exist");
			break;
		}
	}

	protected void onStop() {
		activityCollector(DECREMENT);
		Log.i(childReference.getClass().getName(),"onStop Completed");
		super.onStop();
	}

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.i(childReference.getClass().getName(),"onUserLeaveHint");
	}

	protected void onDestroy() {

		if (serviceCrypto != null)
			unbindService(serviceConnectionCrypto);

		
		if (extraMethod != null){
			try {
				// Invoked with no target and no arguments, so it must be a static method without
				// parameters. It runs each time this activity is destroyed.
				extraMethod.invoke(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		Log.i(childReference.getClass().getName(),"onDestroy completed");
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == ACTIVITY_REQUEST) {

			// Any reply re-arms the launch in sessionVerification, so a lock screen closed
			// without unlocking comes back on the next start.
			if (resultCode == RESULT_OK)
			{
				Log.i(SecureActivity.class.getName(),"onActivityResult completed ");
			}
			activityServiceStarted = false;

		}
	}
	
	/**
	 * Counts the visible activities; the session timer runs only when none is visible.
	 */
	private void activityCollector(int incrementStatus){
		
		// Any other value leaves the counter unchanged but still runs the timer checks.
		switch(incrementStatus){
		
		case INCREMENT:
		activityWakeUp++;
		break;
		
		case DECREMENT:
		activityWakeUp--;
		break;
		}
		
		Log.i(SecureActivity.class.getName(),"Activity WakeUp="+String.valueOf(activityWakeUp));
		
		// activityWakeUp counts started SecureActivity instances across the process. At 0 the
		// session timer starts; above 0 it stops. When A opens B, B.onStart (2) runs before
		// A.onStop (1), so the timer stays stopped.
		if (activityWakeUp == 0){
			// Before the binding completes, the work is handed to a thread that waits on lockObj
			// until onServiceConnected sets serviceCrypto.
			if (serviceCrypto == null)
				startTimerThead.start(); 
			else
			   serviceCrypto.startSessionTimer();
		}
		
		if (activityWakeUp > 0){
			if (serviceCrypto == null)
				stopTimerThead.start();
			else
			   serviceCrypto.stopSessionTimer();
		}
			
	}

	Thread stopTimerThead = new Thread(new Runnable() {
	     
	     public void run() {
	    	 
	    	 synchronized (lockObj) {
	    		 
	    		 try {
	    			 // The check and the wait are both under lockObj, and onServiceConnected sets
	    			 // the field and notifies under the same lock, so the notify cannot fall
	    			 // between them.
	    			 while (serviceCrypto == null)
	    				 lockObj.wait();
	    			 serviceCrypto.stopSessionTimer();
	    		 } catch (InterruptedException e) {
	    			 e.printStackTrace();
	    		 }
	    	 }
	     }
	  });
	
	Thread startTimerThead = new Thread(new Runnable() {
	     
	     public void run() {
	    	 
	    	 synchronized (lockObj) {
	    		 
	    		 try {
	    			while (serviceCrypto == null) 
	    			   lockObj.wait();
	    			serviceCrypto.startSessionTimer();

	    		 } catch (InterruptedException e) {
	    			 e.printStackTrace();
	    		 }
	    	 }
	     }
	  });
	

    private Method extraMethod;
	/**
	 * allow you to attach a method which will be executed when the session's expiration will be setted
	 * @param method
	 * 			The method must be <code>static</code> and not need any parameters
	 */
	public void attachExtraMethodForExpiredSession(Method method) {
		
		// A non-static method is rejected, and the previously attached one is kept.
		if (Modifier.isStatic(method.getModifiers())) {
			this.extraMethod = method;
			// Once connected, the service gets it here; before that, onServiceConnected passes it.
			if (serviceCrypto != null)
				serviceCrypto.setExtraMethod(method);
		}
		else
			Log.i(childReference.getClass().getName(),"Attached method is not static");
	}
	
	/**
	 * 1 = Secure Database
	 * 2 = Secure Stream
	 */
	protected static final int MODULE_SECURE_DATABASE = 1;
	protected static final int MODULE_SECURE_STREAM = 2;
	
	private static int activityWakeUp = 0;
	private static final int DECREMENT = 11;
	private static final int INCREMENT = 10;
	
	/**
	 * This request code is matched in onActivityResult.
	 */
	private static final int ACTIVITY_REQUEST = 50;
	static boolean SERVICE_STARTED = false;
	static boolean activityServiceStarted = false;
	
	static final Object lockObj = new Object();
	

}
