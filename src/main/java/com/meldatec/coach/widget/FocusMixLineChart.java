/*
 * Builds two line-chart series from focus mixes: a program series drawn with faint gray paints,
 * and a user series with orange points and icon markers. Each series maps a category's display
 * text to its value. The chart's labels come from the mix that has supplied the most items so far.
 * Both draw methods hand the superclass the pair [programSeries, focusSeries], so a series that
 * has not been drawn yet is passed as null. getFocusMix reads values back from the user series,
 * using the same display-text labels, into the FocusMix last drawn.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatec.coach.api.dataobjects.FocusItem;
import com.meldatec.coach.api.dataobjects.FocusMix;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to handle drawing the user and program focus mix series
 * @see LineChart
 *
 */
public class FocusMixLineChart extends LineChart {
	private Paint orangePaint, strokePaint, fillPaint, faintStrokePaint, faintFillPaint;
	private ChartSeries focusSeries;
	private ChartSeries programSeries;
	CoachFactory coachFactory;
	FocusMix focusMix;
	/**
	 * These are default series titles. The draw methods replace them with a mix's non-empty title,
	 * and the replacement persists for later lookups.
	 */
	String focusTitle = "My_Focus";
	String programTitle = "Program_Focus";
	
	/**
	 * Create a new focus mix chart within a given context
	 * @param context
	 */
	public FocusMixLineChart(Context context) {
		super(context);
		initPaints();
	}
	
	/**
	 * Required to inflate View from XML layout
	 * @param context
	 * @param attrs
	 */
	public FocusMixLineChart(Context context, AttributeSet attrs){
		super(context,attrs);
		initPaints();
	}
	
	public void setCoachFactory(CoachFactory coachFactory) {
		this.coachFactory = coachFactory;
	}
	
	/**
	 * Both constructors call this, so every instance gets these paints and vertical orientation.
	 * The faint paints use alpha 40 out of 255, about 16% opacity, so the program series reads
	 * fainter than the user series.
	 */
	private void initPaints() {
		
		orangePaint = new Paint();
		orangePaint.setColor(getResources().getColor(R.color.Orange));
		
		strokePaint = new Paint();
		strokePaint.setColor(getResources().getColor(R.color.light_gray));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);		
		
		fillPaint = new Paint();
		fillPaint.setColor(getResources().getColor(R.color.light_gray));
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		faintStrokePaint = new Paint();
		faintStrokePaint.setColor(getResources().getColor(R.color.light_gray));
		faintStrokePaint.setAlpha(40);
		faintStrokePaint.setStyle(Paint.Style.STROKE);
		faintStrokePaint.setStrokeWidth(3);	
		
		
		faintFillPaint = new Paint();
		faintFillPaint.setColor(getResources().getColor(R.color.light_gray));
		faintFillPaint.setAlpha(40);
		faintFillPaint.setStyle(Paint.Style.FILL);
		
		this.orientation = Chart.Orientation.VERTICAL;
	}
	
	/**
	 * Draws the user series hidden, with no line paint, light gray stroke for the area and orange
	 * points.
	 */
	public void setUserFocusMix(FocusMix focusMix) {
		drawFocusSeries(focusMix, false,null, strokePaint,orangePaint);
	}
	
	/**
	 * Uses the same paints as setUserFocusMix, but isFlag decides whether the series is visible.
	 */
	public void drawFocusMixWithFlag(FocusMix focusMix, boolean isFlag) {
		drawFocusSeries(focusMix, isFlag, null, strokePaint, orangePaint);
	}

	
	/**
	 * Returns the focus mix with values taken from the chart's focus series
	 */
	public FocusMix getFocusMix() {
		// Reuses the mix stored by drawFocusSeries, so its FocusItems are updated in place. When
		// no mix has been drawn, a fresh FocusMix is created instead.
		if (focusMix == null) {
			focusMix = new FocusMix();
		}
		// focusTitle tracks any title drawFocusSeries took from the mix, which keeps this lookup
		// on the series it created. If no series has that label, the mix is returned unchanged.
		ChartSeries series = findSeries(focusTitle);
		if (series != null) {
			List<FocusItem> focusItems = focusMix.getFocusItems();
			if (focusItems != null) {
				for(FocusItem focusItem: focusItems) {
					String label = getItemLabel(focusItem);
					float value = series.getValue(label);
					// Chart values are floats and the cast truncates toward zero, so 3.7 becomes
					// 3.
					focusItem.setFocusValue((int)value);
				}
				focusMix.setFocusItems(focusItems);
			}
		}
		return focusMix;
	}
	public void drawFocusSeries(FocusMix focusMix, boolean visibleFlag, Paint linePaint, Paint areaPaint, Paint pointPaint) {
		// A null mix or a null item list is ignored and leaves the previous series, mix and labels
		// in place.
		if (focusMix != null && focusMix.getFocusItems() != null) {

			this.focusMix = focusMix;
			focusSeries = new ChartSeries();
			if(null != focusMix.getTitle() && !focusMix.getTitle().isEmpty()) {
				focusTitle = focusMix.getTitle();
			}
			focusSeries.label =focusTitle;
			focusSeries.values = buildValueMap(focusMix);
			focusSeries.linePaint = linePaint;
			focusSeries.areaPaint = areaPaint;
			focusSeries.pointPaint = pointPaint;
			focusSeries.visible = visibleFlag;
			focusSeries.setMarkers(buildIconMap(focusMix));
			// Labels are replaced only when none exist or this mix has more items. For example,
			// labels of length 4 are replaced by a 5-item mix but kept for a 3-item one.
			if(labels == null || focusMix.getFocusItems().size() > labels.length ) {
				this.setLabels(buildLabels(focusMix));
			}
			// The series order is always program first, then user.
			this.setSeries(new ChartSeries[] {programSeries, focusSeries});
		}
	}
	
	public void setProgramFocusMix(FocusMix programMix) {
		// Passes faintFillPaint as the line paint, faintStrokePaint as the area paint and
		// fillPaint for the points. Unlike the user series, no visible flag is set here.
		drawProgramSeries(programMix, faintFillPaint,faintStrokePaint,fillPaint);
	}
	
	/**
	 * Mirrors drawFocusSeries but does not keep the mix or build icon markers.
	 */
	public void drawProgramSeries(FocusMix programMix, Paint linePaint, Paint areaPaint, Paint pointPaint) {
		if (programMix != null && programMix.getFocusItems() != null) {
			programSeries = new ChartSeries();
			if(null != programMix.getTitle() && !programMix.getTitle().isEmpty()) {
				programTitle = programMix.getTitle();
			}
			programSeries.label =programTitle;
			programSeries.values = buildValueMap(programMix);
			programSeries.linePaint = linePaint;
			programSeries.areaPaint = areaPaint;
			programSeries.pointPaint = pointPaint;
			if(labels == null || programMix.getFocusItems().size() > labels.length ) {
				this.setLabels(buildLabels(programMix));
			}
			this.setSeries(new ChartSeries[] {programSeries, focusSeries});
		}
	}
	
	private String getItemLabel(FocusItem item) {
		String labelVal = item.getFocusCategoryDisplayText();
		return labelVal;
	}
		
	/**
	 * Keys are display texts, so two items with the same text leave only the later value. A null
	 * item list gives an empty map.
	 */
	private Map<String, Float> buildValueMap(FocusMix focusMix) {
		Map<String, Float> values = new HashMap<String, Float>();
		if (focusMix.getFocusItems() != null) {
			for (FocusItem focusItem : focusMix.getFocusItems()) {
				values.put(getItemLabel(focusItem), (float)focusItem.getFocusValue());
			}
		}
		return values;
	}
	
	/**
	 * Callers check getFocusItems for null first. The labels follow the item order.
	 */
	private String[] buildLabels(FocusMix focusMix) {
		String[] labels = new String[focusMix.getFocusItems().size()];
		int i = 0;
		for (FocusItem focusItem: focusMix.getFocusItems()) {
			labels[i] = getItemLabel(focusItem);
			i++;
		}
		return labels;
	}
		
	/**
	 * Each marker gets an icon sized at pointRadius*2 dp converted to pixels, plus the more and
	 * less texts for its category. Both texts stay empty when coachFactory is null, and unknown
	 * categories get the hat image. Markers are keyed by display text, the same way as the values.
	 */
	private Map<String, ImageLabel> buildIconMap(FocusMix focusMix) {
		Map<String, ImageLabel> result = new HashMap<String, ImageLabel>();
		if (focusMix.getFocusItems() != null) {
			for(FocusItem focusItem: focusMix.getFocusItems()) {
				ImageView iconView = new ImageView(getContext());
				iconView.setLayoutParams(new ViewGroup.LayoutParams(
						CommonUtils.dpToPx(getContext(), pointRadius*2),
						CommonUtils.dpToPx(getContext(), pointRadius*2)));
				String extendedFocusText="";
				String lowFocusText ="";
				switch (focusItem.getFocusCategoryType()) {
				// Each case loads both texts in one try block, so if the second lookup throws
				// CoachException the first text is kept and the second stays empty.
				case WEIGHT:
					iconView.setImageResource(R.drawable.icon_weight_orange);
					if (coachFactory != null) {
						try {
							extendedFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_MORE_WEIGHT).getObject();
							lowFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_LESS_WEIGHT).getObject();
						}catch (CoachException e) {
							// missing content leaves the text empty
						}
					}
					break;
				case NUTRITION:
					iconView.setImageResource(R.drawable.icon_food_orange);
					if (coachFactory != null) {
						try {
							extendedFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_MORE_FOOD).getObject();
							lowFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_LESS_FOOD).getObject();
						}catch (CoachException e) {
						}
					}
					break;
				case EXERCISE:
					iconView.setImageResource(R.drawable.icon_exercise_orange);
					if (coachFactory != null) {
						try {
							extendedFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_MORE_EXERCISE).getObject();
							lowFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_LESS_EXERCISE).getObject();
						}catch (CoachException e) {
						}
					}
					break;
				case STRESS:
					iconView.setImageResource(R.drawable.icon_stress_orange);
					if (coachFactory != null) {
						try {
							extendedFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_MORE_STRESS).getObject();
							lowFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_LESS_STRESS).getObject();
						}catch (CoachException e) {
						}
					}
					break;
				case SLEEP:
					iconView.setImageResource(R.drawable.icon_sleep_orange);
					if (coachFactory != null) {
						try {
							extendedFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_MORE_SLEEP).getObject();
							lowFocusText = (String) coachFactory
									.getContentInstance()
									.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS_LESS_SLEEP).getObject();
						}catch (CoachException e) {
						}
					}
					break;
				default:
					iconView.setImageResource(R.drawable.img_outputscreen_hat);
					break;
				}
				ImageLabel moreLessLabel = new ImageLabel(iconView, extendedFocusText, lowFocusText);
				result.put(getItemLabel(focusItem), moreLessLabel);
			}
		}
		// Clears the inherited xPositions field. drawFocusSeries reaches this before calling
		// setSeries.
		this.xPositions = null;
		return result;
	}	
	
	
}
