package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatec.coach.app.R;

/**
 * A view for displaying line charts
 * Features that can be supported are area,line,points and title
 */
public class LineChart extends Chart 
{
	
    /** The top caption. */
    String topCaption;
    
    /** The bottom caption. */
    String bottomCaption;
    
    /** The y axis title. */
    String yAxisTitle;
    
    /** The grid line count. */
    int gridLineCount = 3;

	/**
	 * Shared by all overlay drawing, so each block sets its own style, colour and text size before
	 * use.
	 */
	private Paint paint = new Paint();

	int pointRadius = 15;

	/**
	 * Null means the column centres must be rebuilt; onDraw rebuilds them from the current width
	 * and labels.
	 */
	float[] xPositions = null;

	float columnWidth = 0;

	Paint labelPaint;
	
	/** Whether to show the legend */
	boolean showLegend = true;
	
	/** The value that is being dragged */
	float dragStartValue;
	
	/** The series that is being dragged */
	ChartSeries selectedSeries;
	
	/** The text size  of the legend text */
	float legendTextSize = 1.0f;

	/** Text size of y-axis title */
	float titleTextSize = 1.0f;

	/** Text size of labels  */
	float labelTextSize = 1.0f;
	
	/** A location of this view */
	int[] location = new int[2];
	
	/** Rect defining the view bounds */
	RectF bounds = new RectF(0,0,0,0);

	int legendSpacing = 30;

	/** Toggles which way a string is rotated */
	boolean rotateTitleBackwards = false;

	/**
	 * Any value of zero or less makes getMaxMarkerHeight measure again; otherwise the cached value
	 * is returned.
	 */
	private float maxMarkerHeight = -1;

	/**
	 * Creates line chart object.
	 *
	 * @param context  the context
	 */
	public LineChart(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Creates line chart object.
	 *
	 * @param context  the context
	 * @param attrs  the attrs		
	 */
	public LineChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Initializes the default properties of the line chart.
	 *
	 * @param context  the context
	 */
	@Override
	protected void init(Context context)
	{
		setPadding(0, 0, 0, 0);
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);

		legendTextSize = getResources().getDimensionPixelSize(R.dimen.programs_line_chart_x_label_size);
		labelTextSize = getResources().getDimensionPixelSize(R.dimen.programs_line_chart_x_label_size);
		titleTextSize = getResources().getDimensionPixelSize(R.dimen.programs_line_chart_y_label_size);
	}
	
	/**
	 * Sets labels.
	 *
	 * @param labels  the labels
	 */
	@Override
	public void setLabels(String... labels)
	{
		super.setLabels(labels);
		// The label count sets the column layout, so cached positions go stale and are rebuilt on
		// the next draw.
		xPositions = null;
	}	
	
	/**
	 * Sets y axis title.
	 *
	 * @param title  the title
	 */
	public void setFocusLabel(String title)
	{
		yAxisTitle = title;
	}

	/**
	 * Sets top caption, which onDraw places at the min value.
	 *
	 * @param caption  the caption
	 */
	public void setMinLabel(String caption) {
		topCaption = caption;
	}

	/**
	 * Sets bottom caption, which onDraw places at the max value.
	 *
	 * @param caption  the caption
	 */
	public void setMaxLabel(String caption) {
		bottomCaption = caption;
	}

	/**
	 * finds a series in line charts.
	 *
	 * @param label  the label for the series to be searched in the list of
	 *            chart series
	 */
	public ChartSeries findSeries(String label)
	{
		if (series != null) {
			for (ChartSeries s: series) {
				if (s != null && s.label != null && s.label.equals(label)) {
					return s;
				}
			}
			return null;
		} else {
			return new ChartSeries();
		}
	}

	/**
	 * Sets a number of series in the chart.
	 *
	 * @param dataSeries  the series
	 */
	@Override
	public void setSeries(ChartSeries... dataSeries) {
		// Drops the marker icons and tooltip view of the previous series before the new ones are
		// added.
		removeAllViews();
		xPositions = null;
		for (int j = 0; j < dataSeries.length; j++) {
			selectedSeries = dataSeries[j];
			final ChartSeries markerSeries = dataSeries[j];
			if (selectedSeries != null && selectedSeries.isVisible())
			{
				for (final String key: selectedSeries.getMarkers().keySet())
				{
					final ImageLabel imageLabel = selectedSeries.getMarkers().get(key);
					final ImageView view = imageLabel.getIcon();
					// Press records the starting value, drag writes a new value and picks a
					// tooltip, release clears the tooltip.
					view.setOnTouchListener(new OnTouchListener()
					{
						boolean dragging = false;;
						

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean handled = false;
							
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// In this case, pressing the button first computes the value of the
								// marker before a drag has occurred and stores it. 
								selectedSeries = markerSeries;
								dragStartValue = selectedSeries.getValue(key);
								dragging = true;
								handled = true;
								break;
							// If the button is released, the tooltip is removed from view.
							case MotionEvent.ACTION_UP:
								selectedSeries.removeTooltip(key);
								dragging = false;
								handled = true;
								break;
							case MotionEvent.ACTION_MOVE:
								if (dragging) {
									((ViewGroup)v.getParent()).getLocationOnScreen(location);
									// yToValue clamps to minValue..maxValue, so dragging past the
									// plot edges pins the marker there.
									float value = yToValue(event.getRawY() - location[1]);
									selectedSeries.putValue(key, value);
									
									// If the marker is set to be above some threshold value, the label
									// that is shown upon reaching that threshold height is set.
									// If the marker is below a threshold value, the subtitle is set.
									// If the marker is between these two thresholds, no label is set.
									// The onDraw() method checks whether the marker has a label set
									// and displays the label if so.
									value = selectedSeries.getValue(key);
									// getKind is the distance from the start value that must be
									// passed. Example: start 5 and kind 2 give the label above 7,
									// the subtitle below 3, and no tooltip in between.
									if (value > dragStartValue + imageLabel.getKind() && imageLabel.hasLabel())
									{
										selectedSeries.putTooltip(key, imageLabel.getLabel());
									} 
									else if (value < dragStartValue - imageLabel.getKind() && imageLabel.hasSubtitle())
									{
										selectedSeries.putTooltip(key, imageLabel.getSubtitle());
									}
									else
									{
										selectedSeries.removeTooltip(key);
									}
									invalidate();
									handled = true;
								}
								break;
							default:
								break;
							}
							return handled;
						}
						
					});
					addView(view);
				}
				if (labelView.getParent() == null)
				{
					addView(labelView);
				}
			}
		}
		super.setSeries(dataSeries);
	}

	/**
	 * Sets whether to show a legend.
	 *
	 * @param show  true to show, false otherwise
	 */
	public void setLabelsVisible(boolean show)
	{
		showLegend = show;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	/**  Performs the drawing operation of the line chart. */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Positions depend on getWidth, which is only known after layout, so they are computed at
		// draw time.
		if (xPositions == null)
		{
			computeXPositions();
		}
		// Overlays go first so that the series are painted over the background and grid.
		drawOverlays(canvas);
		drawSeries(canvas);
	}
	
	/**
	 * Returns the width of the plot area.
	 *
	 * @return the plot width
	 */
	private float getPlotWidth()
	{
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}
	
	/**
	 * Returns the height of the plot area.
	 *
	 * @return the plot height
	 */
	private float getPlotHeight()
	{
		return getPlotBottom() - getPlotTop();
	}

	/**
	 * Computes the x positions of markers in the line chart.
	 */
	private void computeXPositions() {
		if (labels == null || labels.length == 0)
		{
			return;
		}
        float w = getPlotWidth();
        int l = labels.length;
        // Example: plot width 600 with 4 labels gives columnWidth 150 and centres at 75, 225, 375
        // and 525 past the left padding.
        columnWidth = w / l;
        float padding = columnWidth / 2;
        xPositions = new float[l];
        for (int i = 0; i < l; i++) {
        	xPositions[i] = getPaddingLeft() + padding + i*columnWidth;
		}
        if (series != null)
        for (ChartSeries s : series) {
    		if (s != null && s.isVisible())
    		{
                for (int i = 0; i < l; i++) {
                	// Every visible series needs a marker for every label; a missing one throws
                	// here.
                	ImageView view = s.getMarkers().get(labels[i]).getIcon();
                	// Centres the icon on its column.
                	view.setX(xPositions[i] - view.getWidth()/2);
                }
    		}
        }
	}
	
	/**
	 * Draw a single series on the line chart 
	 */
	private void drawSeries(Canvas canvas) {
		if (series == null || series.length == 0 || labels == null || labels.length == 0)
		{
			return;
		}
		// Walks backwards so that series[0] is painted last and ends up on top.
		for (int j = series.length-1; j >= 0; j--) {
			ChartSeries s = series[j];
			if (s == null) {
				continue;
			}
			
			// Draw the area under the graph.
			if (s.hasArea())
			{
				Path area = new Path();
				// The path starts and ends on the plot bottom, so the filled shape closes along
				// the baseline.
				area.moveTo(xPositions[0], getPlotBottom());
				for (int k = 0; k < labels.length; k++) {
					float value = s.getValue(labels[k]);
					area.lineTo(xPositions[k], valueToY(value));
				}
				area.lineTo(xPositions[xPositions.length-1], getPlotBottom());
				canvas.drawPath(area, s.getAreaPaint());
			}

			// Draw a line graph for this series.
			if (s.hasLine())
			{
				Path line = new Path();
				float start_value = s.getValue(labels[0]);
				line.moveTo(xPositions[0], valueToY(start_value));
				for (int k = 1; k < labels.length; k++) {
					float value = s.getValue(labels[k]);
					line.lineTo(xPositions[k], valueToY(value));
				}
				
				canvas.drawPath(line, s.getLinePaint());
			}
			
			if (s.hasPoints())
			{
				for (int k = 0; k < labels.length; k++) {
					float value = s.getValue(labels[k]);
					canvas.drawCircle(xPositions[k], valueToY(value), pointRadius, s.getPointPaint());
				}
			}
			
			if (s.isVisible())
			{
				for (int k = 0; k < labels.length; k++) {
					ImageView view = s.getMarkers().get(labels[k]).getIcon();
					float value = s.getValue(labels[k]);
					// Centres each marker icon vertically on its value.
					view.setY(valueToY(value) - view.getHeight()/2);
					view.invalidate();
				}
				
				// All series share one labelView. Because of the reverse walk, series[0] decides
				// whether it is finally shown.
				if (s.tooltips.size() == 0)
				{
					labelView.setVisibility(View.GONE);
				}
				else
				{
					for (int k = 0; k < labels.length; k++) {
						ImageView view = s.getMarkers().get(labels[k]).getIcon();
						if (s.tooltips.containsKey(labels[k]))
						{
							labelView.setText(s.tooltips.get(labels[k]));
							labelView.setVisibility((View.VISIBLE));
							// Puts the tooltip 20px above and 30px right of the marker.
							labelView.setY(view.getY() - labelView.getHeight() - 20);
							labelView.setX(view.getX() + 30);
							// If it would pass the right edge, it moves to the marker's left side,
							// but never left of x = 2.
							if (labelView.getX() + labelView.getWidth() > getPlotWidth())
							{
								labelView.setX(Math.max(2, view.getX() - 10 - labelView.getWidth()));
							}
							// Keeps the tooltip at least 2px below the top edge.
							if (labelView.getY() < 2)
							{
								labelView.setY(2);
							}
							labelView.invalidate();
						}
					}
				}
				
			}
		}

	}

	/**
	 * Draws the background for - legends, color for series and gridlines.
	 *
	 * @param canvas  the canvas to draw the background on the line chart 
	 */
	private void drawOverlays(Canvas canvas)
	{
		// -1 means unset. Color.WHITE is also -1 as an int, so a white fill or text colour turns
		// that block off.
		if (fillColor != -1) {
			// draw background.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawRect(0, getPlotTop(), getPlotWidth(), getPlotBottom(), paint);
		}
		if (textColor != -1) {
			// draw gray grid lines.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(textColor);
			if (orientation == Orientation.HORIZONTAL) {
				// Example: range 0..100 with 3 grid lines gives delta 25, so lines are drawn at 0,
				// 25, 50, 75 and 100.
				float delta = (maxValue - minValue) / (gridLineCount + 1);
		        paint.setStyle(Paint.Style.STROKE);
		        // Horizontal grid lines are always gray, whatever textColor is.
		        paint.setColor(Color.GRAY);

		        for (float i = minValue; delta > 0 && i <= maxValue; i += delta) 
				{
			        float y = valueToY(i);
			        canvas.drawLine(0, y, getPlotWidth(), y, paint);
				}
			} else if (orientation == Orientation.VERTICAL && xPositions != null) {
				for (int i = 0; i < xPositions.length; i++) {
					canvas.drawLine(xPositions[i], getPlotBottom(), xPositions[i], getPlotTop(), paint);
					canvas.drawLine(xPositions[i]-5, getPlotTop(), xPositions[i]+5, getPlotTop(), paint);
					canvas.drawLine(xPositions[i]-5, getPlotBottom(), xPositions[i]+5, getPlotBottom(), paint);
				}
			}
		}

        // draw labels
        if (labels != null) {
            paint.setTextSize(labelTextSize);
            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];
                if (label == null) {
                    label = "?";
                } 
                // The baseline sits two thirds of the way down the strip below the plot. Example:
                // height 400 and plot bottom 340 give 380.
                canvas.drawText(label, xPositions[i] - paint.measureText(label)/2, getHeight() - (getHeight() - getPlotBottom())/3, paint);
            }
        }

        // draw legends
        if (series != null && showLegend) {
        	paint.setTextSize(legendTextSize);
            // Legend entries are laid out right to left from the plot's right edge.
            int legendOffset = 0;
            for (ChartSeries s: series) {
            	Paint legendPaint;
            	if (s != null)
            	{
            		if (s.hasPoints())
            		{
            			legendPaint = s.getPointPaint();
            		}
            		else if (s.hasLine())
            		{
            			legendPaint = s.getLinePaint();
            		}
            		else if (s.hasArea())
            		{
            			legendPaint = s.getAreaPaint();
            		}
            		else
            		{
            			continue;
            		}
            		
                    // Text is measured with the series paint but drawn with the shared paint, so
                    // both must have the same size. This changes the series' own paint.
                    legendPaint.setTextSize(legendTextSize);
					// 3 * pointRadius leaves room for the legend dot and the gap after it.
					float textLength = legendPaint.measureText(s.label) + (3*pointRadius);
                    float xPos = getPlotWidth() - legendOffset - textLength;
                    float yPos = legendTextSize/2;
                    canvas.drawCircle(xPos, yPos, pointRadius, legendPaint);
                    canvas.drawText(s.label, xPos + pointRadius + 5, yPos + (legendTextSize/3), paint);
                    legendOffset += textLength + 30;
            	}
			}
        }

        // draw y-axis titles
        paint.setTextSize(titleTextSize);
        if (bottomCaption != null){
        	 canvas.drawText(bottomCaption, 0, valueToY((int)maxValue) + 30, paint);
        }
        if (topCaption != null){
        	canvas.drawText(topCaption, 0, valueToY((int)minValue) - 4, paint);
        }
        if (yAxisTitle != null) {
        	// Vertical centre of the plot area.
        	float cx = (getPlotHeight()/2) + getPlotTop();
        	Rect bounds = new Rect();
        	paint.getTextBounds(yAxisTitle, 0, yAxisTitle.length(), bounds);
        	// The rotation below must not affect later drawing, so the canvas state is saved and
        	// restored.
        	canvas.save();
        	if (rotateTitleBackwards)
        	{
	        	// Shifting by half the text width centres the rotated title on the plot. A 90
	        	// degree turn reads top to bottom.
	        	cx = cx - bounds.width()/2;
	        	canvas.rotate(90, 0, cx);
	        	canvas.drawText(yAxisTitle, 0, cx, paint);
        	}
        	else
        	{
        		// Same centring for the -90 degree turn, which reads bottom to top.
        		cx = cx + bounds.width()/2;
        		float paddingLeft = 0;
        		// Moves the rotated text in by about its ascent so the glyphs are not cut off at
        		// the left edge.
        		paddingLeft += paint.getTextSize() * 3/4;
        		canvas.rotate(-90, paddingLeft , cx);
        		canvas.drawText(yAxisTitle, paddingLeft+1, cx, paint);
        	}
        	canvas.restore();
        }
    }



	/**
	 * Returns y-position for the plot bottom
	 */
	public float getPlotBottom()
	{
		// Leaves room below the plot for marker overhang plus two label text heights, where the x
		// labels go.
		return getHeight() - getMaxMarkerHeight() - (2*labelTextSize);
	}
	
	/**
	 * Returns y-position for the plot top
	 */
	public float getPlotTop()
	{
		float top = getMaxMarkerHeight();
		if (showLegend) 
		{
			// The legend row takes 1.5 times the legend text size, rounded down to whole pixels.
			top += ((int)(legendTextSize*1.5));
		}		
		return top;
	}

	/**
	 * Finds the maximum height for markers on this chart
	 * 
	 * @return maximum height for markers
	 */
	private float getMaxMarkerHeight() {
		// The floor of pointRadius/1.5 (10 with the default radius 15) is positive, so the first
		// call fixes the cached value.
		if (maxMarkerHeight <= 0)
		{
			maxMarkerHeight = (pointRadius/1.5f);
			if (series != null)
			{
				for (ChartSeries s: series)
				{
					if (s != null && s.isVisible())
					{
						for (ImageLabel label: s.getMarkers().values())
						{
							// Two thirds of the tallest visible marker icon.
							maxMarkerHeight = Math.max(maxMarkerHeight, label.getIcon().getHeight()/1.5f);
						}
					}
				}
			}
		}
		return maxMarkerHeight;
	}
	
	/**
	 * Converts y value into real value
	 * 
	 * @param y value
	 * @return real value
	 */
	private float yToValue(float y)
	{
		float value;
		if (y < getPlotTop()) {
			value = maxValue;
		} else if (y > getPlotBottom()) {
			value = minValue;
		} else {
			float scale = (maxValue - minValue) / (getPlotHeight());
			// Example: range 0..100 with plot top 50 and bottom 250 gives scale 0.5, so y = 150
			// maps to 50.
			value = minValue + (getPlotBottom() - y) * (scale);
		}
		return value;
	}
	
	/**
	 * Converts value into y
	 * 
	 * @param value
	 * @return y value
	 */
	private float valueToY(float value)
	{
		float delta = getPlotBottom() - getPlotTop();
		// Inverse of yToValue. Screen Y grows downward, so maxValue maps to the plot top and
		// minValue to the bottom.
		return delta - ((value - minValue) / (maxValue - minValue)) * delta + getPlotTop();
	}
}
