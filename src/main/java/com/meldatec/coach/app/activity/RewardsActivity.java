/*
 * Shows the user's rewards screen: level, total points, earned badge count, a ProgressBar for
 * progress within the current level, and a list of badge groups that all start expanded. onCreate
 * calls loadRewardsContent, which fetches the screen labels, rewards info and badge details
 * through a CoachFactory and then runs initViews. initViews fills the plain texts in setTexts,
 * computes the rounded percentage in calculateProgressPercent, attaches a RewardsAdapter and
 * finally recolors the level and points texts in colorLevelTexts from that percentage. These
 * methods share the fetched data through fields, so they rely on loadRewardsContent having set
 * them first, and each one catches and logs its own exceptions.
 */
package com.meldatec.coach.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.RewardsInfo;
import com.meldatec.coach.api.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.adapter.RewardsAdapter;
import com.meldatec.coach.utils.Log;

import java.util.Locale;
import java.util.Map;

/**
 * Rewards screen: Displays User information like Level, Points, Badges Earned.
 */
public class RewardsActivity extends BaseActivity implements android.widget.ExpandableListView.OnGroupClickListener {

    private final String logTag4 = RewardsActivity.class.getSimpleName();
    private CoachFactory coachFactory;

    /**
     * Together with colorClose and fontClose, this forms a tag such as <font
     * color=#FFFFFF>text</font>, which colorLevelTexts builds and passes to Html.fromHtml.
     */
    private final String fontColorOpen = "<font color=";
    private final String fontClose = "</font>";
    private final String colorClose = ">";
    private RewardsInfo rewardsInfo;

    /**
     * Level progress as a multiple of ten from 0 to 100 after rounding. colorLevelTexts switches on
     * it, and it holds 10 if the calculation fails.
     */
    private int progressPercent = 0;

    /**
     * Kept as the whole response rather than its object. setTexts unwraps it with getObject to
     * count the earned badges, and the RewardsAdapter receives it as is.
     */
    private CoachResponse<UserBadgeDetails> userBadgeDetails;

    // The main ProgressBar of the screen
    private ProgressBar progressBar;
    private TextView headingTextView, levelTextView, nextLevelTextView, masteringValue, masteringLabel, pointsValue, pointsLabel, badgesValue, badgesLabel;

    LayoutInflater inflater;

    private ExpandableListView rewardsList;

    private RewardsAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Runs after setContentView, so the findViewById calls in initViews find the views of
        // activity_rewards.
        loadRewardsContent();
    }

    /**
     * Loads the screen labels and the rewards and badge data, then builds the views. Any exception
     * while loading skips initViews entirely, so the layout stays unfilled and only a log
     * entry is written.
     */
    private void loadRewardsContent(){
        try{
            coachFactory = new CoachFactory(coachContext);
            // screenLabels is not declared in this class, so it is inherited. setTexts reads it
            // later, so it must be assigned before initViews runs.
            screenLabels = (Map) coachFactory.getContentInstance().getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_2_2).getObject();
            String heading = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_2_2_REWARDS);
            // A missing heading label gives an empty title rather than leaving the activity's
            // existing title.
            if(heading != null)
                setTitle(heading);
            else
                setTitle("");
            // Get rewards information
            rewardsInfo = (RewardsInfo) coachFactory.getMenuAndSettingsInstance().getRewardsInfo().getObject();
            userBadgeDetails =  coachFactory.getMenuAndSettingsInstance().getUserBadgeDetails();

            initViews();
        }catch(Exception e){
            Log.e(logTag4, "initialize Method"+e.getMessage());
        }
    }
    /**
     * Looks up the views, fills in the texts and progress and sets up the badge list.
     */
    private void initViews() {

        headingTextView = (TextView) findViewById(R.id.rewardsHeadingTextView);
        progressBar = (ProgressBar) findViewById(R.id.rewardsProgrssBar);
        levelTextView = (TextView) findViewById(R.id.rewardsLevelTextView);
        nextLevelTextView = (TextView) findViewById(R.id.rewardsNextLevelTextView);

        // Both views stay hidden. The same remaining-points text also goes to headingTextView,
        // which stays visible.
        levelTextView.setVisibility(View.GONE);
        nextLevelTextView.setVisibility(View.GONE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        masteringLabel = (TextView) findViewById(R.id.txtMasteringLabel);
        masteringLabel.setTextColor(getResources().getColor(R.color.rewards_contending_title));

        masteringValue = (TextView) findViewById(R.id.txtMasteringValue);

        pointsLabel = (TextView) findViewById(R.id.txtPointsLabel);
        pointsLabel.setTextColor(getResources().getColor(R.color.rewards_contending_title));

        pointsValue = (TextView) findViewById(R.id.txtPointsValue);
        badgesLabel = (TextView) findViewById(R.id.txtBadgesLabel);
        badgesLabel.setTextColor(getResources().getColor(R.color.rewards_contending_title));

        badgesValue = (TextView) findViewById(R.id.txtBadgesValue);

        // The color resource is read as text for Color.parseColor, which throws
        // IllegalArgumentException on a format it does not accept. That exception ends up in the
        // catch in loadRewardsContent.
        findViewById(R.id.verticalseparator_level).setBackgroundColor(Color.parseColor(getResources().getString(R.color.light_gray)));
        findViewById(R.id.verticalseparator_points).setBackgroundColor(Color.parseColor(getResources().getString(R.color.light_gray)));

        // Order matters here. setTexts fills the plain texts first, then calculateProgressPercent
        // computes progressPercent. colorLevelTexts runs last, reads that value and may overwrite the
        // texts with colored versions.
        setTexts();

        calculateProgressPercent();

        rewardsList=(ExpandableListView)findViewById(R.id.rewardsExpanableListView);

        adapter=new RewardsAdapter(userBadgeDetails,RewardsActivity.this);

        rewardsList.setAdapter(adapter);

        Log.d("TAG", "Group Count:::"+adapter.getGroupCount());
        // Expands every group at start. The expand listener is registered after this loop, so
        // these first expansions raise no toast.
        for (int position=0;position<adapter.getGroupCount();position++)
        {
            rewardsList.expandGroup(position);
        }

        rewardsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

          // Returning true consumes the group click, so tapping a header does not toggle it and
          // the groups stay as this loop left them.
          @Override
          public boolean onGroupClick(ExpandableListView parent, View v,
              int groupPosition, long id) {
            // Do nothing here
            return true;
          }
        });

        rewardsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

           @Override
          public void onGroupExpand(int groupPosition) {
              Toast.makeText(
                  getApplicationContext(),groupPosition + " Expanded",
                  Toast.LENGTH_SHORT).show();
          }
        });

        rewardsList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

          @Override
          public void onGroupCollapse(int groupPosition) {
              Toast.makeText(
                  getApplicationContext(),groupPosition + " Collapsed",
                  Toast.LENGTH_SHORT).show();

          }
        });

        rewardsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

          @Override
          public boolean onChildClick(ExpandableListView parent, View v,
              int groupPosition, int childPosition, long id) {
              Toast.makeText(
                  getApplicationContext(),
                  groupPosition + " : " + childPosition,
                  Toast.LENGTH_SHORT).show();
            // Returning false leaves the child click unhandled, so the list goes on with its
            // default handling after the toast.
            return false;
          }
        });
        colorLevelTexts();
    }

    /**
     * Calculates the level progress, rounded to the nearest ten percent, and shows it on the ProgressBar.
     */
    private void calculateProgressPercent() {

        try{
            // Gives the share of the level's points already earned, using integer division that
            // truncates. For example, 35 earned and 65 remaining gives 3500 / 100 = 35. When
            // earned and remaining are both 0, the division throws ArithmeticException and the
            // catch sets 10.
            progressPercent = (rewardsInfo.getPointsInfo().getEarnedPointsInCurrentLevel() * 100)/
                    (rewardsInfo.getPointsInfo().getEarnedPointsInCurrentLevel() +
                            rewardsInfo.getPointsInfo().getRemainingPointsToLevelUp());
            // Rounds half up to a multiple of ten using the last digit. For example, 35 has digit
            // 5, so it becomes 3 * 10 + 10 = 40. The value 1 / 3 truncates to 33, has digit 3 and
            // becomes 30. Truncation happens first, so 34.9 becomes 34 and then 30.
            int checkPercentage = progressPercent%10;
            int remainderInt = progressPercent/10;
            if(checkPercentage >= 5){
                progressPercent = remainderInt * 10 + 10;
            }else{
                progressPercent = remainderInt * 10;
            }
            //set the progress to ProgressBar
            progressBar.setProgress(progressPercent);
        }catch(Exception e){
            // Fallback value for colorLevelTexts. The ProgressBar keeps its previous progress.
            progressPercent = 10;
            Log.e(logTag4, "calculatePercentage Method"+e.getMessage());
        }
    }

    private void colorLevelTexts() {
        try{
            String levelText = rewardsInfo.getLevelInfo().getLevelDisplayText();
            // Overwrites what setTexts wrote. An exception further on in this method leaves these
            // plain texts in place.
            levelTextView.setText(levelText);
            // A null display text throws here, and the catch leaves the texts filled by
            // setTexts.
            String pointsText = rewardsInfo.getPointsInfo().getRemainingPointsToLevelUpDisplayText().toLowerCase(Locale.getDefault());
            // The lowercased points text replaces the text that setTexts wrote to both views.
            // Lowercasing uses the device's default locale.
            nextLevelTextView.setText(pointsText);
            headingTextView.setText(pointsText);
            // Color.WHITE written as a "#RRGGBB" hex string for use inside the font tag.
            String whiteColor = String.format(Locale.US, "#%06X", 0xFFFFFF & Color.WHITE);
            // The color resource is read as text because it is used in two ways: inside the font
            // tag, and in Color.parseColor. Its value must therefore be a form that both accept.
            String progressBarColor = getResources().getString(R.color.rewards_progress_bar_color);

            Log.d("TAG", "progressBarColor:::" + getResources().getString(R.color.rewards_progress_bar_color));
            String levelTextColor = null;
            // Colors the texts depending on how far the progress bar reaches under them
            switch (progressPercent){
                case 0:
                case 5:
                    // At the lowest progress the whole level text is in the bar color, both as a
                    // font span and as the view's text color.
                    levelTextColor = fontColorOpen + progressBarColor + colorClose + levelText;
                    levelTextView.setText(Html.fromHtml(levelTextColor));
                    levelTextView.setTextColor(Color.parseColor(progressBarColor));
                    nextLevelTextView.setTextColor(Color.parseColor(progressBarColor));
                    break;
                case 10:
                    // Splits the level text after its fourth character: the first part in white
                    // and the rest in the bar color. A level text shorter than four characters
                    // throws in substring, and the catch keeps the plain text set above.
                    levelTextColor = fontColorOpen + whiteColor + colorClose + levelText.substring(0,4) + fontClose +
                            fontColorOpen + progressBarColor + colorClose + levelText.substring(4) + fontClose;
                    levelTextView.setText(Html.fromHtml(levelTextColor));
                    nextLevelTextView.setTextColor(Color.parseColor(progressBarColor));
                    break;
                case 20:
                    // Sets the same colors as the cases from 30 to 60.
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setTextColor(Color.parseColor(progressBarColor));
                    break;
                case 30:
                case 40:
                case 50:
                case 60:
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setTextColor(Color.parseColor(progressBarColor));
                    break;
                case 70:
                    // From 70 upward the remaining-points text is split instead: after 3
                    // characters at 70, after 10 at 80 and after 17 at 90. The white part comes
                    // first, and the same span goes to both nextLevelTextView and headingTextView.
                    // A text shorter than the split point throws and keeps the lowercased plain
                    // text. A percentage with no case leaves the colors unchanged.
                    levelTextColor = fontColorOpen + whiteColor + colorClose + pointsText.substring(0,3) + fontClose +
                            fontColorOpen + progressBarColor + colorClose + pointsText.substring(3) + fontClose;
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setText(Html.fromHtml(levelTextColor));
                    headingTextView.setText(Html.fromHtml(levelTextColor));
                    break;
                case 80:
                    levelTextColor = fontColorOpen + whiteColor + colorClose + pointsText.substring(0,10) + fontClose +
                            fontColorOpen + progressBarColor + colorClose + pointsText.substring(10) + fontClose;
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setText(Html.fromHtml(levelTextColor));
                    headingTextView.setText(Html.fromHtml(levelTextColor));
                    break;
                case 90:
                    levelTextColor = fontColorOpen + whiteColor + colorClose + pointsText.substring(0,17) + fontClose +
                            fontColorOpen + progressBarColor + colorClose + pointsText.substring(17) + fontClose;
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setText(Html.fromHtml(levelTextColor));
                    headingTextView.setText(Html.fromHtml(levelTextColor));
                    break;
                case 100:
                    // At full progress both texts are white.
                    levelTextView.setTextColor(Color.WHITE);
                    nextLevelTextView.setTextColor(Color.WHITE);
                    break;
            }
        }catch (Exception e){
            Log.e(logTag4, ""+e.getMessage());
        }
    }

    private void setTexts() {
        try{
            // Cleared first, because the null branch below only clears nextLevelTextView. Without
            // this step the heading would keep whatever text it had before.
            headingTextView.setText("");
            if(rewardsInfo.getLevelInfo().getLevelDisplayText() != null){
                levelTextView.setText(rewardsInfo.getLevelInfo().getLevelDisplayText());
            }else
                levelTextView.setText("");

            if(rewardsInfo.getPointsInfo().getRemainingPointsToLevelUpDisplayText() != null) {
                nextLevelTextView.setText(rewardsInfo.getPointsInfo().getRemainingPointsToLevelUpDisplayText());
                headingTextView.setText(rewardsInfo.getPointsInfo().getRemainingPointsToLevelUpDisplayText());
            }
            else
                nextLevelTextView.setText("");

            // A level count of zero or less shows an empty string, while the badge count below
            // shows "0" when there are no badges.
            if (rewardsInfo.getLevelInfo().getLevelCount() > 0)
                masteringValue.setText(rewardsInfo.getLevelInfo().getLevelCount() + "");
            else
                masteringValue.setText("");

            if (rewardsInfo.getPointsInfo().getTotalEarnedPoints() > 0)
                pointsValue.setText(rewardsInfo.getPointsInfo().getTotalEarnedPoints() + "");
            else
                pointsValue.setText("");

            // A null response or object throws here. Because all the steps share one try, the
            // catch then skips the three label assignments below, and those labels keep their
            // layout text.
            if (userBadgeDetails.getObject().getEarnedBadges().size() > 0)
                badgesValue.setText(userBadgeDetails.getObject().getEarnedBadges().size() + "");
            else
                badgesValue.setText("0");

            // Each label falls back to an empty string when the screen content has no entry for
            // its key.
            String masteringLabelStr = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_2_2_REWARDS_LEVEL);
            if(masteringLabelStr != null)
                masteringLabel.setText(masteringLabelStr);
            else
                masteringLabel.setText("");

            String pointLabelStr = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_2_2_POINTS_LABEL);
            if(pointLabelStr != null)
                pointsLabel.setText(pointLabelStr);
            else
                pointsLabel.setText("");

            String badgesLabelStr = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_2_2_BADGES_EARNED_LABEL);
            if(badgesLabelStr != null)
                badgesLabel.setText(badgesLabelStr);
            else
                badgesLabel.setText("");
        }catch (Exception e) {
            Log.e(logTag4, "SetTexts Method"+e.getMessage());
        }
    }

    /**
     * Consumes group clicks in the same way as the anonymous listener in initViews.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Prevent the collapsing of groups here
        return true;
    }
}
