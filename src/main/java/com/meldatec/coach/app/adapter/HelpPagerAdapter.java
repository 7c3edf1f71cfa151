/*
 * Supplies a pager's pages as fragments created on demand, with FragmentStatePagerAdapter managing
 * their lifecycle. Position 0 gives InspireWordsFragment, 1 gives HomeInspireFragment, and 2 or
 * any higher position gives HomeInspireFragment2.
 */
package com.meldatec.coach.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.journal.HomeInspireFragment;
import com.meldatec.coach.app.journal.HomeInspireFragment2;
import com.meldatec.coach.app.journal.InspireWordsFragment;

import java.util.Map;

/**
 * Screen pager adapter
 * 
 */
public class HelpPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Static texts for screen
	 */
	private Map<ICoachScreen.CoachScreenElement, String> screenTexts;

	/**
	 * Constructor.
	 * 
	 * @param fm
	 *            fragment manager
	 */
	public HelpPagerAdapter(FragmentManager fm, Map<ICoachScreen.CoachScreenElement, String> screenContent) {
		super(fm);
		this.screenTexts = screenContent;
	}

	@Override
	public int getCount() {
		// The page count comes from ChallengeUtils.maxInputLength, and every page past index 2 is
		// another HomeInspireFragment2.
		return ChallengeUtils.maxInputLength;
	}

	/**
	 * This is used to get the appropriate screen.
	 * 
	 * @return screen.
	 */
	@Override
	public Fragment getItem(int position) {
		// A new fragment instance is built on each call; none is cached here.
		Fragment screen = null;
		switch (position) {
		case 0:
			screen = new InspireWordsFragment();
			break;
		case 1:
			screen = new HomeInspireFragment();
			break;
		case 2:
			screen = new HomeInspireFragment2();
			break;
		default:
			screen = new HomeInspireFragment2();
			break;
		}

		return screen;
	}

}
