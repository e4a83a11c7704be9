/*
 * Runs SQL scripts stored in the app's assets against an Android SQLiteDatabase. readSqlStatements
 * loads the whole asset as UTF-8 text and cuts it into statements, and executeSqlScript runs them
 * in file order, optionally in one transaction.
 */
package evvivik.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	/**
	 * Runs each statement of an SQL script from the assets; statements end with ';' at the end of a
	 * line. With transactional, all of them run in one transaction.
	 */
	public static void executeSqlScript(Context context, SQLiteDatabase db, String assetFilename,
			boolean transactional) throws IOException {
		List<String> statements = readSqlStatements(context, assetFilename);
		if (transactional)
			db.beginTransaction();
		try {
			for (String statement : statements)
				db.execSQL(statement);
			if (transactional)
				db.setTransactionSuccessful();
		} finally {
			// endTransaction in finally rolls back every statement if an exception skipped
			// setTransactionSuccessful; without transactional, statements already run stay
			// applied.
			if (transactional)
				db.endTransaction();
		}
	}

	/**
	 * The statements of the asset script, without their ';' and blank ones left out
	 */
	static List<String> readSqlStatements(Context context, String assetFilename) throws IOException {
		InputStream in = context.getAssets().open(assetFilename);
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1)
			script.write(buffer, 0, count);
		in.close();
		List<String> statements = new ArrayList<String>();
		// A ';' splits only when followed by optional whitespace and then a newline, a carriage
		// return or the end: "CREATE TABLE a(x);" newline "INSERT INTO a VALUES('b;c');" gives two
		// statements, since the ';' inside 'b;c' is followed by c.
		for (String statement : script.toString("UTF-8").split(";\\s*(\n|\r|$)")) {
			if (statement.trim().length() > 0)
				statements.add(statement.trim());
		}
		return statements;
	}
}
