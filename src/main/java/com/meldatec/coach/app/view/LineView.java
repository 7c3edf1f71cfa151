/*
 * Draws two groups of line series, original and modified, over dashed vertical column guides, each
 * point animating from its previous place to a target computed from its integer value. onMeasure
 * stores the height and calls layoutChart, which takes the row count from the largest value, lays
 * out column x and row y positions, then creates, retargets or trims GraphPoints; mAnimator steps
 * every point toward its target on a 25 ms loop and invalidates. onDraw paints grid, lines and
 * dots from current positions, and a drag over a modified point replaces the point at that column
 * in each modified series with one fixed at the finger's y.
 */
package com.meldatec.coach.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldatec.coach.app.R;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class LineView extends View {

	// ==== State & data ====
	private boolean originalVisible = true;
	private boolean modifiedVisible = true;
	/**
	 * Cleared the first time modified points are built, so primaryDots is captured only once.
	 */
	private boolean firstLoad = true;

	/**
	 * Measured height stored by onMeasure; every vertical position derives from it.
	 */
	private int height;

	private int topOffset = 0;

	private ArrayList<String> columnLabels = new ArrayList<>();
	/**
	 * Holds getColumnCount() + 1 x positions, rebuilt on each layout and shared by points, grid
	 * and touch hit tests.
	 */
	private ArrayList<Integer> columnX = new ArrayList<>();

	// one list of values for each series
	private ArrayList<ArrayList<Integer>> modifiedValues;
	/**
	 * A value v is placed at row index rows - v, so values are expected between 0 and the largest
	 * value.
	 */
	private ArrayList<ArrayList<Integer>> originalValues;

	private ArrayList<Integer> modifiedYLabels = new ArrayList<>();
	/**
	 * rows + 1 y positions from the top line (index 0) to the bottom line (index rows).
	 */
	private ArrayList<Integer> originalYLabels = new ArrayList<>();

	/**
	 * Filled by drawGrid with cumulative tenths of bottomY: with bottomY 400, step 0 holds 40 and
	 * step 9 holds 400.
	 */
	private HashMap<Integer, Integer> valueSteps = new HashMap<>();

	// one list of points for each series
	private ArrayList<ArrayList<GraphPoint>> modifiedPoints = new ArrayList<>();
	/**
	 * Kept parallel to originalValues: point j of series i mirrors value j of series i.
	 */
	private ArrayList<ArrayList<GraphPoint>> originalPoints = new ArrayList<>();

	/**
	 * The canvas from the latest onDraw, handed to replacePoint from touch handling.
	 */
	private Canvas canvas;

	// **** Label Elements==
	private final int labelTextSize  = 12;

	// ==== graph style constants ====

	// Labels
	private Paint textPaint = new Paint();

	// Touching support
	private boolean touchActive = false;
	private GraphPoint hoveredPoint;
	private GraphPoint selectedPoint;
	/**
	 * Refers to the first modified series' list itself, so in-place changes to that list show
	 * through it.
	 */
	private ArrayList<GraphPoint> primaryDots;

	// Touch Activity related
	int originY = 0;
	/**
	 * Set by drawGrid, so before the first draw both are 0 and onTouchEvent ignores every move.
	 */
	int bottomY = 0;

	// ==== Figure out margins ====
	private int topMargin;
	// half width of the tick marks at both ends of each column line
	private final int tickHalfWidth = DpUtils.dpToPx(getContext(), 8);

	/**
	 * Two thirds of a column width with integer division: at density 2, 65 dp is 130 px, giving
	 * 130 / 3 * 2 = 86.
	 */
	private int labelStartX;

	private int columnWidth;

	private final int gap;

	private int labelHeight;
	private final int axisLabelHeight;

	private final int innerRadius;
	private final int outerRadius;

	private final int minTopMargin;

	private final int minRows;
	private final int minColumns;

	private final int lineColor;

	private Boolean enabledFlag = false;

	// ==================

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// === Calculate Margins ====
		topMargin = DpUtils.dpToPx(getContext(), 12);
		labelStartX = DpUtils.dpToPx(getContext(), 65) / 3 * 2;
		columnWidth = DpUtils.dpToPx(getContext(), 65);

		gap = DpUtils.spToPx(getContext(), 5);
		axisLabelHeight = DpUtils.spToPx(getContext(), 22);

		innerRadius = DpUtils.dpToPx(getContext(), 5);
		outerRadius = DpUtils.dpToPx(getContext(), 8);

		minTopMargin = DpUtils.dpToPx(getContext(), 12);
		minRows = 4;
		minColumns = 1;

		// Used only as the label text colour.
		lineColor = Color.parseColor("#9B9A9B");

		// Initialize Text Paint.
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DpUtils.spToPx(getContext(), 12));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(lineColor);

	}

	/**
	 * Compose the LineView with the Labels and Data Points.
	 */
	private void layoutChart() {

		// Calculate bounds for chart values and the number of markers.
		int rows = getMaxValue();
		// rows is one more than the largest value and never below 4; the margin is fixed first
		// because both row position lists read topMargin.
		computeTopMargin(rows);

		// column positions match the label positions
		columnX.clear();
		// The loop is inclusive, so 5 labels give a column count of 4 and five x positions; 0 or 1
		// labels still give two positions.
		for (int i = 0; i <= getColumnCount(); i++) {
			columnX.add(labelStartX + columnWidth * i);
		}

		// ==== Layout ====
		updateModifiedPositions(rows);
		updateOriginalPositions(rows);

		// layout the data points
		updateOriginalPoints(rows);
		updateModifiedPoints(rows);
	}

	// =========== master setup calc methods =============

	private int getMaxValue() {
		// calculate max value
		int maxValue = 4;
		// Starting at 4 keeps at least four rows; each value v raises the result to v + 1, so
		// values {2, 7} give 8 rows and 7 lands one row below the top line.
		if (modifiedValues != null && !modifiedValues.isEmpty()) {
			for (ArrayList<Integer> yValues : modifiedValues) {

				for (Integer vals : yValues) {
					if (maxValue < vals + 1) {
						maxValue = vals + 1;
					}
				}
			}
		}

		if (originalValues != null && !originalValues.isEmpty()) {
			for (ArrayList<Integer> yValues : originalValues) {
				for (Integer vals : yValues) {
					if (maxValue < vals + 1) {
						maxValue = vals + 1;
					}
				}
			}
		}

		return maxValue;
	}

	private int getColumnCount() {
		// One less than the label count, clamped to 1 so the width and columnX never collapse.
		int size = columnLabels.size() - 1;
		if (size < 1) {
			size = 1;
		}
		return size;
	}

	/**
	 * Computes the y position of each row for the modified series.
	 *
	 * @param rows
	 */
	private void updateModifiedPositions(final int rows) {

		// positions
		modifiedYLabels.clear();
		// Usable height is height less topMargin, topOffset, gap and both label heights;
		// multiplying before dividing limits rounding, so 322 px over 8 rows puts row 1 at
		// topMargin + 40 and row 8 at topMargin + 322.
		for (int i = 0; i < rows + 1; i++) {
			int a = topMargin + (height - topMargin - topOffset - gap
					- axisLabelHeight - labelHeight) * i / rows;
			modifiedYLabels.add(a);
		}

	}

	/**
	 * Same formula as the modified rows, so both groups share one vertical scale.
	 */
	private void updateOriginalPositions(final int rows) {

		// positions
		originalYLabels.clear();
		for (int i = 0; i < rows + 1; i++) {
			int a = topMargin + (height - topMargin - topOffset - gap
					- axisLabelHeight - labelHeight) * i / rows;
			originalYLabels.add(a);
		}
	}

	/**
	 * Moves all points a step towards their targets until they arrive.
	 */
	private Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			// Each tick moves every point one step; the loop reposts while any point in either
			// group is off target, and invalidate also runs on the final tick so resting positions
			// are drawn.
			final int delay = 25;
			boolean animating = false;
			boolean animatingO = false;
			for (final ArrayList<GraphPoint> points : modifiedPoints) {
				for (final GraphPoint p : points) {
					p.animateStep();
					if (!p.isAtTarget()) {
						animating = true;
					}
				}
			}

			// Carrying the modified flag over lets either group keep the loop alive.
			if (animating) {
				animatingO = true;
			}

			for (final ArrayList<GraphPoint> points : originalPoints) {
				for (final GraphPoint o : points) {
					o.animateStep();
					if (!o.isAtTarget()) {
						animatingO = true;
					}
				}
			}

			if (animatingO) {
				postDelayed(this, delay);
			}
			invalidate();
		}
	};

	/**
	 * Reconciles each modified series with its values: existing points are retargeted from where
	 * they currently are, new ones start at y 0 and slide down to their row, and surplus trailing
	 * points are dropped.
	 */
	private void updateModifiedPoints(final int rows) {
		if (modifiedValues != null && !modifiedValues.isEmpty()) {
			// modified Primary Points.
			if (modifiedPoints.size() == 0) {
				// The outer list is built only on the first layout that has data; later layouts
				// reuse the same series lists.
				for (int i = 0; i < modifiedValues.size(); i++) {
					ArrayList<GraphPoint> pointList = new ArrayList<>();

					modifiedPoints.add(pointList);
				}
			}

			for (int seriesIndex = 0; seriesIndex < modifiedValues.size(); seriesIndex++) {
				// how many points are setup?
				int oldCount = 0;

				if (modifiedPoints.get(seriesIndex).isEmpty()) {
					oldCount = 0;
				} else {
					oldCount = modifiedPoints.get(seriesIndex).size();
				}

				for (int j = 0; j < modifiedValues.get(seriesIndex).size(); j++) {
					// Each series may hold no more values than columnX has entries.
					int destX = columnX.get(j);
					int destY = modifiedYLabels.get(rows
							- modifiedValues.get(seriesIndex).get(j));

					// if this index is greater than
					// the previous size() we need to
					// add the new point
					if (j > oldCount - 1) {
						// Taken for j >= oldCount, so only indices past the old list get new
						// points.
						modifiedPoints.get(seriesIndex).add(
								new GraphPoint(destX, 0, destX, destY,
										modifiedValues.get(seriesIndex).get(j), j));
					} else {
						modifiedPoints.get(seriesIndex).set(
								j,
								modifiedPoints.get(seriesIndex).get(j)
										.moveTo(destX, destY,
												modifiedValues.get(seriesIndex).get(j),
												j));
					}

				}
				// remove those points that AREN'T in the new dataset
				// remove at index = size-1 starting at currentSize-newSize (all
				// indexes above newSize)
				int delta = modifiedPoints.get(seriesIndex).size()
						- modifiedValues.get(seriesIndex).size();
				// With 6 points and 4 values delta is 2 and the last two points go; a negative
				// delta removes nothing.
				for (int i = 0; i < delta; i++) {
					modifiedPoints.get(seriesIndex).remove(
							modifiedPoints.get(seriesIndex).size() - 1);
				}

			}

			if (firstLoad) {
				firstLoad = false;
				Log.d("mIsInitial", "mIsInitial" + firstLoad);
				primaryDots = modifiedPoints.get(0);
			}
		}

		// Removing before posting keeps a single animator loop even though both update methods
		// restart it.
		removeCallbacks(mAnimator);
		post(mAnimator);

	}

	/**
	 * Same reconciliation as updateModifiedPoints for the original series, without the primaryDots
	 * capture.
	 */
	private void updateOriginalPoints(final int rows) {
		if (originalValues != null && !originalValues.isEmpty()) {
			// original series secondaryPoints
			if (originalPoints.size() == 0) {
				for (int i = 0; i < originalValues.size(); i++) {
					ArrayList<GraphPoint> pointList = new ArrayList<>();

					originalPoints.add(pointList);
				}
			}

			for (int i = 0; i < originalValues.size(); i++) {
				// how many points are setup?
				int oldCount = 0;
				if (originalPoints.get(i).isEmpty()) {
					oldCount = 0;
				} else {
					oldCount = originalPoints.get(i).size();
				}

				for (int j = 0; j < originalValues.get(i).size(); j++) {

					int destX = columnX.get(j);
					int destY = originalYLabels.get(rows
							- originalValues.get(i).get(j));

					// if this index is greater than
					// the previous size() we need to
					// add the new point
					if (j > oldCount - 1) {
						originalPoints.get(i).add(
								new GraphPoint(destX, 0, destX, destY, originalValues
										.get(i).get(j), j));
					} else {
						originalPoints.get(i).set(
								j,
								originalPoints.get(i).get(j)
										.moveTo(destX, destY,
												originalValues.get(i).get(j), j));
					}

				}
				// remove those points that AREN'T in the new dataset
				// remove at index = size-1 starting at currentSize-newSize (all
				// indexes above newSize)
				int delta = originalPoints.get(i).size() - originalValues.get(i).size();
				for (int id = 0; id < delta; id++) {
					originalPoints.get(i).remove(
							originalPoints.get(i).size() - 1);
				}
			}
		}

		removeCallbacks(mAnimator);
		post(mAnimator);
	}

	private void computeTopMargin(final int rows) {
		// if no room for points => adjust top margin;
		if ((height - topMargin - topOffset - gap) / (rows + 2) < getBaseOffset()) {
			topMargin = getBaseOffset() + outerRadius + innerRadius + 2;
		} else {
			topMargin = minTopMargin;
		}
	}

	// ===== Rendering Code =========
	@Override
	protected void onDraw(Canvas canvas) {
		// Kept for replacePoint, which runs from touch handling outside onDraw.
		this.canvas = canvas;
		// Grid, then lines, then dots so each dot covers its line ends; original dots are painted
		// again last so they stay above the modified ones.
		drawGrid(canvas);

		drawOriginalLines(canvas);
		drawOriginalDots(canvas);

		drawModifiedLines(canvas);
		drawModifiedDots(canvas);
		drawOriginalDots(canvas);
	}

	private int getBaseOffset() {
		return 0;
	}

	/**
	 * Draw the points of the modified series.
	 *
	 * @param canvas
	 */
	private void drawModifiedDots(final Canvas canvas) {

		Paint dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);

		// The copy shares fill and anti-alias; painted white it cuts the centre out of each outer
		// circle, making a ring.
		Paint holePaint = new Paint(dotPaint);

		holePaint.setColor(Color.parseColor("#FFFFFF"));
		holePaint.setStyle(Paint.Style.FILL);

		if (modifiedPoints != null && !modifiedPoints.isEmpty()) {
			// drawing series
			for (int modifiedIndex = 0; modifiedIndex < modifiedPoints.size(); modifiedIndex++) {
				// === Plot the primary values ===

				dotPaint.setColor(getResources().getColor(
						R.color.assessment_focus_results_modifiedl_graph_dot_color));

				for (GraphPoint p : modifiedPoints.get(modifiedIndex)) {
					canvas.drawCircle(p.x, p.y, outerRadius, dotPaint);
					canvas.drawCircle(p.x, p.y, innerRadius, holePaint);
				}
			}
		}
	}

	private void drawOriginalDots(final Canvas canvas) {

		Paint dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);

		Paint holePaint = new Paint(dotPaint);

		holePaint.setColor(getResources().getColor(
				R.color.assessment_focus_results_original_graph_dot_color));
		holePaint.setStyle(Paint.Style.FILL);

		if (originalPoints != null && !originalPoints.isEmpty()) {
			// drawing series

			for (int originalIndex = 0; originalIndex < originalPoints.size(); originalIndex++) {
				// === Plot the secondary values ===

				dotPaint.setColor(getResources().getColor(
						R.color.assessment_focus_results_original_graph_dot_color));
				for (GraphPoint p : originalPoints.get(originalIndex)) {
					canvas.drawCircle(p.x, p.y, outerRadius, dotPaint);
					// Both circles use the same colour, so original points appear as solid dots.
					canvas.drawCircle(p.x, p.y, innerRadius, dotPaint);
				}
			}
		}
	}

	// Replaces the point at p's index in every modified series with one resting at newY.
	private void replacePoint(final Canvas canvas, final GraphPoint p, final int newY) {
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);

		Paint holePaint = new Paint(linePaint);

		holePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(getResources().getColor(
				R.color.assessment_focus_results_modifiedl_graph_line_color));

		// The column index from p is applied to every modified series; each removal is followed by
		// an insertion at the same position, so list sizes stay the same.
		int index = p.index;

		for (int j = 0; j < modifiedPoints.size(); j++) {
			ArrayList<GraphPoint> listPoint = modifiedPoints.get(j);

			listPoint.remove(p.index);

			int destX = columnX.get(index);

			// Current and target positions are equal, so the new point is already at rest and
			// mAnimator leaves it there; its value is -1.
			listPoint.add(p.index, new GraphPoint(destX, newY, destX, newY, -1,
					index));

		}
	}

	private void drawOriginalLines(final Canvas canvas) {

		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		float cal = DpUtils.dpToPx(getContext(), 2);
		linePaint.setStrokeWidth(cal);
		for (int originalIndex = 0; originalIndex < originalPoints.size(); originalIndex++) {
			// === Plot lines between the Original values ===
			linePaint.setColor(getResources().getColor(
					R.color.assessment_focus_results_modifiedl_graph_line_color));
			// Consecutive points in list order are joined, so n points give n - 1 segments at
			// their current animated positions.
			for (int i = 0; i < originalPoints.get(originalIndex).size() - 1; i++) {
				canvas.drawLine(originalPoints.get(originalIndex).get(i).x,
						originalPoints.get(originalIndex).get(i).y,
						originalPoints.get(originalIndex).get(i + 1).x,
						originalPoints.get(originalIndex).get(i + 1).y, linePaint);
			}
		}
	}

	private void drawModifiedLines(final Canvas canvas) {

		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		float cal = DpUtils.dpToPx(getContext(), 2);
		linePaint.setStrokeWidth(cal);
		for (int modifiedIndex = 0; modifiedIndex < modifiedPoints.size(); modifiedIndex++) {

			linePaint.setColor(getResources().getColor(
					R.color.assessment_focus_results_modifiedl_graph_line_color));

			for (int i = 0; i < modifiedPoints.get(modifiedIndex).size() - 1; i++) {
				canvas.drawLine(modifiedPoints.get(modifiedIndex).get(i).x,
						modifiedPoints.get(modifiedIndex).get(i).y,
						modifiedPoints.get(modifiedIndex).get(i + 1).x,
						modifiedPoints.get(modifiedIndex).get(i + 1).y, linePaint);
			}
		}
	}

	private void drawGrid(final Canvas canvas) {

		Paint axisPaint = new Paint();
		axisPaint.setStyle(Paint.Style.STROKE);
		float width = DpUtils.dpToPx(getContext(), 2);
		axisPaint.setStrokeWidth(width);
		axisPaint.setColor(getResources().getColor(
				R.color.assessment_focus_results_bacground_graph_line_color));

		// Dashes of 10 px with 5 px gaps, starting one pixel into the pattern.
		DashPathEffect dashPath = new DashPathEffect(
				new float[] { 10, 5, 10, 5 }, 1);
		axisPaint.setPathEffect(dashPath);

		originY = 0;
		// Guides run from the top edge down to above the column labels; onTouchEvent reuses
		// originY and bottomY as its active band.
		bottomY = height - gap - topOffset - labelHeight;
		for (int i = 0; i < columnX.size(); i++) {

			// Reference line

			canvas.drawLine(columnX.get(i), originY, columnX.get(i), bottomY,
					axisPaint);

			canvas.drawLine(columnX.get(i) - tickHalfWidth, originY,
					columnX.get(i) + tickHalfWidth, originY, axisPaint);

			canvas.drawLine(columnX.get(i) - tickHalfWidth, bottomY,
					columnX.get(i) + tickHalfWidth, bottomY, axisPaint);

		}
		// split the graph height into ten steps
		int minPoint = bottomY / 10;
		int scale = 0;
		for (int i = 0; i < 10; i++) {
			scale = scale + minPoint;
			valueSteps.put(i, scale);
		}

		Path path = new Path();
		if (columnLabels != null) {
			for (int i = 0; i < columnLabels.size(); i++) {
				// Labels use the centred textPaint at the same x as their column guide.
				canvas.drawText(columnLabels.get(i), labelStartX + columnWidth
						* i, height - labelHeight, textPaint);
			}
		}
		// columnX has at least two entries after layoutChart, so index 0 exists once the view has
		// been measured.
		canvas.drawText("MAX", columnX.get(0) - (tickHalfWidth
				+ labelHeight + gap), originY + tickHalfWidth + gap, textPaint);
		canvas.drawText("MIN", columnX.get(0) - (tickHalfWidth
				+ labelHeight + gap), bottomY - gap, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// layoutChart runs on every measure pass, so each pass retargets points and restarts the
		// animator.
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		this.height = height;

		layoutChart();

		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		// Columns plus a labelStartX margin on each side: 4 columns of 130 px with 86 px margins
		// give 520 + 172 = 692.
		int result = getColumnCount() * columnWidth + labelStartX * 2;

		result = resolveMeasuredSize(measureSpec, result);
		return result;
	}

	private int measureHeight(int measureSpec) {
		// The preferred height is 0, so under AT_MOST or UNSPECIFIED the view measures 0 high;
		// only an exact height gives the chart room.
		int result = 0;

		result = resolveMeasuredSize(measureSpec, result);

		return result;
	}

	private int resolveMeasuredSize(int measureSpec, int result) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);
		int resolvedSize;
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			resolvedSize = Math.min(result, specSize);
			break;
		case MeasureSpec.UNSPECIFIED:
			resolvedSize = result;
			break;
		case MeasureSpec.EXACTLY:
			resolvedSize = specSize;
			break;
		default:
			resolvedSize = result;
			break;
		}
		return resolvedSize;
	}

	// ===== Touch support
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only moves are handled, but every event returns true; consuming the initial down lets
		// the view receive the later moves.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// if we are lower or above the graph,
			// no hit can be found.
			if ((y <= originY) || (y >= bottomY)) {
				// move along.
				return true;
			}

			// Reached only for y strictly between originY and bottomY, so touches on the top or
			// bottom line are ignored.
			hoveredPoint = findPointAt(x, y);

			if (hoveredPoint != null) {
				selectedPoint = hoveredPoint;
				hoveredPoint = null;

				if (selectedPoint != null) {
					touchActive = true;
					// The point is pinned at the raw finger y, not snapped to a row.
					replacePoint(canvas, selectedPoint, (int) event.getY());
					postInvalidate();
				}
			}
		}

		return true;
	}

	/***
	 * Find a point at canvas position x,y.
	 *
	 * @param x
	 * @param y
	 * @return first matching point
	 */
	private GraphPoint findPointAt(final int x, final int y) {

		// Each point has a square hit box half a column width on each side, so with 130 px columns
		// neighbouring boxes just meet; the first point found in series order wins.
		if (!modifiedPoints.isEmpty()) {
			int divisor = 2;
			int avgHalfWidth = columnWidth / divisor;

			Region r = new Region();

			for (final ArrayList<GraphPoint> series : modifiedPoints) {
				for (final GraphPoint p : series) {
					int cx = p.x;
					int cy = p.y;

					r.set(cx - avgHalfWidth, cy - avgHalfWidth, cx + avgHalfWidth,
							cy + avgHalfWidth);
					if (r.contains(x, y)) {
						return p;
					}
				}
			}
		}
		return null;
	}

	class GraphPoint {
		int x;
		int y;
		int targetX;
		int targetY;
		/**
		 * Distance in pixels each axis moves per animation tick.
		 */
		int stepSize = DpUtils.dpToPx(getContext(), 18);
		// original point at index
		int index;

		// value of the point
		int value;

		/**
		 * The start position is set directly and moveTo sets the target, so a new point animates
		 * from (xpos, ypos) to (newX, newY).
		 */
		GraphPoint(int xpos, int ypos, int newX, int newY, Integer val, int i) {
			x = xpos;
			y = ypos;
			index = i;
			moveTo(newX, newY, val, i);
		}

		/**
		 * Returns this so callers can set the same object back into its list.
		 */
		GraphPoint moveTo(int newX, int newY, Integer val, int i) {
			targetX = newX;
			targetY = newY;
			value = val;
			index = i;
			return this;
		}

		boolean isAtTarget() {
			return x == targetX && y == targetY;
		}

		void animateStep() {
			x = approach(x, targetX, stepSize);
			y = approach(y, targetY, stepSize);
		}

		/**
		 * Moves one step toward the target and snaps when within a step: from 0 toward 50 with
		 * step 36 gives 36, then 14 < 36 makes it 50; a coordinate already at the target stays.
		 */
		private int approach(final int current, final int target, final int stepVal) {
			int newCoordinate = current;
			// if we are above, we have to subtract
			// if we are below we have to add
			int delta = target;
			if (current < delta) {
				newCoordinate += stepVal;
			} else if (current > delta) {
				newCoordinate -= stepVal;
			}

			// snap to the target once it is closer than one step
			delta = Math.abs(delta - newCoordinate);
			if (delta < stepVal) {
				newCoordinate = target;
			}
			return newCoordinate;
		}
	}

}
