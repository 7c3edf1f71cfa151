/*
 * Builds one compact row for a plan activity by inflating activity_short_view into this
 * LinearLayout. It then fills the row's number, title and short description, and sets a status
 * icon from the given PlanActivityDetails. A locked activity shows the lock icon whatever its
 * status.
 */
package com.meldatec.coach.app.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.app.R;

class ActivityShortView extends LinearLayout {

	public ActivityShortView(Context context, int displayIndex, PlanActivityDetails activity) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_short_view, this);
		TextView professionalDescription = (TextView) this.findViewById(R.id.act_num);

		// Concatenating with an empty string turns the int into text, so index 3 displays as "3".
		professionalDescription.setText(""+displayIndex);
		ImageView activityStatus = (ImageView) this.findViewById(R.id.activity_status);
		
		TextView activityTitle = (TextView) this.findViewById(R.id.activity_title);
		activityTitle.setText(activity.getTitle());
		// A switch on a null enum throws, so null is checked first; null and unlisted statuses
		// both clear the icon with resource id 0.
		if(activity.getPlanActivityStatus() != null){
			switch (activity.getPlanActivityStatus()) {
			case COMPLETED:
				activityStatus.setImageResource(R.drawable.icon_activity_status_checkmark);
				break;

			case ACTIVE:
				activityStatus.setImageResource(R.drawable.icon_activity_status_todo);
				break;

			case PAST_DUE:
			// Past-due and system-cancelled activities share the past-due icon.
			case SYSTEM_CANCELLED:
				activityStatus.setImageResource(R.drawable.icon_activity_status_pastdue);
				break;
			case SKIPPED:
                activityStatus.setImageResource(R.drawable.icon_activity_status_skipped);
                break;
			default:
				activityStatus.setImageResource(0);
				break;
			}
		}else{
			activityStatus.setImageResource(0);
		}
		// Runs after the status switch so that the lock icon replaces any status icon set above.
		if(activity.isLocked()){
		    activityStatus.setImageResource(R.drawable.icon_activity_status_locked);
        }
		TextView activityDescription = (TextView) this.findViewById(R.id.activity_description);
		activityDescription.setText(activity.getShortDescription());
	}

}
