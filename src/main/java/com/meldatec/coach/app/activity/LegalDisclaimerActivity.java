/*
 * Inflates the disclaimer layout, then fills it from two queries made through a CoachFactory built
 * on the inherited coachContext. Static labels for one screen supply the window title, and the
 * onboarding terms-of-use text fills the text view. Each CoachException goes to
 * CommonUtils.handleCoachError, leaving the screen partly filled instead of closing it.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Map;

/**
 * Shows the legal disclaimer title and the user's terms of use.
 */
public class LegalDisclaimerActivity extends BaseActivity {

    private static final String TAG = LegalDisclaimerActivity.class.getCanonicalName();

    private CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> disclaimerContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_disclaimer);
        // Runs after setContentView, because the loader looks up the text view in the inflated
        // layout.
        loadDisclaimerContent();

    }

    /**
     * Loads the screen labels and the terms of use text.
     */
    private void loadDisclaimerContent() {
        CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> coachResponse = null;
        try {
            coachResponse = new CoachFactory(coachContext).getContentInstance()
                    .getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_9_5);
        } catch (CoachException e) {
            CommonUtils.handleCoachError(LegalDisclaimerActivity.this, e);
        }
        // When the label query threw, coachResponse stays null, so neither the title nor the terms
        // are loaded.
        if (coachResponse != null) {
            screenLabels = coachResponse.getObject();
            if (screenLabels != null) {
                TextView disclaimerTextView =
                        (TextView) findViewById(R.id.activity_legal_disclaimer_static_text);
                String disclaimerTitle =
                        screenLabels
                                .get(ICoachScreen.CoachScreenElement.SCREEN_9_5_LEGAL_DISCLAIMER_TITLE);

                // A missing title leaves the activity's existing title in place.
                if (disclaimerTitle != null) {
                    // If we were given a title, display it.
                    this.setTitle(disclaimerTitle);
                }
                try {
                    // The terms object is cast to String.
                    disclaimerTextView.setText((String) new CoachFactory(coachContext)
                            .getOnboardingInstance().getUserTermsOfUse().getObject());
                } catch (CoachException ce) {
                    CommonUtils.handleCoachError(this, ce);
                }

            }

        }
    }

}
