/*
 * Shows the about screen. onCreate sets the layout, and loadScreenContent then fetches the static
 * texts for screen SCREEN_9_4 through CoachFactory. The title, the description and the logo image
 * are each applied only when their entry is in the returned map, so a missing entry leaves the
 * layout's own content in place. A CoachException goes to CommonUtils.handleCoachError and nothing
 * from the map is applied.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.widget.LengthLimitTextView;

import java.util.Map;

public class AboutMeldatecActivity extends BaseActivity
{

	private ImageView logoView;
	private CoachResponse<Map<ICoachScreen.CoachScreenElement, String>>screenContent=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_meldatec);
		// loadScreenContent looks views up with findViewById, so it has to run after
		// setContentView.
		loadScreenContent();
	}
	private void loadScreenContent(){
	CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> staticContent;
	try {
		   staticContent = new CoachFactory(coachContext)
						.getContentInstance().getScreenStaticContent(
								ICoachScreen.CoachScreenId.SCREEN_9_4);
			} catch (CoachException e) {
				CommonUtils.handleCoachError(this, e);
				staticContent = null;
			}
	// staticContent is null after a CoachException, so a failed fetch skips every update below.
	if(staticContent!=null){
		screenLabels = staticContent.getObject();
		if(screenLabels!=null){
		String aboutHeading = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_9_4_MELDATEC_ABOUT_TITLE);
		if (aboutHeading != null) {
			this.setTitle(aboutHeading);
		}
		
		String aboutInfoDescription = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_9_4_MELDATEC_ABOUT_DESCRIPTION);
		LengthLimitTextView meldatecReadMoreTextView = (LengthLimitTextView) findViewById(R.id.activity_about_meldatec_static_content);
		if (aboutInfoDescription != null) {
			meldatecReadMoreTextView.setText(aboutInfoDescription);
		}
		logoView = (ImageView) findViewById(R.id.aboutimg);
		String logo = screenLabels.get(ICoachScreen.CoachScreenElement.SCREEN_9_4_MELDATEC_LOGO);
		if(logo!=null){
			// With a null type argument, getIdentifier needs the resource type inside the name,
			// such as drawable/name. An unknown name yields id 0.
			int logoId = getResources().getIdentifier(logo, null, getPackageName());
		 	logoView.setImageResource(logoId);
		 	
		 		// The logo is clickable only when a logo is given. A tap opens the
		 		// coach_by_meldatec_url string through NavigationManager.
		 		logoView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						NavigationManager.forContext(AboutMeldatecActivity.this).handleUrl(getResources().getString(R.string.coach_by_meldatec_url));
					}
				});
		}
		}
		
	}
	
	
	}}
