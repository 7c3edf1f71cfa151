/*
 * Shows a title-less, full-screen dialog with the challenge terms for the default challenge held
 * in the shared ChallengeState singleton. The title joins a terms heading with the challenge's
 * employer. Agreeing opens the new-challenge splash screen and then dismisses this dialog;
 * cancelling only dismisses it.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.ChallengeState;
import com.meldatec.coach.utils.Log;

public class ChallengeLegalAgreementDialog extends DialogFragment {

	private View rootView;
	private Challenge challenge;

	/**
	 * Returns a dialog with an empty argument bundle; all displayed content comes from
	 * ChallengeState when the view is built.
	 */
	public static ChallengeLegalAgreementDialog newInstance(final boolean addDashboardFragment) {
		final Bundle args = new Bundle();

		final ChallengeLegalAgreementDialog fragment = new ChallengeLegalAgreementDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Any exception from the base show, such as a fragment transaction refused after the activity
	 * has saved its state, is logged and swallowed, so the dialog simply does not appear.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			Log.i("ChallengeLegalAgreement", "show() - " + tag);
			super.show(manager, tag);
		} catch (Exception e) {
			Log.e("ChallengeLegalAgreement", "show()", e);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_challenge_legal_agreement, container);
		// Filling both directions stretches the dialog window over the whole screen.
		getDialog().getWindow().getAttributes().gravity = Gravity.FILL_VERTICAL | Gravity.FILL_HORIZONTAL;

		// The default challenge is read at view creation, so a caller must set it in
		// ChallengeState before showing; populateViews calls getEmployer on it with no null check.
		challenge = ChallengeState.getInstance().getDefaultChallenge();
		populateViews();

		return rootView;
	}

	protected void populateViews() {

		final TextView title = (TextView) rootView.findViewById(R.id.activity_terms_and_conditions_legal_policy);
		String companyname = challenge.getEmployer();
		title.setText(getString(R.string.challenge_terms_title) + " " + companyname);

		final TextView content = (TextView) rootView.findViewById(R.id.activity_terms_and_conditions_static);
		content.setText(getString(R.string.challenge_terms));

		final TextView continueButton = (TextView) rootView.findViewById(R.id.activity_tnc_continue_txt);
		continueButton.setText(getString(R.string.agree));
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The splash is shown through the activity's fragment manager while this dialog is
				// still attached, and only then is the dialog dismissed.
				showSplashScreen();
				dismiss();
			}
		});

		final TextView cancelButton = (TextView) rootView.findViewById(R.id.activity_tnc_cancel_txt);
		cancelButton.setText(getString(R.string.cancel_label));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The no-title feature must be requested before the dialog gets any content, which
		// DialogFragment adds only after this method returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	protected void showSplashScreen() {
		NewChallengeSplashScreen splash = NewChallengeSplashScreen.newInstance(false);
		splash.show(getActivity().getSupportFragmentManager(), "SplashScreen");
	}

}
