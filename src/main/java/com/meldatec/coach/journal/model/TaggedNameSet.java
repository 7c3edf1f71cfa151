/*
 * Holds a name together with two sorted sets of strings, one included and one excluded. addName
 * puts each string into one of the two sets, and getAllNames returns a new sorted union of both.
 */
package com.meldatec.coach.journal.model;

import java.util.Set;
import java.util.TreeSet;

public class TaggedNameSet
{
    String    name;
    Set<String> includedNames = new TreeSet<String>();
    Set<String> excludedNames = new TreeSet<String>();
    
    public TaggedNameSet(String aName)
    {
        name = aName;
    }
    
    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * The flag picks the set; a name added once each way sits in both, and a null name makes
     * TreeSet throw NullPointerException.
     */
    public void addName(String aName, boolean addToIncludedList)
    {
        if(addToIncludedList)
            includedNames.add(aName);
        else
            excludedNames.add(aName);
    }
    
    /**
     * Returns the live set, so changes through it alter this object.
     */
    public Set<String> getIncludedNames()
    {
        return includedNames;
    }
    

    
    /**
     * For included {b} and excluded {a, b} this returns a new set [a, b].
     */
    public Set<String> getAllNames()
    {
        Set<String> set = new TreeSet<String>();
        set.addAll(includedNames);
        set.addAll(excludedNames);
        return set;
    }
    
}
