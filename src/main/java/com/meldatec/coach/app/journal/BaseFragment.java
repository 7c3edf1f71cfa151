package com.meldatec.coach.app.journal;

import android.support.v4.app.Fragment;

/**
 * Base fragment for screens that may drive a bottom bar. bottomBar stays null unless a bar is
 * set, so subclasses must check it before use.
 */
public class BaseFragment extends Fragment {

	/**
	 * A bar whose visibility a fragment can switch.
	 */
	public interface BottomBar {
		/**
		 * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
		 */
		void setBarVisibility(int visibility);
	}

	protected BottomBar bottomBar;
}
