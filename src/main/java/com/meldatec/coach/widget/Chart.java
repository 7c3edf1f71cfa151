package com.meldatec.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;

/**
 * Common class for canvas-based charts in Coach.
 * 
 * USAGE:
 * Add this as view in the xml file, with the position and dimensions specific to the chart. The chart's contents
 * (labels and data) will have to be set programmatically.
 * 
 */
public abstract class Chart extends RelativeLayout {

	public static enum Orientation {
		HORIZONTAL, VERTICAL
	};

	public static enum ChartLayout {
		COLUMN_BASED, ROW_BASED, SCATTERED
	};

	public static enum DataMode {
		STATIC, DATA_BASED
	};

	protected ChartLayout layoutMode = ChartLayout.COLUMN_BASED;

	protected DataMode dataMode = DataMode.STATIC;

	protected String[] labels;
	protected ChartSeries[] series;

	public Orientation orientation = Orientation.HORIZONTAL;
	/**
	 * ARGB ints; 0xff555555 is opaque grey, and the fill's alpha 0x04 is 4 of 255.
	 */
	public int textColor = 0xff555555;
	public int fillColor = 0x04000000; // transparent black
	public String unit = "%";
	public float maxValue = 100;
	public float minValue = 0;

	TextView labelView;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		labelView = new TextView(getContext());
		labelView.setVisibility(View.VISIBLE);
		labelView.setBackground(getResources().getDrawable(R.drawable.white_bubble));
		labelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Called from the base constructor, before labelView is created and before subclass field
	 * initializers run.
	 */
	protected abstract void init(Context context);

	public void setLabels(String... labels) {
		this.labels = labels;
		refresh();
	}

	/**
	 * Null entries are dropped and the rest stored in reverse order, e.g. (a, null, b) becomes [b,
	 * a].
	 */
	public void setSeries(ChartSeries... seriesList) {
		int count = 0;
		for (ChartSeries s : seriesList) {
			if (s != null) {
				count++;
			}
		}

		this.series = new ChartSeries[count];
		for (ChartSeries s : seriesList) {
			if (s != null) {
				series[--count] = s;
			}
		}
		refresh();
	}

	/**
	 * Unlike setLabels and setSeries, the color setters do not invalidate; new colors appear on
	 * the next redraw.
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
	
	public void setColors(int fillColor, int textColor) {
		this.fillColor = fillColor;
		this.textColor = textColor;
	}

	/**
	 * @param mode ordinal of the DataMode, e.g. 0 for STATIC
	 */
	public void setMode(int mode) {
		this.dataMode = DataMode.values()[mode];
	}

	protected void refresh() {
		invalidate();
	}

}
