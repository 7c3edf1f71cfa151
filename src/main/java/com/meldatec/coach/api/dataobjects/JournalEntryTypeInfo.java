package com.meldatec.coach.api.dataobjects;

import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * The Class JournalEntryTypeInfo.
 */
public class JournalEntryTypeInfo {

	/** The wrapped internal object. */
	private final com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo delegate;

	/**
	 * Wraps the given internal journal entry type info.
	 *
	 * @param journalEntryTypeInfoInternal the journal entry type info internal
	 */
	public JournalEntryTypeInfo(
			com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo journalEntryTypeInfoInternal) {
		// The wrapper keeps the given internal object itself, not a copy, so later changes made
		// through either one are seen by both.
		delegate = journalEntryTypeInfoInternal;
	}

	/**
	 * Returns the same internal instance this wrapper reads and writes, so changing it also
	 * changes this object.
	 */
	public com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo toInternal() {
		return delegate;
	}

	/**
	 * Instantiates a new journal entry type info.
	 */
	public JournalEntryTypeInfo() {
		// A new internal object gives the no-argument form its own state, shared with nothing
		// else.
		this(
				new com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo());
	}

	/**
	 * Gets the journal entry type.
	 *
	 * @return the journalEntryType
	 */
	public IMenuAndDashboard.JournalEntryType getJournalEntryType() {
		// The type is stored in its internal enum form and converted on every read and write, so
		// the API and internal enums must stay mapped to each other.
		return DataObjectConverter
				.toApiMenuJournalEntryType(delegate.getJournalEntryType());
	}

	/**
	 * Sets the journal entry type.
	 *
	 * @param journalEntryType the journalEntryType to set
	 */
	public void setJournalEntryType(
			IMenuAndDashboard.JournalEntryType journalEntryType) {
		delegate.setJournalEntryType(DataObjectConverter
				.toInternalMenuJournalEntryType(journalEntryType));
	}

	/**
	 * Gets the header name.
	 *
	 * @return the headerName
	 */
	public String getHeaderName() {
		return delegate.getHeaderName();
	}

	/**
	 * Sets the header name.
	 *
	 * @param headerName the headerName to set
	 */
	public void setHeaderName(String headerName) {
		delegate.setHeaderName(headerName);
	}

	/**
	 * Gets the display name.
	 *
	 * @return the displayName
	 */
	public String getDisplayName() {
		return delegate.getDisplayName();
	}

	/**
	 * Sets the display name.
	 *
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		delegate.setDisplayName(displayName);
	}

}
