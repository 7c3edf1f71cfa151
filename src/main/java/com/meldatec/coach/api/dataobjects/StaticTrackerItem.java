/*
 * Wraps an internal static tracker item, handing it to TrackerItem and keeping a typed reference
 * so toInternal returns the specific internal type; it adds no fields and no parcel code of its
 * own.
 */
package com.meldatec.coach.api.dataobjects;

/**
 * A tracker item that is not logged.
 * 
 * @see TrackerItem
 */
public class StaticTrackerItem extends TrackerItem {

	private final com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem delegate;

	public StaticTrackerItem(com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem toInternal() {
		return delegate;
	}

	public StaticTrackerItem() {
		this(new com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem());
	}
}
