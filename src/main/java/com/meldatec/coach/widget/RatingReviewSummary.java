package com.meldatec.coach.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ProgramReviewAndRating;
import com.meldatec.coach.app.R;

/**
 * The Rating and Review Summary class
 */
public class RatingReviewSummary extends LinearLayout
{
	/** The review and rating */	
	private ProgramReviewAndRating review;
	
	/** The context for the activity that initiates this view */
	private Context context;
	
	/** The star graphics */
	private int filledStarResource = R.drawable.ic_star_orange_lg;
	/**
	 * Used for stars that lie wholly above the rating.
	 */
	private int emptyStarResource = R.drawable.ic_star_gray_lg;
	
	/** Whether the unfilled part of a partial star uses the filled star graphic */
	private boolean partialFilled = false;
	
	/** The alpha value applied to empty stars */
	private int emptyAlpha = 40;
	
	/** The size of the stars */
	private int starSize = 60;

	
	/** Constructor */
	public RatingReviewSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public RatingReviewSummary(Context context) {
		this(context, null);
	}
	
	/**
	 * Adds a ProgramReviewAndRating to the view and renders the widget
	 * 
	 * @param review the review and rating
	 */
	public void setReview(ProgramReviewAndRating review) {
		this.review = review;
		renderStars();
	}
	
	/**
	 * Renders the five stars and the review count text.
	 */
	private void renderStars() {
		removeAllViews();
		// Star i is full when rating >= i and empty when rating <= i-1; otherwise it is partial.
		// Example: 3.4 gives three full stars, a 0.4 partial star and an empty one.
		for (int i=1; i<=5; i++) {
			ImageView star = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
			star.setLayoutParams(params);
			// setReview must be given a non-null review, or this line throws.
			if (review.getOverallRating() >= i) {
				star.setImageResource(filledStarResource);
				star.setAlpha(1f);
			} else if (review.getOverallRating() <= i-1) {
				star.setImageResource(emptyStarResource);
				star.setAlpha((float)emptyAlpha / 255f);
			} else {
				star.setImageBitmap(createPartialStar(review.getOverallRating() - (i-1f)));
			}
			addView(star);
		}
		TextView totalReviews = new TextView(context);
		String message = review.getTotalReviewsDisplayText();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMarginStart(30);
		totalReviews.setLayoutParams(params);
		totalReviews.setText(message);
		addView(totalReviews);
	}
	
	private Bitmap createPartialStar(float percent) {
		Bitmap filled = BitmapFactory.decodeResource(getResources(), filledStarResource);
		Bitmap empty;;
		if (partialFilled) {
			empty = BitmapFactory.decodeResource(getResources(), filledStarResource);
		} else {
			empty = BitmapFactory.decodeResource(getResources(), emptyStarResource);
		}
		
		// Sized from the filled graphic; the empty graphic is cut with the same fraction of its
		// own width.
		Bitmap combined = Bitmap.createBitmap(filled.getWidth(), filled.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combined);
		
		// Example: a 100px star at 0.4 takes x 0..40 from the filled image and 40..100 from the
		// other one.
		Rect defSrc = new Rect(0, 0, (int)(filled.getWidth() * percent), filled.getHeight());
		Rect defOver = new Rect((int) (empty.getWidth() * percent), 0, empty.getWidth(), empty.getHeight());
		
		Paint defDefault = new Paint();
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(emptyAlpha);
		
		canvas.drawBitmap(filled, defSrc, defSrc, defDefault);
		// Only the partialFilled variant applies emptyAlpha here; otherwise the empty part is
		// drawn fully opaque.
		if (partialFilled) {
			canvas.drawBitmap(empty, defOver, defOver, alphaPaint);
		} else {
			canvas.drawBitmap(empty, defOver, defOver, defDefault);
		}
		return combined;
	}
}
