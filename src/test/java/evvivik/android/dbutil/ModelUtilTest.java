/*
 * Tests ModelUtil's reflection on fields marked @DatabaseField and @JsonField: the CREATE and DROP
 * statements, ContentValues taken from an object, objects read back from a cursor, and objects
 * read from JSON. Sample has one field of each kind plus an unmarked one. The local assertSame
 * compares objects field by field, because Sample has no equals.
 */
package evvivik.android.dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelUtilTest {

	public static class Sample {
		@DatabaseField(name = "title", type = "TEXT")
		@JsonField("title")
		String title;

		@DatabaseField(name = "day", type = "INTEGER")
		@JsonField("day")
		Date day;

		@DatabaseField(name = "count", type = "INTEGER")
		@JsonField("count")
		int count;

		@DatabaseField(name = "total", type = "INTEGER")
		@JsonField("total")
		long total;

		@DatabaseField(name = "rate", type = "REAL")
		@JsonField("rate")
		double rate;

		@DatabaseField(name = "done", type = "INTEGER")
		@JsonField("done")
		boolean done;

		/**
		 * Unmarked, so ModelUtil never writes it. Checking that it is still "kept" after a read
		 * shows that models are built with their field initializers.
		 */
		String notStored = "kept";
	}

	@Test
	public void aModelGoesToARowAndComesBackFromTheCursor() throws Exception {
		// Table and column names are the annotation names with "_" in front, in the order of the
		// fields.
		assertEquals("CREATE TABLE IF NOT EXISTS _Sample (_title TEXT, _day INTEGER, _count INTEGER, "
				+ "_total INTEGER, _rate REAL, _done INTEGER)", ModelUtil.getCreateTableSql(Sample.class));
		assertEquals("DROP TABLE IF EXISTS _Sample", ModelUtil.getDropTableSql(Sample.class));

		Sample sample = new Sample();
		sample.title = "walk";
		// The Date goes to an INTEGER column and must come back equal to the millisecond.
		sample.day = new Date(1700000000000L);
		sample.count = 3;
		// 5000000000 does not fit an int, so a long cut down to an int would show here.
		sample.total = 5000000000L;
		sample.rate = 0.25;
		sample.done = true;
		ContentValues values = ModelUtil.getContentValues(sample);
		// Six values: one for each marked field, and no column for notStored.
		assertEquals(6, values.size());
		assertFalse(values.containsKey("_notStored"));
		Sample undated = new Sample();
		// A null Date leaves its key out instead of storing null.
		assertFalse(ModelUtil.getContentValues(undated).containsKey("_day"));

		// create(null) makes an in-memory database for the round trip.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(ModelUtil.getCreateTableSql(Sample.class));
		db.insert(ModelUtil.getTableName(Sample.class), null, values);
		List<Sample> rows = ModelUtil.getListModel(Sample.class, db.query("_Sample", null, null, null, null, null, null));
		assertEquals(1, rows.size());
		assertSame(sample, rows.get(0));
		// No row has _count 4, so getModel gives null for an empty cursor.
		assertNull(ModelUtil.getModel(Sample.class, db.query("_Sample", null, "_count = ?", new String[] { "4" },
				null, null, null)));
		db.execSQL(ModelUtil.getDropTableSql(Sample.class));
		db.close();
	}

	@Test
	public void modelsComeFromJsonAndAMissingFieldKeepsItsDefault() throws Exception {
		JSONArray array = new JSONArray("[{\"title\": \"walk\", \"day\": 1700000000000, \"count\": 3, "
				+ "\"total\": 5000000000, \"rate\": 0.25, \"done\": true}, {\"title\": \"read\"}]");
		List<Sample> samples = ModelUtil.getListModel(Sample.class, array);
		Sample expected = new Sample();
		expected.title = "walk";
		expected.day = new Date(1700000000000L);
		expected.count = 3;
		expected.total = 5000000000L;
		expected.rate = 0.25;
		expected.done = true;
		assertSame(expected, samples.get(0));
		// Keys missing from the JSON leave Java's defaults: null, 0 and false.
		Sample partial = ModelUtil.getModel(Sample.class, new JSONObject("{\"title\": \"read\"}"));
		assertEquals("read", partial.title);
		assertNull(partial.day);
		assertEquals(0, partial.count);
		assertFalse(partial.done);
		assertEquals("read", samples.get(1).title);
	}

	private static void assertSame(Sample expected, Sample actual) {
		assertEquals(expected.title, actual.title);
		assertEquals(expected.day, actual.day);
		assertEquals(expected.count, actual.count);
		assertEquals(expected.total, actual.total);
		// A delta of 0 means the double must come back exactly.
		assertEquals(expected.rate, actual.rate, 0);
		assertEquals(expected.done, actual.done);
		assertEquals("kept", actual.notStored);
	}
}
