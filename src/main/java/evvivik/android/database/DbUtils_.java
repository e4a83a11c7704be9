/*
 * Runs an asset SQL script on a sqlcipher database the way DbUtils does for Android's own. It
 * reads the statements with DbUtils.readSqlStatements, reachable because both share a package, and
 * in transactional mode rolls back if a statement throws.
 */
package evvivik.android.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.IOException;
import java.util.List;

/**
 * DbUtils for the databases of sqlcipher
 */
public class DbUtils_ {

	public static void executeSqlScript(Context context, SQLiteDatabase db, String assetFilename,
			boolean transactional) throws IOException {
		List<String> statements = DbUtils.readSqlStatements(context, assetFilename);
		if (transactional)
			db.beginTransaction();
		try {
			for (String statement : statements)
				db.execSQL(statement);
			if (transactional)
				db.setTransactionSuccessful();
		} finally {
			if (transactional)
				db.endTransaction();
		}
	}
}
