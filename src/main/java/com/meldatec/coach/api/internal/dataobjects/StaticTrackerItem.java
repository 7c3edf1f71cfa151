/*
 * A TrackerItem subclass that adds nothing beyond the inherited ids.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class StaticTrackerItem extends TrackerItem{
}
