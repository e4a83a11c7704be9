/*
 * Stand-in for SQLCipher's SQLiteDatabase: SQLCipher is served only as an Android AAR whose native
 * library cannot load on this JVM. This one hands every call on to Android's own SQLite, so the
 * database works but is not encrypted and the key is not checked.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/** SQLCipher loads its native library here; Android's SQLite needs nothing loaded. */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	public void close() {
		database.close();
	}

	/**
	 * Declares no method here, unlike SQLCipher's factory, whose newCursor builds each query's
	 * cursor.
	 */
	public interface CursorFactory {
	}
}
