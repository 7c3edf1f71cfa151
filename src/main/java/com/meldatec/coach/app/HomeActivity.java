/*
 * Builds the welcome screen for users who are not logged in. The screen 1.0 texts are loaded once
 * into screenLabels, and that one map feeds the title, the help pager and both button labels. The
 * login button opens the login screen, and the sign-up button opens the terms screen marked as the
 * start of registration.
 */
package com.meldatec.coach.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.LoginActivity;
import com.meldatec.coach.app.activity.TermsAndConditionsActivity;
import com.meldatec.coach.app.adapter.HelpPagerAdapter;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.Map;

/**
 * Welcome screen for users who are not logged in: the help pages, and the ways to log in or to
 * sign up (the terms screen starts the registration).
 */
public class HomeActivity extends BaseActivity {

    private ViewPager helpPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The screen texts also serve showNoInternetDialog; a failed lookup leaves them empty.
        screenLabels = new HashMap<CoachScreenElement, String>();
        try {
            // On success the response's map replaces the empty one; the cast is unchecked, so the
            // response must hold element-to-text entries.
            screenLabels = (Map<CoachScreenElement, String>) getCoachFactory().getContentInstance()
                    .getScreenStaticContent(CoachScreenId.SCREEN_1_0).getObject();
        } catch (CoachException e) {
            // After the error is handled, setup goes on with the empty map: the title gets null
            // and both buttons keep their layout text.
            CommonUtils.handleCoachError(this, e);
        }
        setTitle(screenLabels.get(CoachScreenElement.SCREEN_1_0_WELCOME_TITLE));

        helpPager = (ViewPager) findViewById(R.id.help_pager);
        // The pager gets the same map, so its pages take their texts from the screen 1.0 content
        // too.
        helpPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager(), screenLabels));

        Button loginButton = (Button) findViewById(R.id.btnLogin);
        // A missing label leaves the button's layout text in place rather than setting it to null.
        if (screenLabels.get(CoachScreenElement.SCREEN_1_0_LOGIN) != null) {
            loginButton.setText(screenLabels.get(CoachScreenElement.SCREEN_1_0_LOGIN));
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            }
        });

        Button signUpButton = (Button) findViewById(R.id.btnSignUp);
        if (screenLabels.get(CoachScreenElement.SCREEN_1_0_SIGN_UP) != null) {
            signUpButton.setText(screenLabels.get(CoachScreenElement.SCREEN_1_0_SIGN_UP));
        }
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, TermsAndConditionsActivity.class);
                // True here marks the terms screen as part of signing up; the launcher sends false
                // for a returning user.
                intent.putExtra("_registration_", true);
                startActivity(intent);
            }
        });
    }
}
