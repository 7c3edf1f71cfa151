/*
 * A table-like input tracker. One list holds the per-column items, and a list of lists holds the
 * rows of items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerInput extends ActivityTracker {
	private List<TrackerInputItem> columnCfgs;

	/**
	 * Each inner list is one row. Nothing here checks that a row has the same length as
	 * columnCfgs.
	 */
	private List<List<TrackerInputItem>> rows;


	@CoachContentObject
	public List<TrackerInputItem> getColumnCfgs() {
		return columnCfgs;
	}

	public void setColumnCfgs(List<TrackerInputItem> columnCfgs) {
		this.columnCfgs = columnCfgs;
	}
	@CoachContentObject
	public List<List<TrackerInputItem>> getRows() {
		return rows;
	}

	public void setRows(List<List<TrackerInputItem>> rows) {
		this.rows = rows;
	}

}
