/*
 * A subclass of JournalEntry that adds no fields or methods, so it differs from its parent only in
 * its type.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class RegularJournalEntry extends JournalEntry {

}
