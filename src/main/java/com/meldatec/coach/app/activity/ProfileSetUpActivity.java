/*
 * Onboarding step that hosts EditProfileFragment2 so the user can complete a profile. The continue
 * button makes the fragment save. The fragment then calls onProfileSaved, which loads the profile
 * field definitions and starts TransitionToAssessmentActivity in a fresh task. Back logs the user
 * out before leaving. The inherited authProvider and userProfile survive recreation through the
 * saved instance state.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.EditProfileFragment2;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.List;

public class ProfileSetUpActivity extends BaseActivity implements EditProfileFragment2.EditProfileManager {

	String fragmentTag = "EDIT_PROFILE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_set_up);

		Button registerBtn = (Button) findViewById(R.id.activity_profile_setup_register_button);
		registerBtn.setText(this
				.getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_1_3_BUTTON_CONTINUE));
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Finds the fragment by the tag used in onCreate. Any failure, including a
					// missing fragment, is only printed.
					EditProfileFragment2 editProfileFragment = (EditProfileFragment2) getSupportFragmentManager()
							.findFragmentByTag(fragmentTag);
					editProfileFragment.saveProfile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		this.setLogoVisibility(View.VISIBLE);
		this.setTitle(this.getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_1_3_PROFILE_TITLE));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// Restores these only when the inherited fields are still null, so values already set are
		// kept.
		if (authProvider == null && savedInstanceState != null) {
			authProvider = (CoachAuthProvider) savedInstanceState.getParcelable("_auth_provider_");
		}

		if(userProfile == null && savedInstanceState != null) {
			userProfile = (UserProfile) savedInstanceState.getParcelable("_user_profile_");
		}


		FragmentManager editfragment = getSupportFragmentManager();
		FragmentTransaction editTransaction = editfragment.beginTransaction();
		// The first flag is true only when a provider exists and is social. The fragment is
		// replaced on every onCreate, including after recreation.
		editTransaction.replace(R.id.content_frame, EditProfileFragment2.newInstance(authProvider != null && authProvider.isSocial(), true),fragmentTag).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so both values are in the bundle that onCreate reads back.
		outState.putParcelable("_auth_provider_", authProvider);
		outState.putParcelable("_user_profile_", userProfile);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean isMenuEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		try {
			// Logout failures are ignored and back navigation still proceeds.
			new CoachFactory(coachContext).getOnboardingInstance().logOut(this, null);
		} catch (Exception exp) {

		}
		super.onBackPressed();
	}

	@Override
	public void onProfileSaved() {
		try {
			// Stored in the inherited field that getUserProfileFields returns. If loading fails,
			// the previous value stays and the transition still starts.
			userProfileFields = getCoachFactory().getOnboardingInstance().getUserProfileField()
					.getObject();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
		final Intent intent = new Intent(this, TransitionToAssessmentActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public BaseActivity getHostActivity() {
		return this;
	}

	@Override
	public List<UserProfileField> getUserProfileFields() {
		return userProfileFields;
	}
}
