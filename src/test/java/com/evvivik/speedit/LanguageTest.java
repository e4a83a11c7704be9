/*
 * Opens the language list from the main screen's settings menu item. Picking Français and pressing
 * the negative button restarts MainActivity in French with Français checked, while the positive
 * button only closes the list.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.evvivik.speedit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Test
	public void savingAChosenLanguageRestartsTheMainScreenInIt() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = openLanguages(main);
		assertEquals(5, dialog.getListView().getCount());
		assertEquals("Français", dialog.getListView().getItemAtPosition(1));
		assertEquals(0, dialog.getListView().getCheckedItemPosition());

		shadowOf(dialog).clickOnItem(1);
		// In this dialog the negative button is the one that saves the choice and restarts the
		// screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

		// The restart intent is built into a new activity so its texts show the saved language.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		assertEquals("Touchez pour partager un fichier",
				((TextView) restarted.findViewById(R.id.textview_share_search_mainactivity)).getText().toString());
		assertEquals("Partager",
				((TextView) restarted.findViewById(R.id.switch_text_share_slidebutton)).getText().toString());
		// Opened again, the list checks position 1, so the choice outlives the restart.
		assertEquals(1, openLanguages(restarted).getListView().getCheckedItemPosition());
	}

	@Test
	public void cancelClosesTheLanguagesAndKeepsTheScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = openLanguages(main);
		// The positive button closes the dialog without finishing or relabelling the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertEquals("Tap to share a file",
				((TextView) main.findViewById(R.id.textview_share_search_mainactivity)).getText().toString());
	}

	private static AlertDialog openLanguages(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title confirms that the latest alert dialog is the language list and not
		// another dialog.
		assertEquals(main.getString(R.string.language_title), shadowOf(dialog).getTitle().toString());
		return dialog;
	}
}
