/*
 * Runs a two-step password recovery inside one content frame, always under one fragment tag. The
 * first step is an EditProfileFragment. showProfileResult then replaces it with a
 * ChoosePasswordFragment that carries the looked-up UserProfile. The activity's own submit button
 * forwards taps to whichever fragment currently holds the tag, through SubmitListener. The
 * "_show_menu_" extra picks the layout, and the activity closes itself whenever it is restarted.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.app.R;

public class ForgotPasswordActivity extends BaseActivity {

    TextView instructionView;
    TextView submitButton;

    /**
     * Both steps share this tag, so the submit button always reaches the step now on screen.
     */
    String fragmentTag = "I_FORGOT_PASSWORD";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra defaults to true, so only an explicit false selects the no-menu layout;
        // missing extras keep the normal layout.
        if (getIntent().getExtras() != null &&
            !getIntent().getExtras().getBoolean("_show_menu_", true)) {

            setContentView(R.layout.activity_forgot_password_nomenu);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.icon_topbar_arrowback);
            // The up indicator is set, but display of the home-as-up button is switched off.
            actionBar.setDisplayHomeAsUpEnabled(false);

        } else {
            setContentView(R.layout.activity_forgot_password);
        }

        setTitle(getResources().getString(R.string.forgot_password));

        instructionView = (TextView) findViewById(R.id.instructionText);
        // instructionView must be assigned before setInstructionText, which dereferences it.
        setInstructionText(getResources().getString(R.string.password_confirm_your_info));

        submitButton = (TextView) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Any exception, such as a missing fragment or one that does not implement
                // SubmitListener, is caught and printed, so the tap then has no visible effect.
                try {
                    ((SubmitListener)getSupportFragmentManager().findFragmentByTag(
                            fragmentTag)).submit();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        // On recreation the fragment manager restores the fragment itself, so only the activity
        // reference is handed back, depending on which step was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                                                               new EditProfileFragment().setActivity(
                                                                       this),
                                                               fragmentTag).commit();
        } else {
            Object existing = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (existing instanceof EditProfileFragment) {
                ((EditProfileFragment) existing).setActivity(this);
            } else if (existing instanceof ChoosePasswordFragment) {
                ((ChoosePasswordFragment) existing).setActivity(this);
            }
        }
    }

    public void showProfileResult(UserProfile up) {
        // Without addToBackStack, Back does not return to the first step; the same tag keeps the
        // submit button working.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                                                               new ChoosePasswordFragment()
                                                                       .setActivity(
                                                                               this)
                                                                       .setUserProfile(
                                                                               up),
                                                               fragmentTag).commit();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state always closes the flow.
        finish();
    }

    public void setInstructionText(String inst) {
        // A null or empty string hides the instruction view instead of showing blank text.
        if (inst == null || inst.isEmpty()) {
            instructionView.setVisibility(View.GONE);
        } else {
            instructionView.setVisibility(View.VISIBLE);
            instructionView.setText(inst);
        }
    }

    /**
     * Implemented by the step fragments so the activity can trigger submission without knowing
     * which step is active.
     */
    public interface SubmitListener {
        void submit();
    }
}
