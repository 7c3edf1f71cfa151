/*
 * Holds one journal entry as a plain mutable bean: its ids, type, title, date, notes, image,
 * program name, two UI flags and the item fields it carries. Defaults make a new entry usable
 * without setup, and compareTo orders entries by date with the newest first.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *This class has all the attributes for JournalEntry .
 *
 */

public class JournalEntry implements Comparable<JournalEntry> {

    /**
     * Starts at -1 and keeps that value until setJournalId is called; the four sequence ids below
     * share the same -1 default.
     */
    private int journalId = -1;

    private int programSeqId = -1;

    private int planSeqId = -1;

    private int activitySeqId = -1;

    private int trackerSeqId = -1;

    /**
     * A new entry is REGULAR unless setJournalType changes it.
     */
    private IMenuAndDashboard.JournalEntryType journalType = IMenuAndDashboard.JournalEntryType.REGULAR;

    private String journalTitle;

    /**
     * Filled from CalendarUtil.createTodayCalendar() when each entry is built, so compareTo has a
     * date even if setJournalDate is never called.
     */
    private Calendar journalDate = CalendarUtil.createTodayCalendar();

    private String journalNotes;

    private String imageURI;

    private String programName;

    /**
     * Both flags start as true and are turned off only through their setters.
     */
    private boolean allowPhoto = true;

    private boolean editableTitle = true;

    /**
     * Starts as an empty list, so the getter returns a usable list until the setter replaces it,
     * possibly with null.
     */
    private List<JournalEntryItem> journalEntryItemList = new ArrayList<JournalEntryItem>();

    /** Getters and setters */

    /********* getters &setters ************/
    public boolean isAllowPhoto() {
        return allowPhoto;
    }

    public void setAllowPhoto(boolean allowPhoto) {
        this.allowPhoto = allowPhoto;
    }

    public int getProgramSeqId() {
        return programSeqId;
    }

    public void setProgramSeqId(int programSeqId) {
        this.programSeqId = programSeqId;
    }

    public int getPlanSeqId() {
        return planSeqId;
    }

    public void setPlanSeqId(int planSeqId) {
        this.planSeqId = planSeqId;
    }

    public int getActivitySeqId() {
        return activitySeqId;
    }

    public void setActivitySeqId(int activitySeqId) {
        this.activitySeqId = activitySeqId;
    }

    public int getTrackerSeqId() {
        return trackerSeqId;
    }

    public void setTrackerSeqId(int trackerSeqId) {
        this.trackerSeqId = trackerSeqId;
    }

    public int getJournalId() {
        return journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public IMenuAndDashboard.JournalEntryType getJournalType() {
        return journalType;
    }

    public void setJournalType(IMenuAndDashboard.JournalEntryType journalType) {
        this.journalType = journalType;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public String getJournalNotes() {
        return journalNotes;
    }

    public void setJournalNotes(String journalMessage) {
        this.journalNotes = journalMessage;
    }

    public String getImageURI() {
        return imageURI;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public Calendar getJournalDate() {
        // Returns the Calendar the entry holds, not a copy, so changing it alters this entry's
        // date and its place in a sorted list.
        return journalDate;
    }

    public void setJournalDate(Calendar journalDate) {
        this.journalDate = journalDate;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    @Override
    public int compareTo(JournalEntry journalToCompare) {
        // Compares the other entry's date against this one, reversing the natural order: if this
        // entry is a day later than the other, the result is negative and this entry sorts first.
        // A null date on either side throws.
        return journalToCompare.getJournalDate().compareTo(this.getJournalDate());
    }

    /** True indicates Journal entry title is Editable or False indicates that Journal is read-only */
    public boolean isEditableTitle() {
        return editableTitle;
    }

    /**
     * @param isEditableTitle
     *            indicates Journal entry title is Editable or False
     */
    public void setEditableTitle(boolean isEditableTitle) {
        this.editableTitle = isEditableTitle;
    }

    /**
     * Returns the Journal Entry list for a journal id
     */
    @CoachContentObject
    public List<JournalEntryItem> getJournalEntryItemList() {
        // Returns the live list, so items added through it become part of this entry.
        return journalEntryItemList;
    }

    /**
     * Sets the Journal Entry list for a journal id
     * 
     * @param journalEntryItemList
     */
    public void setJournalEntryItemList(List<JournalEntryItem> journalEntryItemList) {
        this.journalEntryItemList = journalEntryItemList;
    }
}
