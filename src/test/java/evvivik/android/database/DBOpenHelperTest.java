/*
 * Tests DBOpenHelper with example.sql. The script's tables appear, and a helper made with true as
 * its last argument creates the backup folder and copies the database into it. A script that
 * cannot be read fails the creation without leaving a database behind.
 */
package evvivik.android.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evvivik.android.bunchofkey.Host;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theScriptBuildsTheDatabaseAndABackupCopiesIt() throws Exception {
		File backup = new File(Environment.getExternalStorageDirectory(), "EVVIVIK-BACKUP/notes.db");
		SQLiteDatabase db = new DBOpenHelper<Object>(context, "notes.db", null, 1, "example.sql", true)
				.getWritableDatabase();
		assertTrue(backup.getParentFile().isDirectory());
		// The first helper was constructed before getWritableDatabase created the file, so there
		// is no copy yet. Constructing a second helper copies the created file byte for byte.
		assertFalse(backup.exists());
		assertEquals("[_Note, _Tag]", Host.tables(db.rawQuery(Host.TABLES, Host.NAMED)));

		new DBOpenHelper<Object>(context, "notes.db", null, 1, "example.sql", true);
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath("notes.db").toPath()),
				Files.readAllBytes(backup.toPath()));
	}

	@Test
	public void aScriptThatCannotBeReadLeavesTheDatabaseToBeCreatedAgain() {
		try {
			// missing.sql cannot be read, so SQLException reaches the caller. The next helper with
			// the same name builds the tables, which shows nothing was kept from the failed
			// attempt.
			new DBOpenHelper<Object>(context, "later.db", null, 1, "missing.sql", false).getWritableDatabase();
			fail("the database was created without its script");
		} catch (SQLException expected) {
		}
		SQLiteDatabase db = new DBOpenHelper<Object>(context, "later.db", null, 1, "example.sql", false)
				.getWritableDatabase();
		assertEquals("[_Note, _Tag]", Host.tables(db.rawQuery(Host.TABLES, Host.NAMED)));
	}
}
