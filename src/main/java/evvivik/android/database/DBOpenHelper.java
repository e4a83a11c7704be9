/*
 * Plain Android SQLite open helper with the same two build modes: script mode runs the named SQL
 * script in onCreate, and object mode creates nothing. With backup set, the constructor copies the
 * raw database file byte for byte to external storage, so the copy keeps whatever encoding the
 * file has on disk. close() is overridden to do nothing, so calling it leaves an open database
 * open.
 */
package evvivik.android.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import evvivik.android.filetools.FileTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class DBOpenHelper<T> extends SQLiteOpenHelper {

	private final Context classContext;
	private String DATABASE_IMPORT_NAME;
	private int MODE;
	public static final int MODE_IMPORT_SQL = 1;
    public static final int MODE_IMPORT_OBJ = 2;
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, String sqlFileToImport,Boolean backup) {
		super(context, name, factory, version);

		this.classContext = context;
		this.DATABASE_IMPORT_NAME = sqlFileToImport;
		this.MODE = MODE_IMPORT_SQL;
		if(backup)backupDataBase(name);
	}
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, List<?> Persistence,Boolean backup) {
		super(context, name, factory, version);

		this.classContext = context;
		this.MODE = MODE_IMPORT_OBJ;
		if(backup)backupDataBase(name);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("BDopenHelper","oncreate");
		if (MODE == MODE_IMPORT_SQL) {
			try {
				DbUtils.executeSqlScript(classContext, db, DATABASE_IMPORT_NAME, true);
			} catch (IOException e) {
				// Thrown, the creation is rolled back and tried again at the next opening
				throw new SQLException("Cannot read " + DATABASE_IMPORT_NAME, e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	@Override
	public synchronized void close() {
		
	}
	/**
	 * Overwrites any earlier copy of the same name, because FileOutputStream truncates. Both
	 * channels close through try-with-resources, and any exception is dropped so construction
	 * continues.
	 */
	private void backupDataBase(String databaseName) {
		
		FileTools.createFolderInSD("EVVIVIK-BACKUP");
		try {
			File sd = Environment.getExternalStorageDirectory();
		
			if (sd.canWrite()) {
				String backupDBPath = "//EVVIVIK-BACKUP//" + databaseName;
				// getDatabasePath resolves the name to the application's own database file.
				File currentDB = classContext.getDatabasePath(databaseName);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					try (FileChannel src = new FileInputStream(currentDB)
							.getChannel();
							FileChannel dst = new FileOutputStream(backupDB)
							.getChannel()) {
						dst.transferFrom(src, 0, src.size());
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
