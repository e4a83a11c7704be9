/*
 * Builds a screen whose only content is one ImageView, and in onFinishToLoad runs a fixed chain of
 * library calls. The chain opens the sqlcipher database from the asset script, sends bytes out
 * through BCipher's encrypting stream and back through its decrypting one, builds a plain database
 * from the same script and asks for its backup, then maps a Note from JSON to a row and back
 * through ModelUtil. Each result goes to the log through log, and tables turns a cursor of names
 * into a list for it. The portrait download is started last, outside the try, so it runs even when
 * an earlier step throws.
 */
package evvivik.example;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import evvivik.android.bunchofkey.SecureActivity;
import evvivik.android.bunchofkey.SecureDatabase;
import evvivik.android.crypto.BCipher;
import evvivik.android.database.BDCipherOpenHelper;
import evvivik.android.database.DBOpenHelper;
import evvivik.android.dbutil.ModelUtil;
import evvivik.android.imagetools.BitmapURLDownloader;

/**
 * An app's screen on the library: kept behind the pass phrase, and once unlocked it uses the
 * secure database, the secure stream, a database built from a script, ModelUtil and
 * BitmapURLDownloader, and logs under the tag "Example" what each gave back.
 */
public class ExampleActivity extends SecureActivity {
	/**
	 * Intent extra key whose string value is the URL of the portrait to download; RunExample fills
	 * it with its local server's address.
	 */
	public static final String EXTRA_IMAGE_URL = "imageUrl";
	private ImageView portrait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setChieldReference(this);
		super.onCreate(savedInstanceState);
		// The ImageView is the whole content view, which is how RunExample finds it as the only
		// child of android.R.id.content.
		portrait = new ImageView(this);
		setContentView(portrait);
	}

	@Override
	protected void onFinishToLoad() {
		// One catch covers every step in this block, so the first exception is logged as "failed"
		// and the steps after it are skipped.
		try {
			// The secure database, built from the script in the assets
			SecureDatabase.attachOpenHelper(new BDCipherOpenHelper(this, "secure.db", null, 1, "example.sql", false));
			// The helper is attached on the line before, so this open goes through
			// BDCipherOpenHelper with the script example.sql.
			net.sqlcipher.database.SQLiteDatabase secure = SecureDatabase.getInstance().getWritableDatabase();
			// substr(name, 1, 1) = '_' keeps the tables whose name starts with an underscore; LIKE
			// '_%' would not do this, because '_' is a LIKE wildcard matching any character.
			log("Secure database tables: " + tables(secure.rawQuery(
					"SELECT name FROM sqlite_master WHERE type = ? AND substr(name, 1, 1) = ? ORDER BY name",
					new String[] { "table", "_" })));

			// Bytes through the secure stream
			ByteArrayOutputStream sealed = new ByteArrayOutputStream();
			OutputStream out = BCipher.getInstance().getEncryptedOutPutStream(sealed);
			out.write("a secret note".getBytes("UTF-8"));
			// Closed before toByteArray so the encrypting stream writes out whatever it still
			// holds; reading sealed earlier could miss the last bytes.
			out.close();
			InputStream in = BCipher.getInstance().getDecrypedInputStream(new ByteArrayInputStream(sealed.toByteArray()));
			ByteArrayOutputStream opened = new ByteArrayOutputStream();
			// Reads byte by byte until read returns -1 at the end of the decrypted stream, so
			// opened ends up holding the plain bytes.
			for (int b = in.read(); b != -1; b = in.read()) {
				opened.write(b);
			}
			log("Secure stream: " + sealed.size() + " encrypted bytes read back as \"" + opened.toString("UTF-8") + "\"");

			// A database from the same script, then its backup
			android.database.sqlite.SQLiteDatabase notes = new DBOpenHelper<Note>(this, "notes.db", null, 1,
					"example.sql", false).getWritableDatabase();
			log("Script database tables: " + tables(notes.rawQuery(
					"SELECT name FROM sqlite_master WHERE type = ? AND substr(name, 1, 1) = ? ORDER BY name",
					new String[] { "table", "_" })));
			// A second helper on the same file with the last argument true; it is never opened, so
			// only its constructor runs. File.length below reports 0 when no backup file exists.
			new DBOpenHelper<Note>(this, "notes.db", null, 1, "example.sql", true);
			log("Backup: " + new File(android.os.Environment.getExternalStorageDirectory(),
					"EVVIVIK-BACKUP/notes.db").length() + " bytes in EVVIVIK-BACKUP/notes.db");

			// Models to rows and back, and from JSON
			Note note = ModelUtil.getModel(Note.class,
					new JSONObject("{\"id\": 1, \"text\": \"buy bread\", \"created\": 1700000000000, \"done\": true}"));
			log("Create SQL: " + ModelUtil.getCreateTableSql(Note.class));
			// The row goes into the table named by ModelUtil for Note, and the query below reads
			// that whole table back.
			notes.insert(ModelUtil.getTableName(Note.class), null, ModelUtil.getContentValues(note));
			Cursor rows = notes.query(ModelUtil.getTableName(Note.class), null, null, null, null, null, null);
			List<Note> stored = ModelUtil.getListModel(Note.class, rows);
			// Closed only after getListModel has turned every row into a Note.
			rows.close();
			// get(0) is the first row the query returns; with no rows it throws and lands in the
			// catch.
			log("Stored note: " + stored.get(0).text + ", done " + stored.get(0).done + ", created "
					+ stored.get(0).created.getTime() + "; drop SQL: " + ModelUtil.getDropTableSql(Note.class));
		} catch (Exception e) {
			Log.e("Example", "failed", e);
		}

		// The portrait, from a URL
		new BitmapURLDownloader(portrait, getApplicationContext(), getResources().getDrawable(android.R.drawable.ic_menu_gallery),
				getIntent().getStringExtra(EXTRA_IMAGE_URL)).processToDownload();
	}

	/**
	 * Collects column 0 of every row, in cursor order, and closes the cursor; a query with no rows
	 * gives an empty list.
	 */
	private static List<String> tables(Cursor cursor) {
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	private static void log(String line) {
		// Every line goes out at info level under the tag "Example", the tag RunExample reads
		// back.
		Log.i("Example", line);
	}
}
