/*
 * Locks the app behind a pass phrase screen. On create it hides all three text fields and binds to
 * BunchOfKeyService. When the binding arrives, it shows either the register pair (pass phrase plus
 * confirmation) or the single unlock field, depending on whether the service reports a stored pass
 * phrase. Editor-action listeners check the typed text and hand it to the service's
 * definePassPhrase or verifyPassPhrase, then finish with RESULT_OK on success. onResume shows a
 * tutorial popup while UserConfig reports no pass phrase, and a static flag records whether the
 * screen sits between onStart and onStop.
 */
package evvivik.android.bunchofkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import evvivik.android.framework.R;

public class BunchOfKeyActivity extends Activity {

	/**
	 * Holds MODE_VERIFY or MODE_REGISTER, written by processModeVerify and processModeRegister
	 * when the service connection picks a screen.
	 */
	private int mode;// VERIFY=1/REGISTER=2
	/**
	 * Static, so it is shared by every instance of this activity; it is true from onStart until
	 * onStop and is read through isActive.
	 */
	private static boolean active = false;
	private static final int MODE_VERIFY = 1;
	private static final int MODE_REGISTER = 2;
	/**
	 * Both register listeners reject text shorter than this; their error text repeats the number 4
	 * as a literal, so the two go together.
	 */
	private final static int PASSWORD_MIN_LENGTH = 4; // minimum number of character 																
	private EditText editText_RegisterPassPhrase;
	private EditText editText_RegisterPassePhraseConfirm;
	private EditText editText_UnlockPassPhrase;
	/**
	 * Created anew on each showTutorial call and dismissed by the tutorial's validate button.
	 */
	private PopupWindow popupWindowTutorial;// pop up window for the tutorial

	/**
	 * Null until onServiceConnected runs; the listeners dereference it, and the fields stay
	 * invisible until that callback picks a mode.
	 */
	private BunchOfKeyService serviceRef; // Refer to Service

	/**
	 * The binder cast below relies on BunchOfKeyService.onBind returning its MyBinder instance.
	 */
	private ServiceConnection sConnection = new ServiceConnection() {

		// Called when connection to service occurred
		public void onServiceConnected(ComponentName class_name, IBinder binder) {

			// passPhraseDefined mirrors whether the service found its stored hash file, so a first
			// run lands in register mode and later runs land in verify mode.
			serviceRef = ((BunchOfKeyService.MyBinder) binder).getService();

			// Process
			if (serviceRef.passPhraseDefined)
				processModeVerify();

			else
				processModeRegister();

		}

		// Called when service was disconnected as an error
		public void onServiceDisconnected(ComponentName class_name) {

		}
	};

	// /////////////////////////////////////////////////////////////////////////////////
	// EVENT ON CREATE
	// /////////////////////////////////////////////////////////////////////////////////

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_bunch_of_key);
		// connect to service; the mode is chosen once the connection is established
		ConnectToService();

		// Ui Edit Text Password
		this.editText_RegisterPassPhrase = (EditText) findViewById(R.id.editTextPassPhrase);
		this.editText_RegisterPassePhraseConfirm = (EditText) findViewById(R.id.editTextConfirmPassPhrase);
		this.editText_UnlockPassPhrase = (EditText) findViewById(R.id.editTextUnlockPassPhrase);
		// All fields start hidden because binding is asynchronous; the connection callback later
		// reveals the set that matches the mode.
		editText_RegisterPassPhrase.setVisibility(View.INVISIBLE);
		editText_RegisterPassePhraseConfirm.setVisibility(View.INVISIBLE);
		editText_UnlockPassPhrase.setVisibility(View.INVISIBLE);
		// Listeners are attached once here, for both modes; only the visible, enabled fields can
		// fire them.
		initializeListener();
	}

	/**
	 * Empty body, so the back key does nothing and the user cannot leave this screen by pressing
	 * back.
	 */
	@Override
	public void onBackPressed() {

	}

	// /////////////////////////////////////////////////////////////////////////////////
	// INITIALISE MENU AND LIST ENTRIES
	// /////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bunch_of_key, menu);
		return true;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// SERVICE CONNECTION
	// /////////////////////////////////////////////////////////////////////////////////

	private boolean ConnectToService() {

		// Find a service
		Intent serviceIntent = new Intent(getApplicationContext(),
				BunchOfKeyService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the result tells whether
		// binding was started, and sConnection receives the instance later.
		return bindService(serviceIntent, sConnection,
				Context.BIND_AUTO_CREATE); // Service is binded !
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// PROCESS REGISTER MODE
	// /////////////////////////////////////////////////////////////////////////////////
	private void processModeRegister() {

		// Register mode shows and enables the two register fields and hides and disables the
		// unlock field.
		editText_RegisterPassPhrase.setVisibility(View.VISIBLE);
		editText_RegisterPassPhrase.setEnabled(true);
		editText_RegisterPassPhrase.setClickable(true);

		editText_RegisterPassePhraseConfirm.setVisibility(View.VISIBLE);
		editText_RegisterPassePhraseConfirm.setEnabled(true);
		editText_RegisterPassePhraseConfirm.setClickable(true);

		editText_UnlockPassPhrase.setVisibility(View.INVISIBLE);
		editText_UnlockPassPhrase.setEnabled(false);
		editText_UnlockPassPhrase.setClickable(false);
		mode = MODE_REGISTER;
	}

	/**
	 * Inflates layout_tutorial into the tutorial container and wraps it in a focusable popup.
	 * Showing the popup is posted to the decor view so that it runs after the window is attached,
	 * since showAtLocation needs a window token.
	 */
	public void showTutorial() {
		RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.relativeLayout_tutorialBunchOfKey);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View tutorialLayout = layoutInflater.inflate(
				R.layout.layout_tutorial, viewGroup);
		// event onClick
		
		Button buttonValidate = (Button) tutorialLayout.findViewById(R.id.ImageButton_validate_tutorialBunchOfKey);
		// The click can only arrive after the popup below is assigned and shown, so
		// popupWindowTutorial is set when dismiss runs.
		buttonValidate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				popupWindowTutorial.dismiss();
			}
		});

		// create the popup window using the custom layout
		popupWindowTutorial = new PopupWindow(tutorialLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touch and key input, including the validate button.
		popupWindowTutorial.setFocusable(true);
		
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				popupWindowTutorial.showAtLocation(tutorialLayout, Gravity.CENTER, 0, 0);
				UserConfig userConfig = UserConfig.getInstance();
				// Records through UserConfig that the tutorial was shown; onResume calls
				// showTutorial only while isPassPhraseDefined is false.
				userConfig.passPhraseDefined(true);
				
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// PROCESS VERIFY EXPIRED SESSION PASSPHRASE MODE
	// /////////////////////////////////////////////////////////////////////////////////
	private void processModeVerify() {

		// Verify mode is the mirror of register mode: only the unlock field is visible and
		// enabled.
		editText_UnlockPassPhrase.setVisibility(View.VISIBLE);
		editText_UnlockPassPhrase.setEnabled(true);
		editText_UnlockPassPhrase.setClickable(true);
		editText_RegisterPassPhrase.setVisibility(View.INVISIBLE);
		editText_RegisterPassPhrase.setEnabled(false);
		editText_RegisterPassPhrase.setClickable(false);

		editText_RegisterPassePhraseConfirm.setVisibility(View.INVISIBLE);
		editText_RegisterPassePhraseConfirm.setEnabled(false);
		editText_RegisterPassePhraseConfirm.setClickable(false);
		mode = MODE_VERIFY;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// LISTENER FOR THE EDIT TEXT (events)
	// ///////////////////////////////////////////////////////////////////////////////////
	private void initializeListener() {

		// Runs on NEXT or DONE. It checks the character set first, then the length. Returning true
		// consumes the action, so focus stays here with the error; returning false lets NEXT move
		// to the confirmation field. Example: "ab1" passes the character test but fails the length
		// test (3 < 4), and "ab-12" fails the character test.
		editText_RegisterPassPhrase
				.setOnEditorActionListener(new OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_NEXT
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							String password;
							password = editText_RegisterPassPhrase.getText()
									.toString();

							// The pattern uses *, so an empty string passes here and is caught by
							// the length test below.
							if (!password.matches("[a-zA-Z0-9]*")) // CHECK OF
																	// ALLOWED
																	// CHARACTERS
							{
								editText_RegisterPassPhrase
										.setError("Invalid character only [a-z  A-Z  0-9] is accepted");
								return true;
							}

							if (TextUtils.isEmpty(password)
									|| password.length() < PASSWORD_MIN_LENGTH) // CHECK
																				// OF
																				// THE
																				// LENGTH
																				// OF
																				// THE
																				// PASS
																				// PHRASE
																				// TO
																				// REGISTER
							{
								editText_RegisterPassPhrase
										.setError("You must have 4 characters in your password");
								return true;
							}

						}
						return false;
					}
				});

		// Only DONE triggers this listener. It repeats both checks on the confirmation text,
		// compares it with the first field and, when they are equal, asks the service to store the
		// pass phrase.
		editText_RegisterPassePhraseConfirm
				.setOnEditorActionListener(new OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String password;
							password = editText_RegisterPassePhraseConfirm
									.getText().toString();

							if (!password.matches("[a-zA-Z0-9]*")) // CHECK OF
																	// ALLOWED
																	// CHARACTERS
							{
								editText_RegisterPassePhraseConfirm
										.setError("Invalid character only [a-z  A-Z  0-9] is accepted");
								return true;
							}

							if (TextUtils.isEmpty(password)
									|| password.length() < PASSWORD_MIN_LENGTH) // CHECK
																				// OF
																				// THE
																				// LENGTH
																				// OF
																				// THE
																				// PASS
																				// PHRASE
																				// TO
																				// REGISTER
							{
								editText_RegisterPassePhraseConfirm
										.setError("You must have 4 characters in your password");
								return true;
							}

							String registerPassPhrase = editText_RegisterPassPhrase
									.getText().toString();
							String confirmPassPhrase = editText_RegisterPassePhraseConfirm
									.getText().toString();

							// equals is case-sensitive, so "Abcd" and "abcd" count as a mismatch.
							if (!registerPassPhrase.equals(confirmPassPhrase)) // CHECK
																				// MISMATCH
							{
								editText_RegisterPassePhraseConfirm
										.setError("Confirmation is not equals");
								return true;
							}
							// DEFINE THE PASS PHRASE !!!
							int test;
							// The service returns PASSPHRASE_STORED only after writing its file;
							// PASSPHRASE_ALREADY_DEFINE or PASSPHRASE_NOT_STORED leave the screen
							// open with no message.
							test = serviceRef
									.definePassPhrase(registerPassPhrase);

							// TEST CONFIRM
							if (test == BunchOfKeyService.PASSPHRASE_STORED) {
								Toast.makeText(getBaseContext(),
										"PassPhrase Registered",
										Toast.LENGTH_SHORT).show();
								// definePassPhrase clears sessionExpired after a successful write,
								// so this branch normally closes the screen.
								if (!serviceRef.sessionExpired) {
									setResult(RESULT_OK);
									finish();
								}

							}
						}
						// Returning false lets the default DONE handling run, for example hiding
						// the keyboard.
						return false;
					}
				});

		editText_UnlockPassPhrase
				.setOnEditorActionListener(new OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String passPhrase;
							passPhrase = editText_UnlockPassPhrase.getText()
									.toString();
							int test;
							// The service rehashes the typed text and compares it with the stored
							// digest; any result other than PASSPHRASE_MATCH clears the field for
							// another try.
							test = serviceRef.verifyPassPhrase(passPhrase);

							// TEST CONFIRM
							if (test == BunchOfKeyService.PASSPHRASE_MATCH) {
								Toast.makeText(getBaseContext(), "Welcome",
										Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								finish();
							} else {
								Toast.makeText(getBaseContext(),
										"Invalide PassPhrase !",
										Toast.LENGTH_SHORT).show();
								editText_UnlockPassPhrase.setText("");
							}

						}
						return false;
					}
				});

	}

	// //////////////////////////////////////////////////////////////////////////////////
	// OVERRIDE
	// ///////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onStart() {
		super.onStart();
		active = true;

	}

	@Override
	protected void onResume() {

		// Runs on every resume, so the tutorial check repeats each time the screen returns to the
		// foreground.
		UserConfig userConfig = UserConfig.getInstance();
		if (!userConfig.isPassPhraseDefined()) {
			showTutorial();
		}

		super.onResume();
	}

	protected void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * Static, so other code can ask whether a lock screen is in the foreground without holding an
	 * instance.
	 */
	public static boolean isActive() {
		return active;
	}

	protected void onDestroy() {
		// serviceRef is set only in onServiceConnected, so unbinding is skipped when the
		// connection never arrived.
		if (serviceRef != null)
			unbindService(sConnection);
		super.onDestroy();

	}
}
