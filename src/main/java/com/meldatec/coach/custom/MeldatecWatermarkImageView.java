/*
 * Image view that draws a tappable watermark in its top-right corner and an optional scaled logo
 * in its top-left, both placed 10 dp inside the edges. Touches go through onTouch, which records
 * the down position, drops the tap when the finger moves beyond the slop, and on a short release
 * opens the coach URL or the logo's click URL, depending on which rectangle was hit. The hit
 * rectangles are computed in onDraw, so they stay null until the first draw and no tap can land
 * before then. Resource names for the logo and image are resolved at run time through
 * resolveResId.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.utils.Log;

public class MeldatecWatermarkImageView extends ImageView implements View.OnTouchListener {
	/**
	 * ANYWHERE makes every touch count as inside any rectangle; WATERMARK_ONLY, the constructor's
	 * choice, requires a real hit inside a drawn rectangle.
	 */
	public enum DisplayMode {ANYWHERE, WATERMARK_ONLY};

	/**
	 * View-relative down position, used for the hit tests on the watermark and logo rectangles.
	 */
	protected float touchDownX;
	protected float touchDownY;
	/** Raw locations recorded upon ACTION_DOWN - to see if a TAP or a DRAG event. */
	protected float touchDownRawX;
	protected float touchDownRawY;
	/** Limit to qualify as a move and no longer a tap candidate. */
	int touchSlop;
	protected boolean tapCandidate;
	private int watermarkResId;
	private Bitmap watermarkBitmap;
	private int defaultResId;
	int defaultWidth = 72;
	int defaultHeight = 25;
	float logoScale;
	Rect watermarkSize;
	int watermarkWidth;
	int watermarkHeight;
	Rect watermarkRect;
	protected Bitmap logoBitmap;
	protected String clickUrl = null;
	protected int logoResId = 0;
	Rect logoMaxSize;
	Rect logoRect;
	protected String coachUrl;
	private final String logTag = "MeldatecWatermarkImageView";
	private DisplayMode displayMode;

	public MeldatecWatermarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		coachUrl = getResources().getString(R.string.coach_by_meldatec_url);
		defaultResId = R.drawable.meldatec_watermark;
		displayMode = DisplayMode.WATERMARK_ONLY;

		// The slop is in raw pixels and is not scaled by display density.
		touchSlop = 15;
		tapCandidate = false;
		watermarkWidth = defaultWidth;
		watermarkHeight = defaultHeight;
		logoScale = 1;
		setWatermarkResId(defaultResId);
		setOnTouchListener(this);
	}

	public MeldatecWatermarkImageView(Context context) {
		this(context, null);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the view's own touch handling; subclasses check this
		// result to decide whether to act themselves.
		boolean consumed = false;
		long clickLongThreshold = 750;
		
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                tapCandidate = true;
                // The down event is claimed only when it lands on the watermark or the logo, so
                // touches elsewhere are not claimed here.
                if (isTouchInside(touchDownX, touchDownY, watermarkRect)
                        || isTouchInside(touchDownX, touchDownY, logoRect)) {
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Tap candidacy is lost when the finger moves more than the slop on either axis.
                if ((Math.abs(event.getRawX() - touchDownRawX) > touchSlop
                        || Math.abs(event.getRawY() - touchDownRawY) > touchSlop)) {
                    tapCandidate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap must not have moved beyond the slop and must last under 750 ms; a hit at
                // either the down or the up position counts, and the watermark takes priority over
                // the logo.
                if (tapCandidate && (event.getEventTime() - event.getDownTime() < clickLongThreshold)) {
                    if ((isTouchInside(touchDownX, touchDownY, watermarkRect) ||
                            isTouchInside(event.getX(), event.getY(), watermarkRect)) && isWatermarkEnabled()) {
                        openCoachUrl();
                        consumed = true;
                    } else if ((isTouchInside(touchDownX, touchDownY, logoRect)
                            || isTouchInside(event.getX(), event.getY(), logoRect)) && logoBitmap != null) {
                        openClickUrl();
                        consumed = true;
                    }
                } else {
                    if (Log.isD(logTag))
                        Log.d(logTag, "Harlow - watermark - either not clicking or too long");
                }
                break;
        }
		return consumed;
	}

	/**
	 * A null rectangle counts as a miss in WATERMARK_ONLY mode, which covers the time before the
	 * first draw and a missing logo.
	 */
	private boolean isTouchInside(float x, float y, Rect rect) {
		return displayMode == DisplayMode.ANYWHERE 
				|| (displayMode == DisplayMode.WATERMARK_ONLY && rect != null && rect.contains((int)x, (int)y));
	}

	public void openCoachUrl() {
		NavigationManager.forContext(getContext()).handleUrl(coachUrl);
	}

	public void openClickUrl() {
		if (clickUrl != null) {
			NavigationManager.forContext(getContext()).handleUrl(clickUrl);
		}
	}

	/**
	 * Changing the watermark also resets both size rectangles to the 72x25 dp defaults.
	 */
	public void setWatermarkResId(int watermarkResId) {
		this.watermarkResId = watermarkResId;
		watermarkBitmap = BitmapFactory.decodeResource(getResources(), this.watermarkResId);
		setWatermarkSize(defaultWidth, defaultHeight);
	}
	
	public void setLogoByName(String name, String clickUrl) {
		setLogo(resolveResId(name), clickUrl);
	}

	/**
	 * A resource id of 0 or below clears the logo, which disables both its drawing and its tap
	 * target; the click URL is stored either way.
	 */
	public void setLogo(int logoResId, String clickUrl) {
		this.clickUrl = clickUrl;
		this.logoResId = logoResId;
		if (logoResId > 0){
			logoBitmap = BitmapFactory.decodeResource(getResources(), logoResId);
		}
		else {
			logoBitmap = null;
		}
	}

	/**
	 * Sizes are given in dp and stored in pixels; the logo may be 1.5 times as wide as the
	 * watermark at the same height. At density 2 the defaults give a 144x50 watermark and a logo
	 * limit of 216x50.
	 */
	public void setWatermarkSize(int width, int height) {
		watermarkSize = new Rect(0, 0, 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()), 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()));
	    logoMaxSize = new Rect(0, 0, 
	    		(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width*1.5f, getResources().getDisplayMetrics()), 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()));
	}
	
	/**
	 * onTouch and onDraw both check this before handling the watermark; as written it is always
	 * on.
	 */
	public boolean isWatermarkEnabled() {
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    if (watermarkBitmap == null) {
	    	Log.d(logTag, "Could not load watermark image: " + watermarkResId);
	    }
	    else if (!isWatermarkEnabled()) {
	    	Log.d(logTag, "Watermark is turned OFF!");
	    }
	    else {
			// Both rectangles are rebuilt on every draw, so the hit areas follow the canvas size.
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		    watermarkRect = new Rect(canvas.getWidth() - margin - watermarkSize.width(), margin, 
					  	canvas.getWidth() - margin, 
					  	margin + watermarkSize.height());
			canvas.drawBitmap(watermarkBitmap, null, watermarkRect, null);
			if (logoBitmap != null) {
				// The smaller ratio keeps the logo's aspect ratio within the limit; a 400x100 logo
				// under 216x50 scales by min(0.54, 0.5) = 0.5 to 200x50.
				logoScale = Math.min(logoMaxSize.width()*1f / logoBitmap.getWidth(), logoMaxSize.height()*1f / logoBitmap.getHeight());
				logoRect = new Rect(margin, margin, (int) (margin + logoBitmap.getWidth() * logoScale), (int) (margin + logoBitmap.getHeight()*logoScale));
				canvas.drawBitmap(logoBitmap, null, logoRect, null);
			}
	    }
	}
	
	/**
	 * Blank or null names give 0. With no default type, getIdentifier needs the name in type/entry
	 * form such as drawable/logo, and it returns 0 when nothing matches.
	 */
	protected int resolveResId(String resourceName) {
		if (resourceName != null && !resourceName.trim().isEmpty()) {
			return getResources().getIdentifier(resourceName, null, getContext().getPackageName());
		}
		else return 0;
	}
	
	public void setImageByName(String name) {
    	int resId = resolveResId(name);
    	// Unknown names leave the current image unchanged.
    	if (resId != 0) {
    		setImageDrawable(getResources().getDrawable(resId));
    	}
	}
}
