/*
 * Shows one inspiration page: an image and a motivation line, both looked up in the static content
 * map for screen SCREEN_1_0. The map is loaded at the start of onCreateView. On a CoachException
 * the error is reported and an empty map is used, so both lookups return null: the image is
 * skipped and the text is set to null.
 */
package com.meldatec.coach.app.journal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Collections;
import java.util.Map;

public class HomeInspireFragment2 extends BaseCoachFragment
{
	private View rootView;
	TextView motivationText;
	private Map<CoachScreenElement, String> screenContent;
	private ImageView inspireImage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			screenContent = (Map<CoachScreenElement, String>) CoachApplication.getCoachFactory().getContentInstance()
					.getScreenStaticContent(CoachScreenId.SCREEN_1_0).getObject();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(getActivity(), e);
			screenContent = Collections.emptyMap();
		}
		rootView = inflater.inflate(R.layout.home_page_inspireimg, container, false);
		motivationText=(TextView)rootView.findViewById(R.id.inspire_txt);
		inspireImage = (ImageView)rootView.findViewById(R.id.inspire_img);
		String drawableName = screenContent.get(CoachScreenElement.SCREEN_1_0_PAGE_TWO_IMAGE);
		if (drawableName != null) {
			// The name is resolved in the package of ChallengeUtils.resourcesContext, which must
			// already be set; a name with no match yields id 0.
			int imgresourceId = getResources().getIdentifier(drawableName, null, ChallengeUtils.resourcesContext.getPackageName());
			inspireImage.setImageResource(imgresourceId);
		}
		motivationText.setText(screenContent.get(CoachScreenElement.SCREEN_1_0_MOTIVATION));
		return rootView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
