/*
 * Reads a three-level journal map, taking the map at key 1 and then the entry at key 18 inside it.
 * An empty map stands in when either level is absent; it is not stored back into aJournal. The
 * listener is told progress 1.0 before the result is returned.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.journal.model.JournalRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RewardLookup
{
    public static Map<String, List<JournalRecord>> lookupRewardMap(Map<Integer, Map<Integer, Map<String, List<JournalRecord>>>> aJournal,
            BackupRestoreManager.ProgressListener aProgressListener)
    {
        Map<String, List<JournalRecord>> returnMap = null;
        
        Map<Integer, Map<String, List<JournalRecord>>> authMap = aJournal.get(1);
        if (null == authMap)
        {
            authMap = new HashMap<Integer, Map<String, List<JournalRecord>>>();
        }
        
        Map<String, List<JournalRecord>> rewardMap = authMap.get(18);
        
        if (null == rewardMap)
        {
            rewardMap = new HashMap<String, List<JournalRecord>>();
        }
        returnMap = rewardMap;
        // Reported even when the result is an empty fallback; a null listener throws
        // NullPointerException here.
        aProgressListener.update(1.0);
        
        return returnMap;
    }
}
