/*
 * Reads text files by name, loads all version tables as a map keyed by table name, saves one table
 * under a given name, and offers initialize and close calls.
 */
package com.meldatec.coach.sys;

import com.meldatec.coach.content.dataobjects.VersionTableData;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Map;

public interface FileAccess {
	public String readFile(String fileName);

	public Map<String, VersionTableData> loadVersionTables() throws CoachException;

	public void saveVersionTable(VersionTableData data, String tableName) throws CoachException;

	public void close();

	public void checkAndInitialize();
}
