package evvivik.android.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theScriptBuildsTheDatabaseAndABackupCopiesIt() throws Exception {
		File backup = new File(Environment.getExternalStorageDirectory(), "EVVIVIK-BACKUP/notes.db");
		SQLiteDatabase db = new DBOpenHelper<Object>(context, "notes.db", null, 1, "example.sql", true)
				.getWritableDatabase();
		assertTrue(backup.getParentFile().isDirectory());
		assertFalse(backup.exists());
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND substr(name, 1, 1) = ? ORDER BY name",
				new String[] { "table", "_" });
		List<String> tables = new ArrayList<String>();
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		assertEquals("[_Note, _Tag]", tables.toString());

		new DBOpenHelper<Object>(context, "notes.db", null, 1, "example.sql", true);
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath("notes.db").toPath()),
				Files.readAllBytes(backup.toPath()));
	}
}
