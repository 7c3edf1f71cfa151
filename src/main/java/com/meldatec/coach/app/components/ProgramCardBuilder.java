/*
 * Builds card views for one program: sell, title and detail cards, each inflated from its own
 * layout and filled from the Program held by the builder. Title and detail cards share
 * bindProgramDetails for icon, name, duration, level, coach and rating, while the sell card uses
 * its own view ids and is filled by bindSellCard, which can also refill a view the caller already
 * inflated. Static labels such as the see-more text and date help texts come from the content
 * store that the CoachFactory supplies, and a CoachException there is logged rather than thrown.
 * The optional plan activity only affects the title card's completion checkmark.
 */
package com.meldatec.coach.app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.MeldatecCoachesActivity;
import com.meldatec.coach.app.utils.VideoLauncher;
import com.meldatec.coach.custom.MeldatecWatermarkImageView;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.DatePickerView;
import com.meldatec.coach.widget.RatingReviewSummary;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class ProgramCardBuilder {

    private final Context context;
    private final LayoutInflater inflater;
    private final CoachFactory coachFactory;
    private final Program program;
    /**
     * Null when built with the three-argument constructor; only createTitleCard reads it.
     */
    private final PlanActivityDetails planActivity;

    /**
     * Cards built this way never show the activity completion checkmark.
     */
    public ProgramCardBuilder(Context context, CoachFactory factory, Program program) {
        this.context = context;
        this.coachFactory = factory;
        this.program = program;
        this.planActivity = null;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ProgramCardBuilder(Context context, CoachFactory factory, Program program, PlanActivityDetails planActivity) {
        this.context = context;
        this.coachFactory = factory;
        this.program = program;
        this.planActivity = planActivity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The cardView must come from a layout that contains all of these ids, as the title and detail
     * layouts are used here.
     */
    private void bindProgramDetails(View cardView) {
        ImageView programIcon = (ImageView) cardView.findViewById(R.id.ivProgramIcon);
        // false asks for the plain icon rather than the white variant.
        setProgramIcon(programIcon, false);

        TextView tvProgramName = (TextView) cardView.findViewById(R.id.tvProgramName);
        tvProgramName.setText(program.getTitle());

        TextView tvDuration = (TextView) cardView.findViewById(R.id.tvDuration);
        tvDuration.setText(program.getDurationDisplayText());

        TextView tvSkillLevel = (TextView) cardView.findViewById(R.id.tvSkillLevel);
        tvSkillLevel.setText(program.getLevelDisplayText());

        TextView tvCoachName = (TextView) cardView.findViewById(R.id.tvCoachName);
        tvCoachName.setText(program.getMeldatecCoach().getShortName());
        // Tapping the coach name records a screen-view analytics event whose parameter is the
        // coach id as a string, e.g. 7 becomes "7", and then opens the coaches screen from this
        // builder's context.
        tvCoachName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track analytics event
                if (program != null) {
                    AnalyticEvent event = AnalyticEvent.createScreenView("ProgramCardView", context.getString(R.string.coach_details_type));
                    event.addParameter(context.getString(R.string.coach_details_name_parm), program.getMeldatecCoach().getCoachId() + "");
                    AnalyticsTracker.getInstance(ProgramCardBuilder.this.context, CometAnalyticsService.class).enqueueEvent(event);
                }

                Intent newIntent = new Intent(context, MeldatecCoachesActivity.class);
                context.startActivity(newIntent);
            }
        });

        RatingReviewSummary rrsRatingBar = (RatingReviewSummary) cardView.findViewById(R.id.rrsRatingBar);
        rrsRatingBar.setReview(program.getRating());

    }


    //binds sell card details to a provided view
    public View bindSellCard(View cardView) {

        // setClipToOutline exists only from API 21, so on older devices the main container is
        // drawn without clipping to its outline.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup mainview = (ViewGroup) cardView.findViewById(R.id.rlmain);
            mainview.setClipToOutline(true);
        }

        MeldatecWatermarkImageView backgroundImageView = (MeldatecWatermarkImageView) cardView.findViewById(R.id.sell_bg);
        if(program.isThirdPartyProgram()) {
            backgroundImageView.setLogoByName(program.getThirdPartyLogo(), program.getThirdPartyUrl());
        }
        else {
            backgroundImageView.setLogo(-1, null);
        }

        //set the background image
        if (program.getMultimediaThumbnailImage() != null) {
            // With a null type argument, getIdentifier needs the thumbnail name to carry its
            // resource type itself; it returns 0 when nothing matches.
            int imagedrawableId = context.getResources().getIdentifier(program.getMultimediaThumbnailImage(), null, context.getPackageName());

            // 0 means no such resource, so the background the layout defines is kept.
            if (imagedrawableId != 0) {
                backgroundImageView.setImageDrawable(context.getResources().getDrawable(imagedrawableId));
            }
        }

        //set the play button and click listener
        ImageView playBtn = (ImageView) cardView.findViewById(R.id.sell_play_btn);
        View backgroundVideoButton = cardView.findViewById(R.id.background_video_click);

        // The whole background area is the play target; the play icon is hidden when there is no
        // video URL or CustomConfig turns video off.
        if ((program.getMultiMediaURL() != null) && (CustomConfig.videoEnabled)) {
            backgroundVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The program id is passed as a string, along with the third-party logo and
                    // URL.
                    VideoLauncher.playVideoWithWatermark(context, program.getMultiMediaURL(), program.getTitle(), program.getProgramId() + "", program.getThirdPartyLogo(), program.getThirdPartyUrl());
                }
            });
        } else {
            playBtn.setVisibility(View.INVISIBLE);
        }

        //set the status flag
        ImageView statusFlag = (ImageView) cardView.findViewById(R.id.sell_status_flag);
        // 0 stands for "no flag"; generated drawable ids are positive, so the check below tells
        // the two cases apart.
        int flagResource = 0;
        switch (program.getStatus()) {
            case ACTIVE:
            case UPCOMING:
            // System-cancelled programs get the same flag as active and upcoming ones.
            case SYSTEM_CANCELLED:
                flagResource = R.drawable.icon_program_status_flag_active;
                break;
            case USER_CANCELED:
                flagResource = R.drawable.icon_program_status_flag_canceled;
                break;
            case COMPLETED:
                flagResource = R.drawable.icon_program_status_flag_completed;
                break;
            case RECOMMENDED:
                flagResource = R.drawable.icon_program_status_flag_recommended;
                break;
            // AVAILABLE and any other status leave 0, which hides the flag.
            case AVAILABLE:
            default:
        }
        if(flagResource > 0) {
            statusFlag.setVisibility(View.VISIBLE);
            statusFlag.setImageResource(flagResource);
        } else {
            statusFlag.setVisibility(View.GONE);
        }

        //set the program icon
        ImageView programIcon = (ImageView) cardView.findViewById(R.id.sell_program_icon);
        // true prefers the "_white" variant of the icon, with the fallbacks setProgramIcon
        // applies.
        setProgramIcon(programIcon, true);

        //set the program title
        TextView tvProgramName = (TextView) cardView.findViewById(R.id.program_title);
        tvProgramName.setText(program.getTitle());

        //set the program duration
        TextView tvDuration = (TextView) cardView.findViewById(R.id.program_duration);
        // Duration and level share one line, e.g. "4 weeks" and "Beginner" become "4 weeks,
        // Beginner".
        tvDuration.setText(program.getDurationDisplayText() + ", " + program.getLevelDisplayText());

        //set the program coach
        TextView tvCoachName = (TextView) cardView.findViewById(R.id.program_coach);
        tvCoachName.setText(program.getMeldatecCoach().getShortName());

        TextView tvDescription = (TextView) cardView.findViewById(R.id.program_description);
        tvDescription.setText(program.getShortDesc());

        TextView tvSeeMore = (TextView) cardView.findViewById(R.id.txt_see_more);
        IContent contentStore = coachFactory.getContentInstance();
        try {
            // The stored object is cast to CharSequence, so this element must hold text.
            tvSeeMore.setText((CharSequence) contentStore.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_0_SEE_MORE).getObject());
        } catch (CoachException e) {
            // On failure the see-more text keeps whatever the layout defines and the card is still
            // returned.
            Log.e("ProgramCardView", "CoachException getting content for See More: " + e.getMessage());
        }


        return cardView;

    }

    /**
     * Inflates a new sell layout with no parent and binds it; the caller attaches the result.
     */
    public View createSellCard() {
        View cardView = inflater.inflate(R.layout.program_card_sell_layout, null, false);
        return bindSellCard(cardView);
    }




    public View createTitleCard() {
        // The rating bar that bindProgramDetails fills is hidden again before the card is
        // returned.
        View cardView = inflater.inflate(R.layout.program_card_title_layout, null, false);

        bindProgramDetails(cardView);

        ImageView activityStatus = (ImageView) cardView.findViewById(R.id.activity_status);
        // The checkmark appears only for a completed plan activity; otherwise the status icon
        // keeps the visibility set in the layout.
        if (planActivity != null && planActivity.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
            activityStatus.setVisibility(View.VISIBLE);
            activityStatus.setImageResource(R.drawable.icon_activity_status_checkmark);
        }

        RatingReviewSummary rrsRatingBar = (RatingReviewSummary) cardView.findViewById(R.id.rrsRatingBar);

        //the rating bar is not shown on title cards
        rrsRatingBar.setVisibility(View.GONE);
        return cardView;
    }

    /**
     * canEditDates controls only the start date picker; the end date picker is never clickable.
     */
    public View createDetailCard(boolean canEditDates) {
        View cardView = inflater.inflate(R.layout.program_detail_card_layout, null, false);

        final IContent contentStore = coachFactory.getContentInstance();

        bindProgramDetails(cardView);

        // Both pickers are bound in one try, so a content error on a help text stops binding at
        // that point and the later date fields stay unset.
        try {
            final DatePickerView tvStartDate = (DatePickerView) cardView.findViewById(R.id.startDate);
            // The help text is cast to String, so the store must hold a String for this element.
            tvStartDate.setHelpText((String) contentStore.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_5_START_DT).getObject());
            tvStartDate.setClickable(canEditDates);
            tvStartDate.setSelectedDate(program.getStartDate());

            final DatePickerView tvEndDate = (DatePickerView) cardView.findViewById(R.id.endDate);
            tvEndDate.setHelpText((String) contentStore.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_5_END_DT).getObject());
            tvEndDate.setClickable(false);
            tvEndDate.setSelectedDate(program.getEndDate());

        } catch (CoachException e) {
            // The detail card is still returned after a content error, with whatever was bound
            // before it.
            Log.logException(e, "ProgramCardView", "getTitleDetailsCardView()");
        }


        return cardView;
    }


    /**
     * Utility method that sets the program icon
     *
     * @param iconImage the image view to set the icon
     * @param selectWhiteIcon whether to prefer the "_white" variant of the icon
     */
    public void setProgramIcon(ImageView iconImage, boolean selectWhiteIcon) {

        // 0 means no resource was found, and it selects the app icon below.
        int imageResourceId=0;

        // A null program or display image skips every lookup and ends with the app icon.
        if ((program != null) && (program.getDisplayImage() != null)) {
            if (selectWhiteIcon) {
                // For a display image name X this first looks up "X_white" and, only when that
                // resolves to 0, looks up X itself.
                String programDisplayImage=program.getDisplayImage() + "_white";

                imageResourceId = context
                        .getResources()
                        .getIdentifier(programDisplayImage, null,
                                context.getPackageName());

                if (imageResourceId==0) {
                    programDisplayImage=program.getDisplayImage();

                    imageResourceId = context
                            .getResources()
                            .getIdentifier(programDisplayImage, null,
                                    context.getPackageName());

                }


            }
            else {
                String programDisplayImage=program.getDisplayImage();

                // With a null type argument the display image name must carry its resource type
                // itself for the lookup to succeed.
                imageResourceId = context
                        .getResources()
                        .getIdentifier(programDisplayImage, null,
                                context.getPackageName());
            }


        }


        // Any failed lookup ends with the app icon, so the image view is set on every call.
        if (imageResourceId == 0) {
            iconImage.setImageResource(R.drawable.app_icon);
        } else {
            iconImage.setImageResource(imageResourceId);
        }
    }

}
