package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.object.ChallengeParticipant;
import com.meldatec.coach.custom.ChallengeState;

/**
 * Splash dialog for the default challenge of ChallengeState: its name, description, length and
 * dates. For a challenge not yet joined, the join button opens CreateProfileDialog for it. A host
 * that implements JoinChallengeCallback shows its overlay while the splash is up.
 */
public class NewChallengeSplashScreen extends DialogFragment {

	/**
	 * Implemented by the host that joins challenges; CreateProfileDialog requires it of its host.
	 */
	public interface JoinChallengeCallback {
		/**
		 * Shows or hides the host's overlay. Hiding also closes the splash and the profile
		 * dialog.
		 */
		void setOverlayVisible(boolean visible);

		void joinChallenge(ChallengeParticipant participant);
	}

	private static final String ARG_JOINED = "joined";

	private JoinChallengeCallback callback;
	private View rootView;

	/**
	 * @param joined true when the challenge is already joined, so no join button is shown
	 */
	public static NewChallengeSplashScreen newInstance(final boolean joined) {
		final Bundle args = new Bundle();
		args.putBoolean(ARG_JOINED, joined);
		final NewChallengeSplashScreen fragment = new NewChallengeSplashScreen();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the dismiss button closes the splash, so the host overlay is always hidden with it.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_fragment_splash_screen, container);
		getDialog().getWindow().getAttributes().gravity = Gravity.FILL;
		if (callback != null) {
			callback.setOverlayVisible(true);
		}

		final Challenge challenge = ChallengeState.getInstance().getDefaultChallenge();
		if (challenge != null) {
			((TextView) rootView.findViewById(R.id.challenge_name)).setText(challenge.getShortDescription());
			((TextView) rootView.findViewById(R.id.challenge_description)).setText(challenge.getLongDescription());
			((TextView) rootView.findViewById(R.id.company_challenge_duration)).setText(ChallengeUtils.getTotalDaysHeader(challenge, getActivity()));
			((TextView) rootView.findViewById(R.id.challenge_start_date)).setText(ChallengeUtils.formatDate(challenge.getChallengeStartDateStr(), getActivity()));
			((TextView) rootView.findViewById(R.id.challenge_end_date)).setText(ChallengeUtils.formatDate(challenge.getChallengeEndDateStr(), getActivity()));
		}

		rootView.findViewById(R.id.dimiss_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (callback != null) {
					callback.setOverlayVisible(false);
				}
				dismiss();
			}
		});

		final View joinButton = rootView.findViewById(R.id.splash_join_button);
		if (getArguments().getBoolean(ARG_JOINED) || challenge == null) {
			joinButton.setVisibility(View.GONE);
		} else {
			joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The profile dialog opens above the splash. Its tag lets the host find it
					// again.
					CreateProfileDialog.newInstance(challenge.getChallengeId())
							.show(getActivity().getSupportFragmentManager(), "CreateProfileDialog");
				}
			});
		}
		return rootView;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		if (activity instanceof JoinChallengeCallback) {
			callback = (JoinChallengeCallback) activity;
		}
	}
}
