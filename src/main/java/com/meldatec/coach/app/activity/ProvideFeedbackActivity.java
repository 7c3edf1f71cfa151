/*
 * Acts as a pass-through screen that never shows a layout of its own. It fetches the static labels
 * for the feedback screen and starts WebViewActivity with the feedback label as the screen name
 * and a fixed page address. It then finishes itself. If the content call throws, the error goes to
 * handleCoachError and no web view is started.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.common.CoachConstants;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Map;

public class ProvideFeedbackActivity extends BaseActivity {

    private ProvideFeedbackActivity activity;
    private CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> feedbackResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFeedbackScreen();
    }

    private void openFeedbackScreen() {
        activity = this;
        try {
            final CoachFactory coachFactory = new CoachFactory(coachContext);
            final IContent contentInstance = coachFactory.getContentInstance();
            // On CoachException the method returns early, so feedbackResponse is only read after
            // this call has succeeded.
            feedbackResponse = contentInstance.getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_9_6);

        } catch (CoachException ce) {
            CommonUtils.handleCoachError(this, ce);
            return;
        }

        screenLabels = feedbackResponse.getObject();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(CoachConstants.SCREEN_NAME_KEY, screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_9_6_PROVIDE_FEED_BACK));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CoachConstants.WEB_VIEW_URL_KEY, "https://www.google.com");
        activity.startActivity(intent);
        // finish is called right after the web view is started, so this activity does not stay on
        // the back stack.
        finish();

    }
}
