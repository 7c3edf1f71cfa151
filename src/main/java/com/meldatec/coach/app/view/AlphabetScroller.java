/*
 * A ListView that paints a column of section letters along its right edge and, when the user
 * presses or drags inside that column, scrolls a separate ExpandableListView to the section under
 * the finger. bindExpandableListView must run before the first draw or touch, since it supplies
 * both the target list and the letters from its adapter's SectionIndexer. onDraw recomputes the
 * column's left edge and slice height on each frame and onTouchEvent reads those same fields, so a
 * touch maps to the slice where its letter is drawn.
 */
package com.meldatec.coach.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.CoachConstants;

public class AlphabetScroller  extends ListView {

    private Context context;
    private String[] sectionLetters;
    private float letterLeft;
    private int letterHeight;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter adapter;

    public AlphabetScroller(Context context) {
        super(context);
        this.context = context;
    }

    public AlphabetScroller (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bindExpandableListView (ExpandableListView exListView){
    	this.expandableListView = exListView;
    	// The adapter must implement SectionIndexer, otherwise this cast throws ClassCastException
    	// before bindAdapter runs.
    	bindAdapter((ExpandableListAdapter)(SectionIndexer)exListView.getExpandableListAdapter());
    }

    @SuppressLint({ "DrawAllocation", "NewApi" })
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The constant is multiplied by screen density, so the letter size behaves like a dp
        // value.
        float letterSize = CoachConstants.MAX_NAME_LENGTH*getDensity(context);
        letterLeft = this.getWidth() - this.getPaddingRight() - letterSize;
        // Integer division splits the height less bottom padding into one equal slice per letter:
        // height 500, padding 6 and 26 letters give 494 / 26 = 19.
        letterHeight = (this.getHeight() - this.getPaddingBottom())/ sectionLetters.length;

        //to draw the section index on the right hand side
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(CoachConstants.DELAY_SHORT_MS);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.coaches_header_title_color));
        paint.setTextSize(letterSize);

        for (int i = 0; i < sectionLetters.length; i++) {
        	// Letter i is centred in the column with its baseline at the bottom of slice i, the
        	// same slice floor(y / letterHeight) gives for a touch.
        	canvas.drawText(sectionLetters[i], letterLeft+paint.getTextSize()/2, letterHeight * (i+1), paint);
        }
    }
    
    private static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    private void bindAdapter(ExpandableListAdapter adap){
    	 this.adapter = adap;
    	 // cast the list adapter to a sections adapter and get the list of sections
        if(adap instanceof SectionIndexer) {
            // The sections must be a String array; an adapter that is not a SectionIndexer leaves
            // the letters unchanged.
            sectionLetters = (String[]) ((SectionIndexer)adap).getSections();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent evt) {
        // get the position and set the selection
        float i = evt.getX();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Touches left of the letter column fall through to normal list scrolling.
                if (i < letterLeft) {
                    return super.onTouchEvent(evt);
                }
                // For example y 390 with slice 19 gives floor(20.5) = 20, the twenty-first letter.
                int index = (int)Math.floor(evt.getY() / letterHeight);
                // Indices outside the range bounded by the two constants are ignored, so dragging
                // past the column ends moves nothing.
                if (index > CoachConstants.NO_VALUE && index < CoachConstants.ALPHABET_SIZE) {
                	// The section index becomes a list position for the bound ExpandableListView,
                	// not for this list.
                	expandableListView.setSelection(((SectionIndexer)adapter).getPositionForSection(index));
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
            	 if (i < letterLeft) {
                     return super.onTouchEvent(evt);
                 }
                 // DOWN uses raw y, like MOVE and the drawn letters. With y 100
                 // and slice 19, both select section 5.
                 int index = (int)Math.floor(evt.getY() / letterHeight);
                 if (index > CoachConstants.NO_VALUE && index < CoachConstants.ALPHABET_SIZE) {
                	expandableListView.setSelection(((SectionIndexer)adapter).getPositionForSection(index));
                }
                break;
            }
            // Up, cancel and all other actions get normal ListView handling.
            default:
                return super.onTouchEvent(evt);
            }
        return true;
    }
}
