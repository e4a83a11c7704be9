/*
 * Holds four fields, each tied by the same name to a table column through DatabaseField and to a
 * JSON key through JsonField; the Date and the boolean are both declared as INTEGER columns.
 */
package evvivik.example;

import java.util.Date;

import evvivik.android.dbutil.DatabaseField;
import evvivik.android.dbutil.JsonField;

/** The example's model: one row of the table _Note, or one object of a JSON answer. */
public class Note {
	@DatabaseField(name = "id", type = "INTEGER")
	@JsonField("id")
	long id;

	@DatabaseField(name = "text", type = "TEXT")
	@JsonField("text")
	String text;

	@DatabaseField(name = "created", type = "INTEGER")
	@JsonField("created")
	Date created;

	@DatabaseField(name = "done", type = "INTEGER")
	@JsonField("done")
	boolean done;
}
