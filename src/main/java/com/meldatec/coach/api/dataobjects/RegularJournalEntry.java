/*
 * Wraps an internal regular journal entry, passing it to JournalEntry and keeping a typed
 * reference so toInternal returns the specific internal type; it declares no no-argument
 * constructor.
 */
package com.meldatec.coach.api.dataobjects;

public class RegularJournalEntry extends JournalEntry {

	private final com.meldatec.coach.api.internal.dataobjects.RegularJournalEntry delegate;

	public RegularJournalEntry(
			com.meldatec.coach.api.internal.dataobjects.RegularJournalEntry delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.RegularJournalEntry toInternal() {
		return delegate;
	}
}
