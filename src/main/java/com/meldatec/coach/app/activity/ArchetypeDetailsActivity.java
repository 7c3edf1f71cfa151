/*
 * Hosts ArchetypeDetailFragment under a title loaded from static content. onCreate picks one of
 * two layouts by the menu-enabled flag from IMenuAndDashboard and sets up the action bar.
 * onPostCreate then places a new fragment in content_frame, which the chosen layout supplies. The
 * options menu offers sharing, which logs an analytics event and shares a screenshot with the
 * loaded title. isMenuEnabled asks the IMenuAndDashboard instance that onCreate stores, so
 * onCreate has to run first.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.ArchetypeDetailFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.Map;

/**
 * This activity is going to load the archetype detail fragment.
 */
public class ArchetypeDetailsActivity extends BaseActivity {

	/**
	 * Kept so that onActivityResult can show the share item again when the share flow returns.
	 */
	MenuItem shareMenuItem;
	String screenPath = "/ArchetypeDetailsActivity";
	String title;
	CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> screenContent = null;

	private ArchetypeDetailFragment detailsFragment;
	
	private IMenuAndDashboard menuAndDashboard;

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.personality_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/***
	 * Handles click interaction with the menu items in the options menu,
	 * performs the specified action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_share:

			// Records a screen view under screenPath, tagged with the share_via screen and the
			// personality_detail share type.
			AnalyticEvent shareEvent = AnalyticEvent.createScreenView(
					screenPath, getString(R.string.share_via));
			shareEvent.addParameter(getString(R.string.share_screen_parm),
					getString(R.string.share_via));
			shareEvent.addParameter(getString(R.string.share_type_parm),
					getString(R.string.personality_detail));
			AnalyticsTracker.getInstance(this, CometAnalyticsService.class)
					.enqueueEvent(shareEvent);

			// The share item is hidden while CommonUtils.shareScreenshot runs. It is made visible
			// again right after the call and again in onActivityResult.
			shareMenuItem = item;
			shareMenuItem.setVisible(false);
			CommonUtils.shareScreenshot(this, null, title);
			shareMenuItem.setVisible(true);

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuAndDashboard = new CoachFactory(coachContext).getMenuAndSettingsInstance();
		try {
			// The menu layout is used when the flag is true, and the plain layout otherwise.
			if((Boolean)menuAndDashboard.isMenuEnabled().getObject()){
				setContentView(R.layout.activity_archetype_detail_menu);
			} else {
				setContentView(R.layout.activity_archetype_detail2);
			}
			ActionBar supportActionBar = getSupportActionBar();
			supportActionBar.setHomeAsUpIndicator(R.drawable.icon_topbar_arrowback);
			supportActionBar.setDisplayHomeAsUpEnabled(false);

			// title is also the subject passed to shareScreenshot, so it stays null if this lookup
			// throws.
			title = (String) new CoachFactory(coachContext).getContentInstance()
				.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_1_5_1_ARCHE_TYPE_DETAIL_TITLE).getObject();
			setTitle(title);
			
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
	}

	@Override
	public CoachContext getCoachContext() {
		return coachContext;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so setContentView has already supplied content_frame. replace drops
		// any fragment that was already in that container.
		detailsFragment = new ArchetypeDetailFragment();
		getFragmentManager().beginTransaction().replace(R.id.content_frame, detailsFragment).commit();
	}

	@Override
	public boolean isMenuEnabled() {
		try {
			return (Boolean)menuAndDashboard.isMenuEnabled().getObject();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
			return false;
		}
	}


	@Override
	protected void  onActivityResult (int  requestCode,
            int  resultCode,
            Intent  data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The fragment is handed the factory again on every activity result, before the share item
		// is restored.
		detailsFragment.setCoachFactory(getCoachFactory());

		if (shareMenuItem != null) {
			shareMenuItem.setVisible(true);
		}
	}
}
