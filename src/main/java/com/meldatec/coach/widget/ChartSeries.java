package com.meldatec.coach.widget;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * Values, markers and tooltips are all keyed by the x-axis label string.
 */
class ChartSeries {
	
	public Paint linePaint, areaPaint, pointPaint;
	public Map<String, Float> values;
	public String label;
	public Map<String, ImageLabel> markers;
	/**
	 * Hidden series get no markers, tooltips or marker-height share, but LineChart still draws
	 * their area, line and points.
	 */
	public boolean visible = false;
	public int priority = -1;
	/**
	 * Only labels present as keys show a tooltip; removing the key hides it.
	 */
	public Map<String,String> tooltips = new HashMap<String, String>();

	/**
	 * Returns true if a series has area.
	 */
	public boolean hasArea()
	{
		return areaPaint != null;
	}
	
	/**
	 * Returns true if a line is present on the graph.
	 */
	public boolean hasLine()
	{
		return linePaint != null;
	}
	
	/**
	 * Returns true if points are drawn on the graph.
	 */
	public boolean hasPoints()
	{
		return pointPaint != null;
	}

	/**
	 * Returns the Paint object for the area.
	 */
	public Paint getAreaPaint()
	{
		return areaPaint;
	}
	
	/**
	 * Returns the Paint object for the line.
	 */
	public Paint getLinePaint()
	{
		return linePaint;
	}
	
	/**
	 * Returns the Paint object for points.
	 */
	public Paint getPointPaint()
	{
		return pointPaint;
	}
	
	/**
	 * Returns whether this series is visible or not.
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets the markers for this series.
	 */
	public void setMarkers(Map<String, ImageLabel> markers) {
		this.markers = markers;
	}
	
	/**
	 * Returns the markers for this series.
	 */
	public Map<String, ImageLabel> getMarkers(){
		return markers;
	}
	
	/**
	 * Sets the tooltip text for a label.
	 */
	public void putTooltip(String key, String val) {
		this.tooltips.put(key, val);
	}

	/**
	 * Removes the tooltip for a label.
	 */
	public void removeTooltip(String key) {
		tooltips.remove(key);
	}

	/**
	 * Stores the value for a label.
	 */
	public void putValue(String index, float value) {
		if (values == null) {
			// Created on the first write, so a series starts with no values.
			values = new HashMap<String, Float>();
		}
		values.put(index, value);
	}
	
	/**
	 * Returns the value stored for a label, or 0 if there is none.
	 */	
	public float getValue(String label) {
		// A missing label reads as 0, so it plots at value 0.
		return (values != null && values.containsKey(label)) ? values.get(label) : 0;
	}
}
