/*
 * Carries a journal record's id, code base id, database version, table name, key, action type and
 * action time in private fields that only the constructor sets. It extends JSONObject, so any JSON
 * content added through the inherited methods is kept apart from these fields and never changes
 * them.
 */
package com.meldatec.coach.journal.model;

import java.util.Calendar;

import org.json.JSONObject;

public class JournalRecord extends JSONObject
{
    private long id = -1;
    private int  codeBaseId = -1, dbVersion = -1;

    private String tableName = null;
    private String key = null;

    private JournalEntry2.ActionType actionType = null;
    private Calendar   actionTime = null;

    /**
     * The implicit no-argument JSONObject constructor runs first, so the JSON content starts
     * empty.
     */
    public JournalRecord(long id, int codeBaseId, int dbVersion, String tableName, String key, JournalEntry2.ActionType actionType, Calendar actionTime)
    {
        this.id = id;
        this.codeBaseId = codeBaseId;
        this.dbVersion = dbVersion;
        this.tableName = tableName;
        this.key = key;
        this.actionType = actionType;
        this.actionTime = actionTime;
    }

    public long getId()
    {
        return id;
    }

    public int getCodeBaseId()
    {
        return codeBaseId;
    }

    public int getDbVersion()
    {
        return dbVersion;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getKey()
    {
        return key;
    }
  
    public JournalEntry2.ActionType getActionType()
    {
        return actionType;
    }

    public Calendar getActionTime()
    {
        return actionTime;
    }

}
