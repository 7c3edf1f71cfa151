/*
 * Implements the same Database contract over SQLCipher's SQLiteDatabase, mirroring
 * AndroidSqliteStore method for method. It reuses that class's static converters, so values are
 * mapped identically in both directions. The two stores can therefore be swapped behind the
 * interface. SQLCipher SQLExceptions raised by reads and writes are rethrown as
 * SqlScriptException, and transaction calls are passed through unchanged.
 */
package com.meldatec.coach.sys.android.db;

import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.base.SqlScriptException;
import com.meldatec.coach.sys.Database;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class SqlCipherStore implements Database {

	private final SQLiteDatabase database;

	public SqlCipherStore(SQLiteDatabase database) {
		this.database = database;
	}

	private synchronized SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public int update(String table_name, RowValues row_values, String where_clause, String... where_args) {
		try {
			// The Android ContentValues built by the shared converter are accepted by SQLCipher's
			// update.
			return this.getDatabase().update(table_name, AndroidSqliteStore.toContentValues(row_values), where_clause, where_args);
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public int insertAll(String table_name, List<RowValues> rows) {
		try {
			int records = 0;
			for (RowValues rowValues : rows) {
				// Only inserts that do not return -1 are counted. Any exception stops the loop,
				// leaving earlier rows already inserted.
				if (insert(table_name, rowValues) != -1) {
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
			rowid = database.insert(table_name, null, AndroidSqliteStore.toContentValues(row_values));
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
		// The long row id is cast to int, matching the plain store's return type.
		return (int) rowid;
	}

	@Override
	public int save(String table_name, RowValues row_values) {
		try {
			// On a constraint conflict, replace removes the old row and inserts the new one. It
			// returns the new row id, or -1.
			return (int) database.replace(table_name, null, AndroidSqliteStore.toContentValues(row_values));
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
		// The method returns an empty list, never null, when no cursor comes back or no row
		// matches.
		List<RowValues> result = new ArrayList<RowValues>();
		if (cursor != null) {
			result = new ArrayList<RowValues>(cursor.getCount());
			if (cursor.moveToFirst()) {
				do {
					// SQLCipher's cursor is accepted by the shared fromCursor, so rows get the
					// same per-cell type mapping as in the plain store.
					result.add(AndroidSqliteStore.fromCursor(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}

	@Override
	public int execSQL(String sql_statement, String... params) {
		try {
			database.execSQL(sql_statement, params);
			// The method returns 1 whenever the statement runs, regardless of its effect.
			return 1;
		} catch (SQLException e) {
			throw new SqlScriptException(e);
		}
	}

	@Override
	public int count() {
		// Returns the stored version number written by setVersion, not a row count.
		return database.getVersion();
	}

	@Override
	public void setVersion(int version) {
		database.setVersion(version);
	}
}
