/*
 * Defines the storage operations the core runs: row writes addressed by table name, raw SQL,
 * queries that return RowValues lists, a schema version setter, and explicit begin,
 * mark-successful and end transaction calls.
 */
package com.meldatec.coach.sys;

import com.meldatec.coach.base.RowValues;

import java.util.List;

public interface Database {
	int count();

	int insert(String table, RowValues values);


	int update(String table, RowValues values, String whereClause, String... whereArgs);

	int delete(String table, String whereClause, String... whereArgs);

	int save(String table, RowValues values);

	int insertAll(String table, List<RowValues> all);

	int execSQL(String table, String... values);

	void setVersion(int i);

	public List<RowValues> query(String sql, String... whereArgs);

	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();
}
