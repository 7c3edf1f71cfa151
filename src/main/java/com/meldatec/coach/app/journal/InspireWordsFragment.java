package com.meldatec.coach.app.journal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.FlipAnimation;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home page fragment showing inspirational text with two animated, cycling text lines
 */
public class InspireWordsFragment extends BaseCoachFragment {

    TextView inspireText;
    private TextView animatedTextTop;
    private TextView animatedTextBottom;
    private FlipAnimation topFadeAnimation;
    private FlipAnimation bottomFadeAnimation;
    private Handler handler;
    private Map<ICoachScreen.CoachScreenElement,String> screenContent;
    /**
     * Index of the next text to show. It is advanced after each use and reset to 0 once it reaches
     * the list size.
     */
    private int topIndex = 0;
    private int bottomIndex = 0;
    private List<String> topTexts = null;
    private List<String> bottomTexts = null;

    List<Integer> colors = new ArrayList<>();

    /**
     * Every 1400 ms, start the flip and swap the text 275 ms later. The top task first runs at 500
     * ms, so flips start at 500, 1900 and 3300 ms, and the text changes at 775, 2175 and 3575 ms.
     */
    private Runnable topAnimationTask = new Runnable() {
        @Override
        public void run()
        {
            if (topIndex < topTexts.size()) { // restart from the first text once the end of the list is reached
                animatedTextTop.startAnimation(topFadeAnimation);
                // post delayed code to change text after a delay
                handler.postDelayed(topTextUpdater, 275);
            } else {
                topIndex = 0;
                animatedTextTop.startAnimation(topFadeAnimation);
                // post delayed code to change text after a delay
                handler.postDelayed(topTextUpdater,275);
            }

            // Wait 1.4 seconds before beginning another animation sequence
            handler.postDelayed(this, 1400);
        }
    };

    private Runnable topTextUpdater = new Runnable() {
        @Override
        public void run() {
            // The post-increment leaves the index on the next text. The wrap check happens in
            // topAnimationTask, not here.
            animatedTextTop.setText(topTexts.get(topIndex++));
        }
    };


    private Runnable bottomAnimationTask = new Runnable() {
        @Override
        public void run()
        {
            if (bottomIndex < bottomTexts.size()){ // restart from the first text once the end of the list is reached
                animatedTextBottom.startAnimation(bottomFadeAnimation);
                // post delayed code to change text after a period of time
                handler.postDelayed(bottomTextUpdater,275);
            } else {
                bottomIndex = 0;
                animatedTextBottom.startAnimation(bottomFadeAnimation);
                // post delayed code to change text after a delay
                handler.postDelayed(bottomTextUpdater,275);
            }

            // Wait 1.4 seconds before beginning another animation sequence
            handler.postDelayed(this, 1400);
        }
    };

    private Runnable bottomTextUpdater = new Runnable() {
        @Override
        public void run() {
            animatedTextBottom.setText(bottomTexts.get(bottomIndex++));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            screenContent = callbacks.getCoachFactory().getContentInstance().getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_1_0).getObject();
        } catch (CoachException ce) {
            CommonUtils.handleCoachError(getActivity(), ce);
            return null;
        }

        final View home = inflater.inflate(R.layout.home_page_inspirewords, container, false);
        inspireText = (TextView) home.findViewById(R.id.inspire_txt);
        // The two description lines are joined with a newline. A missing entry appears as the text
        // "null".
        inspireText.setText((screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DESCRIPTION_TEXT1)) + "\n" + (screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DESCRIPTION_TEXT2)));
        animatedTextTop = (TextView) home.findViewById(R.id.topText);
        animatedTextBottom = (TextView) home.findViewById(R.id.bottomText);

        // Load up the animated text
        loadAnimationTexts();

        colors.add(getResources().getColor(R.color.Orange));
        colors.add(getResources().getColor(R.color.green));
        // Show the first texts as soon as the view is created
        animatedTextTop.setText(topTexts.get(topIndex++));
        animatedTextBottom.setText(bottomTexts.get(bottomIndex++));
        topFadeAnimation = new FlipAnimation(animatedTextTop, animatedTextTop);
        bottomFadeAnimation = new FlipAnimation(animatedTextBottom, animatedTextBottom);

        handler = new Handler();
        // post delayed action to start the calls
        handler.postDelayed(topAnimationTask, 500);
        // The bottom line starts 500 ms after the top line and repeats on the same 1400 ms period,
        // so the two never flip together.
        handler.postDelayed(bottomAnimationTask, 1000);


        return home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Top uses sets 1, 2, 4 and 5, while bottom uses all five. The top list cycles every 5600 ms
     * and the bottom every 7000 ms, so the two lines drift out of pairing after the first pass.
     */
    private void loadAnimationTexts() {

        // load animation text
        topTexts = new ArrayList<String>();
        try {
            // An exception stops filling this list but keeps the entries already added.
            topTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET1_1));
            topTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET2_1));
            topTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET4_1));
            topTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET5_1));
        } catch(Exception e) {
        }

        bottomTexts = new ArrayList<String>();
        try {
            bottomTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET1_2));
            bottomTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET2_2));
            bottomTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET3_2));
            bottomTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET4_2));
            bottomTexts.add(screenContent.get(ICoachScreen.CoachScreenElement.SCREEN_1_0_ANIMATION_TEXT_SET5_2));
        } catch(Exception e) {
        }
    }
}
