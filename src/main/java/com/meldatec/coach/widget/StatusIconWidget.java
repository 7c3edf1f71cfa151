/*
 * Shows a plan's status as an icon plus two lines of text, and builds its child views from a
 * layout resource in the constructor. The constructor also reads one styled boolean that can hide
 * both texts through setTextHidden. It also builds a month-and-day date format from two string
 * resources joined by a space. setPlan picks the icon and text colour from the plan status, then
 * fills the texts with the status display text and the formatted scheduled date. Its visibility
 * rule relies on secondaryText holding the hidden state that setTextHidden last set.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.app.R;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;

/**
 * The Class StatusIconWidget.
 */
public class StatusIconWidget extends LinearLayout
{
	
	
	/** The icon. */
	ImageView icon;
	
	/** The primary text. */
	TextView primaryText;
	
	/** The secondary text. */
	TextView secondaryText;
	
	/** The date format. */
	SimpleDateFormat dateFormat;
	
	/**
	 * Instantiates a new status icon widget.
	 *
	 * @param context the context
	 */
	public StatusIconWidget(Context context) 
	{ 
		this(context, null);
	}
	
	/**
	 * Instantiates a new status icon widget.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public StatusIconWidget(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views as children of this widget, so
		// the findViewById lookups below only find them because they run after this call.
		inflater.inflate(R.layout.widget_icon_status, this);
		
		icon = (ImageView) findViewById(R.id.status_icon);	
		primaryText = (TextView) findViewById(R.id.status_text_1);
		secondaryText = (TextView) findViewById(R.id.status_text_2);
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format_month) + " " + getResources().getString(R.string.date_format_day));
		
		// Index 0 of the StatusIcon styleable is read as the hide-text flag. A failure while
		// applying it is only logged, and the finally block recycles the TypedArray in every case.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusIcon, 0, 0);
		try
		{
			setTextHidden(a.getBoolean(0, false));
		} 
		catch (Exception e) 
		{
			Log.logException(e, "StatusIconWidget", "StatusIconWidget.Constructor()");
		}
		finally
		{
			a.recycle();
		}
	}
	
	/**
	 * Sets the text hidden.
	 *
	 * @param hidden the new text hidden
	 */
	public void setTextHidden(boolean hidden) 
	{
		if (hidden)
		{
			primaryText.setVisibility(View.GONE);
			secondaryText.setVisibility(View.GONE);
		} 
		else 
		{
			primaryText.setVisibility(View.VISIBLE);
			secondaryText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets the plan.
	 *
	 * @param plan the new plan
	 */
	public void setPlan(Plan plan) 
	{
		// secondaryText only changes visibility through setTextHidden, so copying its state undoes
		// a GONE left on primaryText by an earlier COMPLETED plan while still honouring hidden
		// text.
		primaryText.setVisibility(secondaryText.getVisibility());
		switch (plan.getPlanStatus()) 
		{
		case ACTIVE:
		case UPCOMING:
			icon.setImageResource(R.drawable.icon_activity_status_todo);
			primaryText.setTextColor(getResources().getColor(R.color.status_todo));
			secondaryText.setTextColor(getResources().getColor(R.color.status_todo));
			break;
		case COMPLETED:
			icon.setImageResource(R.drawable.icon_activity_status_checkmark);
			primaryText.setTextColor(getResources().getColor(R.color.status_complete));
			// Hidden for this plan only; the next setPlan call restores it to match the
			// secondary text.
			primaryText.setVisibility(View.GONE);
			secondaryText.setTextColor(getResources().getColor(R.color.status_complete));
			break;
		case PAST_DUE:
		case SYSTEM_CANCELLED:
			icon.setImageResource(R.drawable.icon_activity_status_pastdue);
			primaryText.setTextColor(getResources().getColor(R.color.status_missed));
			secondaryText.setTextColor(getResources().getColor(R.color.status_missed));
			break;
		case USER_CANCELED:
			icon.setImageResource(R.drawable.icon_activity_status_skipped);
			primaryText.setTextColor(getResources().getColor(R.color.status_skipped));
			secondaryText.setTextColor(getResources().getColor(R.color.status_skipped));
			break;
		// Any other status gets the same icon and colours as ACTIVE and UPCOMING.
		default:
			icon.setImageResource(R.drawable.icon_activity_status_todo);
			primaryText.setTextColor(getResources().getColor(R.color.status_todo));
			secondaryText.setTextColor(getResources().getColor(R.color.status_todo));
			break;
		}
		primaryText.setText(plan.getPlanStatusDisplayText());
		secondaryText.setText(dateFormat.format(plan.getScheduledDate().getTime()));
	}
}
