/*
 * Shows a promo-code field with a submit button and asks the coach leaderboard API to validate the
 * entered challenge code. The outcome goes to the host activity, which must implement
 * ChallengeCallback: the validated Challenge on success, or an error code otherwise. An in-flight
 * flag drops extra taps until one of the outcome paths clears it.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meldatec.coach.api.Leaderboards;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.exceptions.CoachException;

public class JoinChallengeFragment extends Fragment {

    private View rootView;
    private ChallengeCallback callback;
    /**
     * Blocks repeat taps while a request is in progress. It is cleared in both validation
     * callbacks, when validation throws, and on empty input.
     */
    private boolean isSubmitting;

    public static JoinChallengeFragment newInstance() {
        JoinChallengeFragment fragment = new JoinChallengeFragment();
        return fragment;
    }

    public JoinChallengeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as taking part in the options menu.
        setHasOptionsMenu(true);
    }

    /** Inflate layout and hook up the submit button */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_join_challenge, container, false);

        Button button = (Button) rootView.findViewById(R.id.submit_promo_code);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is still pending is ignored; the flag is set before
                // submitPromoCode, so a second tap in the meantime is dropped.
                if (!isSubmitting) {
                    isSubmitting = true;
                    submitPromoCode();
                }
            }
        });

        return rootView;
    }

    void submitPromoCode() {
        // The host must be a BaseActivity, since its coach context is used to build the
        // Leaderboards client.
        Leaderboards leaderboards = new Leaderboards(((BaseActivity)getActivity()).getCoachContext());
        EditText inputField = (EditText) rootView.findViewById(R.id.user_promo_input);
        // The raw text is not trimmed, so a code of only spaces is still sent for validation.
        if (!inputField.getText().toString().isEmpty()) {
            try {
                leaderboards.validateChallenge(inputField.getText().toString(), new ILeaderboard.IOnValidateChallenge() {
                    @Override
                    public void onValidateSuccess(CoachResponse<Challenge> response) {
                        // The host gets the validated challenge before the flag is cleared.
                        callback.onChallengeValidated(response.getObject());
                        isSubmitting = false;
                    }

                    @Override
                    public void onFailure(ICoachCallBack.CoachError errorCode, String errorDetails) {
                        callback.onChallengeError(errorCode);
                        isSubmitting = false;
                    }
                });
            } catch (CoachException e) {
                e.printStackTrace();
                // A CoachException thrown when the request is made is reported through the same
                // error callback with the exception's coach error.
                callback.onChallengeError(e.getCoachError());
                isSubmitting = false;
            }
        } else {
            // Empty input sends a null error code and no request; hosts must handle null in
            // onChallengeError.
            callback.onChallengeError(null);
            isSubmitting = false;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement ChallengeCallback, attaching fails with a
            // ClassCastException.
            callback = (ChallengeCallback) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ShowSplashScreenCallback");
        }
    }

    // Public interface for the callback action on this fragment
    public interface ChallengeCallback {
        void onChallengeValidated(Challenge challenge);
        void onChallengeError(ICoachCallBack.CoachError error);
    }
}
