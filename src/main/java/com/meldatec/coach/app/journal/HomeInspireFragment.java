/*
 * Shows one image and one line of text, both taken from the static content the coach factory
 * returns for CoachScreenId.SCREEN_1_0. onCreateView fetches that content map, inflates the
 * layout, and fills the two views only if the map was obtained. setUserVisibleHint locks the host
 * activity to portrait whenever the visibility hint changes while the fragment is attached.
 */
package com.meldatec.coach.app.journal;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.app.utils.CommonUtils;

import java.util.Map;

public class HomeInspireFragment extends BaseCoachFragment
{

	TextView inspireText;

	private ImageView inspireImage;
	private Map<CoachScreenElement, String> staticContent = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{

		// If getScreenStaticContent throws, staticContent keeps its earlier value (null on first
		// creation) and the error goes to CommonUtils.handleCoachError. The layout is still
		// inflated below.
		try
		{
			final IContent contentIntance = CoachApplication.getCoachFactory().getContentInstance();
			// Getting static content
			final CoachResponse<Map<CoachScreenElement, String>> staticContentResponse = contentIntance.getScreenStaticContent(CoachScreenId.SCREEN_1_0);
			staticContent =  staticContentResponse.getObject();
		}

		catch (final CoachException e)
		{
			CommonUtils.handleCoachError(getActivity(), e);
		}

		final View rootView = inflater.inflate(R.layout.home_page_inspireimg, container, false);
		this.inspireText = (TextView) rootView.findViewById(R.id.inspire_txt);
		this.inspireImage = (ImageView) rootView.findViewById(R.id.inspire_img);
		// Without a content map the layout is returned with its default image and text.
		if (staticContent == null)
		{
			return rootView;
		}

		// The image is named by a resource identifier from the static content
		final String homePageFirstImage1 =  staticContent.get(CoachScreenElement.SCREEN_1_0_PAGE_ONE_IMAGE);
		if(homePageFirstImage1!=null)
		{


			// No resource type is passed, so the string must be a full resource name in the
			// package of ChallengeUtils.resourcesContext. getIdentifier returns 0 when nothing
			// matches.
			final int id1 = this.getResources().getIdentifier(homePageFirstImage1, null, ChallengeUtils.resourcesContext.getPackageName());

			inspireImage.setImageResource(id1);
		}

		this.inspireText.setText(staticContent.get(CoachScreenElement.SCREEN_1_0_FITS_YOUR_HABITS_GOALS));

		return rootView;
	}


	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getActivity() != null)
		{
			// This runs on every hint change, whether the page becomes visible or hidden. Before
			// attachment getActivity() is null, so the request is skipped.
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

}
