/*
 * Maps model classes to SQLite and JSON by reflection over each class's own declared fields.
 * Fields marked @DatabaseField supply the column lists for the CREATE statements and drive
 * getContentValues and the Cursor readers; table and column names get an underscore prefix. Fields
 * marked @JsonField are filled from JSON objects. Supported field types are String, Date (kept as
 * epoch milliseconds), int, long, double and boolean. The readers build models with newInstance,
 * so each model needs an accessible no-argument constructor.
 */
package evvivik.android.dbutil;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelUtil {
	private final static String TAG = ModelUtil.class.getName();
	private final static String _CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
    private final static String _CREATE_VIRTUAL_TABLE_IF_NOT_EXISTS = "CREATE VIRTUAL TABLE IF NOT EXISTS ";
	private final static String _DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
    
    private final static String _USING_FTS3 ="USING fts3";
	/**
	 * A class Note with title TEXT and ts INTEGER fields gives "CREATE TABLE IF NOT EXISTS _Note
	 * (_title TEXT, _ts INTEGER)". Column order follows getDeclaredFields, which returns fields in
	 * no specified order. A class with no annotated fields gives "()".
	 */
	public static String getCreateTableSql(Class<?> modelClass) {		
		List<DatabaseField> fields = getDatabaseFields(modelClass);		
		StringBuilder sql = new StringBuilder();
		sql.append(_CREATE_TABLE_IF_NOT_EXISTS);
		sql.append(getTableName(modelClass));
		sql.append(" ");
		sql.append("(");		
		boolean first = true;
		for (DatabaseField field : fields) {
			if (!first) {
				sql.append(", ");
			}			
			sql.append("_");
			sql.append(field.name());			
			sql.append(" ");			
			sql.append(field.type());
			first = false;
		}		
		sql.append(")");
		return sql.toString();
	}
    
    /**
     * Uses the same column list for an FTS3 full-text virtual table, for example "CREATE VIRTUAL
     * TABLE IF NOT EXISTS _Note USING fts3(_title TEXT)". The statement is logged before it is
     * returned.
     */
    public static String getCreateVirtualTableSql(Class<?> modelClass) {
        List<DatabaseField> fields = getDatabaseFields(modelClass);        
        StringBuilder sql = new StringBuilder();
        sql.append(_CREATE_VIRTUAL_TABLE_IF_NOT_EXISTS);
        sql.append(getTableName(modelClass));
        sql.append(" ");
        sql.append(_USING_FTS3);
        sql.append("(");        
        boolean first = true;
        for (DatabaseField field : fields) {
            if (!first) {
                sql.append(", ");
            }           
            sql.append("_");
            sql.append(field.name());           
            sql.append(" ");            
            sql.append(field.type());
            first = false;
        }       
        sql.append(")");
        Log.i("DEBUG","FTS3 QUERY="+sql.toString());
        return sql.toString();
    }
	public static String getDropTableSql(Class<?> modelClass) {
		return _DROP_TABLE_IF_EXISTS + getTableName(modelClass);
	}
	
	/**
	 * Only the simple name is used, so a nested Outer.Inner maps to _Inner, and two classes with
	 * the same simple name map to the same table.
	 */
	public static String getTableName(Class<?> modelClass) {
		return "_" + modelClass.getSimpleName();
	}
	
	/**
	 * Reads only the fields declared by the model's own class, not inherited ones. A null Date
	 * leaves its column out of the values instead of storing null. Unknown types are logged and
	 * skipped. Any exception is logged, and the values gathered so far are returned.
	 */
	public static ContentValues getContentValues(Object model) {
		ContentValues values = new ContentValues();
		Class<? extends Object> clazz;
		try {
			clazz = model.getClass();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
				if (databaseField != null) {
					String databaseFieldName = "_" + databaseField.name();
					
					Class<?> fieldType = field.getType();					
					field.setAccessible(true);
					if (fieldType.equals(String.class)) {						
						values.put(databaseFieldName, (String) field.get(model));
					}
					else if (fieldType.equals(Date.class)) {						
						Date date = (Date) field.get(model);
						if (date != null) {
							values.put(databaseFieldName, ((Date) field.get(model)).getTime());
						}
					}
					else if (fieldType.equals(int.class)) {						
						values.put(databaseFieldName, field.getInt(model));
					}
					else if (fieldType.equals(long.class)) {						
						values.put(databaseFieldName, field.getLong(model));
					}
					else if (fieldType.equals(double.class)) {
						values.put(databaseFieldName, field.getDouble(model));
					}
					else if (fieldType.equals(boolean.class)) {						
						values.put(databaseFieldName, field.getBoolean(model));						
					}
					else {
						Log.e(TAG, "Unknown field type : " + fieldType);
					}
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, "ContentValues failed", e);
		}		
		return values;
	}
	
	/**
	 * Advances with moveToNext from wherever the cursor stands, so a fresh cursor yields every row
	 * and ends past the last one; each row gets a new instance. Columns are looked up by
	 * underscored name, so the query must select them under those names.
	 */
	public static <T> List<T> getListModel(Class<?> modelClass, Cursor cursor) throws IllegalAccessException, InstantiationException {
		List<T> results = new ArrayList<T>();		
		while (cursor.moveToNext()) {
			T result = (T) modelClass.newInstance();
			Field[] fields = modelClass.getDeclaredFields();		
			for (Field field : fields) {
				DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
				if (databaseField != null) {					
					String databaseFieldName = "_" + databaseField.name();
					int index = cursor.getColumnIndex(databaseFieldName);
					Class<?> fieldType = field.getType();
					Object value = null;
					if (fieldType.equals(String.class)) {
						value = cursor.getString(index);
					}
					else if (fieldType.equals(Date.class)) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(cursor.getLong(index));
						value = cal.getTime();
					}
					else if (fieldType.equals(int.class)) {
						value = cursor.getInt(index);
					}
					else if (fieldType.equals(long.class)) {
						value = cursor.getLong(index);
					}
					else if (fieldType.equals(double.class)) {
						value = cursor.getDouble(index);
					}
					else if (fieldType.equals(boolean.class)) {
						// Any non-zero integer reads as true, so 1 and 5 both give true.
						value =  (cursor.getInt(index) != 0);
					}
					else {
						// The field is still set below, with value null.
						Log.e(TAG, "Unknown field type : " + fieldType);
					}		
					field.setAccessible(true);
					field.set(result, value);
				}
			}
			results.add(result);
		}		
		return results;
	}
	
	/**
	 * Converts every remaining row but keeps only the first, and returns null when no rows are
	 * left.
	 */
	public static <T> T getModel(Class<T> modelClass, Cursor cursor) throws IllegalAccessException, InstantiationException {
		List<T> objectsList = getListModel(modelClass,cursor);
		return objectsList.isEmpty() ? null : objectsList.get(0);
	}
	
	/**
	 * Each array element must be a JSON object, or getJSONObject throws JSONException.
	 */
	public static <T> List<T> getListModel(Class<T> modelClass, JSONArray jsonArray) throws JSONException, InstantiationException, IllegalAccessException {
		List<T> results = new ArrayList<T>();
		for (int i=0; i<jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			results.add(getModel(modelClass, jsonObject));
		}
		return results;
	}

	public static <T> T getModel(Class<T> modelClass, JSONObject jsonObject) throws InstantiationException, IllegalAccessException, IllegalArgumentException, JSONException {
		
		T result = modelClass.newInstance();
		Field[] fields = modelClass.getDeclaredFields();		
		for (Field field : fields) {
			
			JsonField jsonField = field.getAnnotation(JsonField.class);
			
			if (jsonField != null) {
				
				String jsonFieldName = jsonField.value();
				
				// A missing key is only logged, and the field keeps the value the no-argument
				// constructor gave it.
				if (!jsonObject.has(jsonFieldName)) {
					
					Log.e(TAG, "No value for " + jsonFieldName + " in " + jsonObject + " to initialize a " + modelClass.getName());
				}
				else {
					
					Class<?> fieldType = field.getType();					
					Object value = null;
					
					if (fieldType.equals(String.class)) {
						value = jsonObject.getString(jsonFieldName);
					}
					else if (fieldType.equals(Date.class)) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(jsonObject.getLong(jsonFieldName));
						value = cal.getTime();
					}
					else if (fieldType.equals(int.class)) {
						value = jsonObject.getInt(jsonFieldName);
					}
					else if (fieldType.equals(long.class)) {
						value = jsonObject.getLong(jsonFieldName);
					}				
					else if (fieldType.equals(double.class)) {
						value = jsonObject.getDouble(jsonFieldName);
					}
					else if (fieldType.equals(boolean.class)) {
						value = jsonObject.getBoolean(jsonFieldName);
					}
					else {						
						// Other types take the raw JSON value, which field.set rejects with
						// IllegalArgumentException if it is not assignable to the field.
						value = jsonObject.get(jsonFieldName);
					}
					field.setAccessible(true);
					field.set(result, value);
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads column index 1, the second column, from each row starting at the first, so rows (a, 5)
	 * and (b, 7) give [5, 7]. A null cursor gives null, and an empty one gives an empty list.
	 */
	public static List<Long> cursorToListLong(Cursor c){
        List<Long> ids=new ArrayList<Long>();
        if ( c == null) ids=null;
        else if (c.moveToFirst()) {
            do {
                ids.add(c.getLong(1));
            } while (c.moveToNext());
        }
        return ids;
	}
	
	/**
	 * Keeps the order that getDeclaredFields returns, so the CREATE statements list their columns
	 * in that order.
	 */
	private static List<DatabaseField> getDatabaseFields(Class<?> clazz) {		
		List<DatabaseField> databaseFields = new ArrayList<DatabaseField>();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
			if (databaseField != null) {
				databaseFields.add(databaseField);
			}
		}		
		return databaseFields;
	}
}
