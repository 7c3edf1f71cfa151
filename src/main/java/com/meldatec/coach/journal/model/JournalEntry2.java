/*
 * Mutable holder for one journal entry: sequence id, code base id, database version, key, user id,
 * action type, table name, data string and action time, with no checks on any value. ActionType
 * gives each kind of action a numeric code and a one-letter name, and finds a constant by its code
 * through a static map.
 */
package com.meldatec.coach.journal.model;

import java.util.Calendar;
import java.util.HashMap;

public class JournalEntry2
{
    int seqId,codeBaseId,dbVersion;
    
    String key;
    
    int userId;
    ActionType actionType;
    String tableName;
    String data;
    
    Calendar actionTime;
    
    public JournalEntry2()
    {
    }

    
    public void setUserId(int aUserId)
    {
        userId = aUserId;
    }

    /**
     * @return the actionType
     */
    public ActionType getActionType()
    {
        return actionType;
    }

    /**
     * @param actionType the actionType to set
     */
    public void setActionType(ActionType actionType)
    {
        this.actionType = actionType;
    }

    /**
     * @return the tableName
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * @return the data
     */
    public String getData()
    {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data)
    {
        this.data = data;
    }

    /**
     * @return the actionTime
     */
    public Calendar getActionTime()
    {
        return actionTime;
    }

    /**
     * @param actionTime the actionTime to set
     */
    public void setActionTime(Calendar actionTime)
    {
        this.actionTime = actionTime;
    }


    /**
     * @param seqId the seqId to set
     */
    public void setSeqId(int seqId)
    {
        this.seqId = seqId;
    }


    /**
     * @return the codeBaseId
     */
    public int getCodeBaseId()
    {
        return codeBaseId;
    }


    /**
     * @param codeBaseId the codeBaseId to set
     */
    public void setCodeBaseId(int codeBaseId)
    {
        this.codeBaseId = codeBaseId;
    }


    /**
     * @return the dbVersion
     */
    public int getDbVersion()
    {
        return dbVersion;
    }


    /**
     * @param dbVersion the dbVersion to set
     */
    public void setDbVersion(int dbVersion)
    {
        this.dbVersion = dbVersion;
    }


    /**
     * @return the key
     */
    public String getKey()
    {
        return key;
    }


    /**
     * @param key the key to set
     */
    public void setKey(String key)
    {
        this.key = key;
    }


    @Override
    public String toString()
    {
        return "JournalEntry [seqId=" + seqId + ", codeBaseId=" + codeBaseId + ", dbVersion=" + dbVersion + ", userId=" + userId + ", actionType=" + actionType + ", tableName=" + tableName + ", data=" + data + ", key=" + key + ", actionTime=" + actionTime + "]";
    }
     
    /**
     * Each constant carries a numeric code and a one-letter name; fromCode reads a map from code
     * to constant.
     */
    public static enum ActionType
    {
        /**
         * Codes 1, 2, 3 and 99 map to names I, U, D and T, and every code must stay unique or a
         * later constant replaces an earlier one in codeLookup.
         */
        INSERT(1,"I"),UPDATE(2,"U"),DELETE(3,"D"), TEMP(99, "T");;
        
        int code=-1;
        /**
         * This field is separate from Enum.name(): INSERT.getName() gives "I" while INSERT.name()
         * gives "INSERT".
         */
        String name="?";
        
        /**
         * This map is created before the static block below fills it; both run after all constants
         * exist, so values() is complete when they loop.
         */
        private static HashMap<Integer,ActionType> codeLookup=new HashMap<Integer,JournalEntry2.ActionType>();
        
        static
        {
            for(ActionType a:ActionType.values())
            {
                codeLookup.put(a.getCode(),a);
            }
        }
        
        /**
         * Declared after the first static block and before its own block, which follows field
         * order: the map must exist before the loop puts entries into it.
         */
        private static HashMap<String,ActionType> nameLookup=new HashMap<String,JournalEntry2.ActionType>();
        
        static
        {
            for(ActionType a:ActionType.values())
            {
                nameLookup.put(a.getName(),a);
            }
        }
        
        ActionType(int code,String name)
        {
            this.code=code;
            this.name=name;
        }
        
        public int getCode()
        {
            return code;
        }
        
        public String getName()
        {
            return name;
        }
        
        /**
         * Returns null for a code with no constant, so fromCode(4) is null while fromCode(99) is
         * TEMP.
         */
        public static ActionType fromCode(int code)
        {
            return codeLookup.get(code);
        }
    }
}
