/*
 * Shows the user's archetype details. onCreateView inflates the layout, keeps the banner and fills
 * two text views from the latest assessment result. The result is fetched through a CoachFactory
 * built from the hosting ArchetypeDetailsActivity's CoachContext, so the host must be that
 * activity type or the casts fail. A CoachException is handed to CommonUtils.handleCoachError and
 * leaves the texts unset.
 */
package com.meldatec.coach.app.journal;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.ArchetypeDetailsActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.ArchetypeBannerView;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;

public class ArchetypeDetailFragment extends Fragment {
	
	ArchetypeBannerView bannerView;
	private View rootView;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_archetype_detail, container, false);
		bannerView = (ArchetypeBannerView) rootView.findViewById(R.id.archetype_banner);
		bindArchetypeDetails(rootView);

		return rootView;
	}
	
	/**
	 * Returns null when the request throws a CoachException, after the error is reported; the
	 * caller checks for that null.
	 */
	private AssessmentResult loadLatestAssessment() {
		
		AssessmentResult ar = null;
		CoachFactory coachFactory=	 null;
		ArchetypeDetailsActivity archetypeDetailsActivity = (ArchetypeDetailsActivity)getActivity();
		CoachContext coachContext =  archetypeDetailsActivity.getCoachContext();
		try {
			coachFactory = new CoachFactory(coachContext);
			ar =  (AssessmentResult) coachFactory.getOnboardingInstance().getLatestAssessmentResults().getObject();
		} catch (CoachException e) {
			 CommonUtils.handleCoachError(getActivity(), e);
		}
		return ar;
	}
	
	private void bindArchetypeDetails(View rootView ){
		// Load the animal description
		CoachFactory coachFactory=	 null;
		ArchetypeDetailsActivity archetypeDetailsActivity = (ArchetypeDetailsActivity)getActivity();
		CoachContext coachContext =  archetypeDetailsActivity.getCoachContext();
		try {
			AssessmentResult latestAssessment = loadLatestAssessment();
					// On null, both text views keep their layout defaults.
					if (latestAssessment != null) {
						TextView professionalDescription = (TextView) rootView.findViewById(R.id.txtArchtypeDetailHeader);
						professionalDescription.setText(latestAssessment.getArcheTypeInfo().getArcheTypeDescription());
						TextView animalDescription = (TextView) rootView.findViewById(R.id.txtArchtypeDetailText);
						// Lets the long animal-metaphor text scroll inside its own TextView.
						animalDescription.setMovementMethod(new ScrollingMovementMethod());
						coachFactory = new CoachFactory(coachContext);
						coachFactory.getOnboardingInstance().getLatestAssessmentResults();
						animalDescription.setText(latestAssessment.getArcheTypeInfo().getAnimalMetaphoreDescription() );
					}
				
		} catch (CoachException e) {
			 CommonUtils.handleCoachError(getActivity(), e);
		}

	}
	
	public void setCoachFactory(CoachFactory coachFactory) {
		// bannerView is null until onCreateView runs, so a call made earlier does nothing and the
		// factory is not kept for later.
		if(bannerView != null){
			bannerView.initialize(coachFactory);
		}
		
	}
}
