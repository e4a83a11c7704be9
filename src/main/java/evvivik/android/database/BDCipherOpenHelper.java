/*
 * SQLCipher open helper that builds a new database in one of two ways: script mode runs the SQL
 * script named at construction, and object mode does nothing in onCreate. When backup is true, the
 * constructor immediately exports the current encrypted database into a plain copy on external
 * storage. That export opens the database through this same helper, so the fields must already be
 * set. A failed backup does not stop construction.
 */
package evvivik.android.database;

import android.content.Context;
import android.database.SQLException;
import android.os.Environment;
import android.util.Log;

import evvivik.android.filetools.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class BDCipherOpenHelper extends SQLiteOpenHelper {

	public static final int MODE_IMPORT_SQL = 1;
	public static final int MODE_IMPORT_OBJ = 2;

	private final Context classContext;
	private int MODE;
	private String DATABASE_IMPORT_NAME;

	public BDCipherOpenHelper(Context context, String name,
			net.sqlcipher.database.SQLiteDatabase.CursorFactory factory,
			int version, String sqlFileToImport,Boolean backup) {
		super(context, name, factory, version);

		this.classContext = context;
		this.DATABASE_IMPORT_NAME = sqlFileToImport;
		this.MODE = MODE_IMPORT_SQL;
		Log.i("BDCipherOpenHelper","Constructor");
		// Runs after the fields are assigned because opening the database for the backup can call
		// onCreate, which reads MODE and DATABASE_IMPORT_NAME.
		if(backup)backupDataBase_decrypted(name);
	}
	public BDCipherOpenHelper(Context context, String name,
			net.sqlcipher.database.SQLiteDatabase.CursorFactory factory,
			int version, List<?> Persistence, Boolean backup) {
		super(context, name, factory, version);

		this.classContext = context;
		this.MODE = MODE_IMPORT_OBJ;
		if(backup)backupDataBase_decrypted(name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (MODE == MODE_IMPORT_SQL) {
			try {
				DbUtils_.executeSqlScript(classContext, db,
						DATABASE_IMPORT_NAME, true);
			} catch (IOException e) {
				// Thrown, the creation is rolled back and tried again at the next opening
				throw new SQLException("Cannot read " + DATABASE_IMPORT_NAME, e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	private void backupDataBase_decrypted(String databaseName) {
		
		FileTools.createFolderInSD("EVVIVIK-BACKUP");
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			String PackageName=classContext.getPackageName();

			if (sd.canWrite()) {
				// With package a.b and name app.db, this resolves to
				// /data/data/a.b/databases/app.db under the data directory once File collapses the
				// doubled slashes.
				String currentDBPath = "//data//" + PackageName
						+ "//databases//" + databaseName;
				String backupDBPath = "//EVVIVIK-BACKUP//backupDatabase.db3";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				// The old backup is removed and an empty file created, so each export starts from
				// a new file.
				if(backupDB.exists())backupDB.delete();
				if (!backupDB.exists())backupDB.createNewFile();
				if (currentDB.exists()) {
					// Export the encrypted database into an unencrypted copy
					// on external storage
					SQLiteDatabase.loadLibs(classContext);
					SQLiteDatabase encryptedDatabase = getReadableDatabase("Password");
					encryptedDatabase
							.execSQL("PRAGMA key = 'Password'");
					encryptedDatabase
							.execSQL("ATTACH DATABASE '"
									+ backupDB.getAbsolutePath()
									+ "' AS backupDatabase KEY '';");
					// sqlcipher_export copies the schema and rows of the main database into the
					// attached one, so it must run between ATTACH and DETACH.
					encryptedDatabase
							.execSQL("SELECT sqlcipher_export('backupDatabase'); ");
					encryptedDatabase
							.execSQL("DETACH DATABASE  backupDatabase;");
					encryptedDatabase.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
