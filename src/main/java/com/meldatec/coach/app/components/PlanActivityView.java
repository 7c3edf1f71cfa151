/*
 * Shows one plan activity as a large card: the constructor inflates the card layout into this
 * LinearLayout and caches its child views, and bind then fills them from a plan and one of its
 * activities. The title and short detail come from the plan when it has at most one activity and
 * from the activity otherwise, while the media area, audio player and long description come from
 * the activity. bind writes views only in TRACKER_SCREEN mode, so the card shows the layout's
 * defaults until it is bound.
 */
package com.meldatec.coach.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.MeldatecVideoWatermarkImageView;
import com.meldatec.coach.widget.AudioPlayer;
import com.meldatec.coach.widget.LengthLimitTextView;

public class PlanActivityView extends LinearLayout {

    TextView titleView;
    TextView detailView;
    MeldatecVideoWatermarkImageView videoView;
    LengthLimitTextView descriptionView;
    AudioPlayer audioPlayer;
    /**
     * Starts as the only mode the enum declares; bind overwrites it on every call.
     */
    private ActivityScreen displayMode = ActivityScreen.TRACKER_SCREEN;

    /**
     * Used when the view is inflated from XML; inflating with this as the root attaches the
     * layout's children directly to the card, so the findViewById lookups below resolve inside it.
     */
    public PlanActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.plan_card_large_layout, this);

        titleView=(TextView)findViewById(R.id.tvPlanTitle);
        detailView=(TextView)findViewById(R.id.tvPlanDetail);
        videoView=(MeldatecVideoWatermarkImageView)findViewById(R.id.ivPlanVideo);
        descriptionView=(LengthLimitTextView)findViewById(R.id.tvPlanDescription);
        audioPlayer =(AudioPlayer)findViewById(R.id.ivPlanAudio);

    }

    public PlanActivityView(Context context) {
        // Passes null attributes on, so code-created and XML-created cards inflate and cache the
        // same layout.
        this(context, null);
    }

    /**
     * A null displayMode matches no branch and leaves every view untouched; in tracker mode
     * activityDetails is read whatever the plan size, so it must be non-null.
     */
    public void bind(ActivityScreen displayMode, PlanDetails planDetails, PlanActivityDetails activityDetails) {
        this.displayMode=displayMode;

        if (this.displayMode== ActivityScreen.TRACKER_SCREEN) {

            // A plan with zero or one activity is labelled with the plan's own title and short
            // description; with two or more, the activity's are used.
            if (planDetails.getPlanActivities().size() <= 1) {

                titleView.setText(planDetails.getPlanTitle());

                // A null or whitespace-only short description hides the detail line; otherwise it
                // is made visible again, so rebinding a card restores it.
                if ((planDetails.getPlanShortDesc()==null)||(planDetails.getPlanShortDesc().trim().isEmpty())) {
                    detailView.setVisibility(GONE);
                }
                else {
                    detailView.setVisibility(VISIBLE);
                    detailView.setText(planDetails.getPlanShortDesc());
                }

            }
            else {
                titleView.setText(activityDetails.getTitle());

                if ((activityDetails.getShortDescription() ==null)||(activityDetails.getShortDescription() .trim().isEmpty())) {
                    detailView.setVisibility(GONE);
                }
                else {
                    detailView.setVisibility(VISIBLE);
                    detailView.setText(activityDetails.getShortDescription());
                }

            }

            //bind multimedia; video falls through to also set the thumbnail
            switch(activityDetails.getMultimediaType()) {
                case AUDIO:
                    videoView.setVisibility(GONE);
                    audioPlayer.setVisibility(VISIBLE);
                    audioPlayer.setAudioUrl(activityDetails.getMultiMediaURL());
                    break;
                case VIDEO:
                    // The activity id is passed as a string, e.g. id 42 becomes "42".
                    videoView.setVideoId(activityDetails.getMultiMediaURL(), activityDetails.getPlanActivityId() + "");
                case PHOTO:
                    videoView.setVisibility(VISIBLE);
                    // Third-party activities get their logo and link set before the thumbnail
                    // image.
                    if(activityDetails.isThirdPartyPlanActivity()) {
                        videoView.setLogoByName(activityDetails.getThirdPartyLogo(), activityDetails.getThirdPartyUrl());
                    }
                    videoView.setImageByName(activityDetails.getMultimediaThumbnailImage());
                    audioPlayer.setVisibility(GONE);
                    break;
                default:
                    // Any other media type hides both the image and the audio player, so a rebound
                    // card keeps neither from an earlier activity.
                    audioPlayer.setVisibility(GONE);
                    videoView.setVisibility(GONE);
                    break;
            }
            // A null long description is shown as empty text, replacing any description from an
            // earlier bind.
            descriptionView.setText(activityDetails.getLongDescription() != null ? activityDetails.getLongDescription() : "");
        }
    }

    public enum ActivityScreen {
        TRACKER_SCREEN
    }
}
