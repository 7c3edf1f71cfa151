/*
 * Pairs a journal entry type with a header name and a display name as a plain bean; every field
 * starts null and changes only through its setter, with no checks.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;

/**
 * This class has all the attributes for JournalEntryTypeInfo .
 *
 */

public class JournalEntryTypeInfo {
    /**
     * Has no default, unlike the REGULAR default in JournalEntry.
     */
    private IMenuAndDashboard.JournalEntryType journalEntryType;

    private String headerName;

    private String displayName;

    /********* Getters &Setters   ****************/

    public IMenuAndDashboard.JournalEntryType getJournalEntryType() {
        return journalEntryType;
    }

    public void setJournalEntryType(IMenuAndDashboard.JournalEntryType journalEntryType) {
        this.journalEntryType = journalEntryType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
