/*
 * Contract for an input cell that writes its edited value into its tracker item and returns that
 * item.
 */
package com.meldatec.coach.app.trackers.widgets;

import com.meldatec.coach.api.dataobjects.TrackerInputItem;

interface InputItemSource { TrackerInputItem readItem(); }
