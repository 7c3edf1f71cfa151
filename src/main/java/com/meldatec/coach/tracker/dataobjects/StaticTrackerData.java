package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerText;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;
import com.meldatec.coach.utils.Log;

/**
 * The Class StaticTrackerData.
 */
public class StaticTrackerData extends TrackerText implements Log.Loggable {

	/** The tracker item. */
	private StaticTrackerItem trackerItem;
	
	/** The journal id. */
	private int journalId;
	
	/** The motivation id. */
	private int motivationId;
	
	/** The tracker seq id for deep link. */
	private int trackerSeqIdForDeepLink;
	
	/** The desc cnt id. */
	protected int descCntId;
	
	/** The add or detail. */
	private String addOrDetail = "add";

	/**
	 * Gets the desc cnt id.
	 *
	 * @return the desc cnt id
	 */
	@CoachContentId(setTextMethod = "setDescription")
	public int getDescCntId() {
		// Pairs the description id with setDescription by name.
		return descCntId;
	}

	/**
	 * Sets the desc cnt id.
	 *
	 * @param descCntId the new desc cnt id
	 */
	public void setDescCntId(final int descCntId) {
		this.descCntId = descCntId;
	}
	
	/**
	 * Gets the tracker item.
	 *
	 * @return the tracker item
	 */
	@Override
	public StaticTrackerItem getTrackerItem() {
		// Reads this class's own field. The getter and setter must stay paired, or an item stored
		// through one is missed by the other.
		return trackerItem;
	}

	/**
	 * Sets the tracker item.
	 *
	 * @param trackerItem the new tracker item
	 */
	@Override
	public void setTrackerItem(final StaticTrackerItem trackerItem) {
		this.trackerItem = trackerItem;
	}

	@Override
	public void logFull(Log.IndentedLog logger) {
		// The header carries the id, the template type and whether the tracker is mandatory.
		logger.printFormatted("Text Tracker %d (%s %s); score=%d", getTrackerId(), getTemplateTrackerType(),
							  (isMandatory() ? "MANDATORY" : "OPTIONAL"),
							  -1234);

		Log.IndentedLog indentedLog = logger.indented();

		indentedLog.printField("Description", getDescCntId(), getDescription());
		// Logs the item through the overridden getter, so the item logged is the one held in this
		// class's field.
		Log.logObject(getTrackerItem(), indentedLog, "Text Item");
	}

	/**
	 * Gets the journal id.
	 *
	 * @return the journal id
	 */
	@CoachContentTagValue(tagName="JOURNAL_ID")
	public int getJournalId() {
		// Published as the JOURNAL_ID tag value; reads 0 until set.
		return journalId;
	}

	/**
	 * Sets the journal id.
	 *
	 * @param journalId the new journal id
	 */
	public void setJournalId(final int journalId) {
		this.journalId = journalId;
	}

	/**
	 * Gets the motivation id.
	 *
	 * @return the motivation id
	 */
	@CoachContentTagValue(tagName="MOTIVATION_ID")
	public int getMotivationId() {
		// Published as the MOTIVATION_ID tag value; reads 0 until set.
		return motivationId;
	}

	/**
	 * Sets the motivation id.
	 *
	 * @param motivationId the new motivation id
	 */
	public void setMotivationId(final int motivationId) {
		this.motivationId = motivationId;
	}

	/**
	 * Gets the tracker seq id for deep link.
	 *
	 * @return the tracker seq id for deep link
	 */
	@CoachContentTagValue(tagName="TRACKER_SEQ_ID")
	public int getTrackerSeqIdForDeepLink() {
		// Published as the TRACKER_SEQ_ID tag value; reads 0 until set.
		return trackerSeqIdForDeepLink;
	}

	/**
	 * Sets the tracker seq id for deep link.
	 *
	 * @param trackerSeqIdForDeepLink the new tracker seq id for deep link
	 */
	public void setTrackerSeqIdForDeepLink(final int trackerSeqIdForDeepLink) {
		this.trackerSeqIdForDeepLink = trackerSeqIdForDeepLink;
	}

	/**
	 * Gets the adds the or detail.
	 *
	 * @return the adds the or detail
	 */
	@CoachContentTagValue(tagName = "ADD_DETAIL")
	public String getAddOrDetail() {
		// Published as the ADD_DETAIL tag value. It reads "add" until set, and the setter accepts
		// any string, null included.
		return addOrDetail;
	}

	/**
	 * Sets the adds the or detail.
	 *
	 * @param addOrDetail the new adds the or detail
	 */
	public void setAddOrDetail(final String addOrDetail) {
		this.addOrDetail = addOrDetail;
	}
}
