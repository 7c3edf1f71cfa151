/*
 * Implements the generic Database interface on top of an Android SQLiteDatabase. Writes turn
 * RowValues into ContentValues, and queries turn each cursor row back into RowValues. Each android
 * SQLException raised by a read or write is rethrown as SqlScriptException, but the transaction
 * calls pass straight through. Callers use beginTransaction, setTransactionSuccessful and
 * endTransaction in that order, and work is committed only if it was marked successful before the
 * end. The static converters are shared with SqlCipherStore.
 */
package com.meldatec.coach.sys.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.sys.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidSqliteStore implements Database {

	private final SQLiteDatabase database;

	public AndroidSqliteStore(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * The lock is held only while the field is returned. The database call that follows runs
	 * outside it.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Converts from the generic representation to the range-specific Android
	 * representation.
	 *
	 * @param rowValues
	 *            the object to convert (may be null).
	 * @return the result of conversion (null if parmaeter was null).
	 */
	static ContentValues toContentValues(RowValues rowValues) {
		if (rowValues == null) {
			return null;
		}
		final ContentValues values = new ContentValues();

		for (final Map.Entry<String, Object> entry : rowValues.getValues().entrySet()) {
			final String column = entry.getKey();
			final Object value = entry.getValue();
			// A null value becomes an explicit SQL NULL rather than being skipped, so update sets
			// that column to NULL.
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Byte) {
				values.put(column, (Byte) value);
			} else if (value instanceof Integer) {
				values.put(column, (Integer) value);
			} else if (value instanceof Float) {
				values.put(column, (Float) value);
			} else if (value instanceof Short) {
				values.put(column, (Short) value);
			} else if (value instanceof byte[]) {
				values.put(column, (byte[]) value);
			} else if (value instanceof String) {
				values.put(column, (String) value);
			} else if (value instanceof Double) {
				values.put(column, (Double) value);
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Boolean) {
				// A value of any type not listed here, such as a Character, adds no entry, so that
				// column is left out of the write.
				values.put(column, (Boolean) value);
			}
		}
		return values;
	}

	/**
	 * This method constructs generic row values from the current position in
	 * the query. Field type detection is used to handle the various types
	 * supported.
	 *
	 * @param cur
	 *            the query cursor positioned at the data row.
	 * @return the row of field values.
	 */
	static RowValues fromCursor(Cursor cur) {
		final RowValues obj = new RowValues();

		String fieldName;
		int columnIndex;

		for (columnIndex = 0; columnIndex < cur.getColumnCount(); columnIndex++) {
			fieldName = cur.getColumnName(columnIndex);

			// The type is read per cell, so the same column can come back as a Long in one row and
			// as a String in another.
			switch (cur.getType(columnIndex)) {
			case Cursor.FIELD_TYPE_NULL:
				obj.putNull(fieldName);
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				// Every integer is read as a long, so an Integer written through toContentValues
				// comes back as a Long. Likewise every float is read as a double.
				obj.putLong(fieldName, cur.getLong(columnIndex));
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				obj.putDouble(fieldName, cur.getDouble(columnIndex));
				break;
			case Cursor.FIELD_TYPE_STRING:
				obj.putString(fieldName, cur.getString(columnIndex));
				break;
			case Cursor.FIELD_TYPE_BLOB:
				obj.putBlob(fieldName, cur.getBlob(columnIndex));
				break;
			// Any other type code leaves the column out of the returned row.
			default:
				// unhandled
			}
		}
		return obj;
	}

	@Override
	public int update(String table_name, RowValues row_values, String where_clause, String... where_args) {
		int rows_updated;
		try {
			rows_updated = this.getDatabase().update(table_name, toContentValues(row_values), where_clause, where_args);
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
		return rows_updated;

	}

	@Override
	public int insertAll(String table_name, List<RowValues> rows) {
		try {
			int records = 0;
			for (RowValues rowValues : rows) {
				// Insert returns -1 when a row is not stored. For example, three rows where one
				// fails give a count of 2.
				if (this.insert(table_name, rowValues) != -1) {
					records++;
				}
			}
			return records;
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public int insert(String table_name, RowValues row_values) {
		long rowid;
		try {
			rowid = database.insert(table_name, null, toContentValues(row_values));
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
		return (int) rowid;
	}

	@Override
	public int save(String table_name, RowValues row_values) {
		try {
			// On a constraint conflict, replace removes the old row and inserts the new one. It
			// returns the new row id, or -1 on failure.
			return (int) database.replace(table_name, null, toContentValues(row_values));
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public void beginTransaction() {
		this.getDatabase().beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		this.getDatabase().setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		this.getDatabase().endTransaction();
	}

	@Override
	public int delete(String table_name, String where_clause, String... where_args) {
		try {

			return database.delete(table_name, where_clause, where_args);
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public List<RowValues> query(String sql_statement, String... params) {
		Cursor cursor;
		try {
			cursor = this.getDatabase().rawQuery(sql_statement, params);
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
		List<RowValues> result = new ArrayList<RowValues>();
		// The method returns an empty list, never null, when nothing matches or no cursor is
		// returned.
		if (cursor != null) {
			result = new ArrayList<RowValues>(cursor.getCount());
			if (cursor.moveToFirst()) {
				do {
					result.add(fromCursor(cursor));
				} while (cursor.moveToNext());
			}
			// The cursor is closed after every row has been copied, so the returned rows are
			// independent of it.
			cursor.close();
		}
		return result;
	}

	@Override
	public int execSQL(String sql_statement, String... params) {
		try {
			database.execSQL(sql_statement, params);
			// The method returns 1 whenever the statement runs, regardless of how many rows it
			// changed.
			return 1;
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public int count() {
		// Returns the database's stored version number, the same value setVersion writes, not a
		// row count.
		return database.getVersion();
	}

	@Override
	public void setVersion(int version) {
		database.setVersion(version);
	}
}
