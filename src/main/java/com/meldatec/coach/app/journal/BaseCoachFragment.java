package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * The base fragment for Coach fragments. Provides helper functions for
 * communicating with the API. The host activity must implement
 * CoachFragmentInterface and extend BaseActivity.
 * 
 */
public class BaseCoachFragment extends Fragment {
	/**
	 * This is the host activity, set in onAttach. Helpers that use it work only while the fragment
	 * is attached.
	 */
	protected CoachFragmentInterface callbacks;

	/**
	 * 
	 * Callback functions / accessors to the host Activity
	 * 
	 */
	public interface CoachFragmentInterface {
		/**
		 * Gets the CoachFactory of the host activity.
		 * 
		 * @return the CoachFactory instance used
		 */
		public CoachFactory getCoachFactory();

		public void onCoachRequestStarted();

		/**
		 * Gets the user profile fields of the host activity.
		 * 
		 * @return The List<UserProfileField> of the host activity.
		 */
		public List<UserProfileField> getUserProfileFields();

		public void onCoachStopped();
	}

	
	/**
	 * Get the static content of a screen
	 * 
	 * @param screenId
	 *            A CoachScreenId
	 * @return The screen's elements, or an empty map on error
	 */
	public Map<ICoachScreen.CoachScreenElement, String> getScreenContent(final ICoachScreen.CoachScreenId screenId) {
		// The empty map is returned only when an exception occurs. On success, whatever the
		// response holds is returned as is.
		Map<ICoachScreen.CoachScreenElement, String> elements = new HashMap<ICoachScreen.CoachScreenElement, String>();
		try {
			final CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> res = callbacks.getCoachFactory().getContentInstance()
					.getScreenStaticContent(screenId);
			elements = res.getObject();
		} catch (final Exception e) {
			Log.logException(e, "BaseCoachFragment", "getScreenStaticContent()");
		}
		return elements;
	}

	/**
	 * Get a single string of static text
	 * 
	 * @param element
	 *            A CoachScreenElement
	 * @return A string or null that is the value to use
	 */
	protected String getStaticContent(final ICoachScreen.CoachScreenElement element) {
		String content;
		final IContent contentInstance = callbacks.getCoachFactory().getContentInstance();
		try {
			final CoachResponse<String> contentResponse = contentInstance.getStaticContent(element);
			// null is returned for a missing response or a CoachException. Other exceptions
			// propagate, unlike getScreenContent.
			content = null;
			if (contentResponse != null)
				content = contentResponse.getObject();
		} catch (final CoachException e) {
			CommonUtils.handleCoachError(getActivity(), e);
			content = null;
		}
		return content;

	}

	/**
	 * Loads a drawable by key through the host BaseActivity
	 * 
	 * @param key
	 * @return
	 */
	protected Drawable getDrawable(final String key) {
		// This cast holds because onAttach rejects hosts that do not extend BaseActivity.
		return ((BaseActivity)callbacks).loadDrawable(key);
	}

	protected BaseActivity getBaseActivity() {
		return ((BaseActivity)callbacks);
	}

	/**
	 * Gets a screen label through the host BaseActivity; never null
	 */
	protected String getScreenLabel(final ICoachScreen.CoachScreenElement element) {
		return getBaseActivity().getScreenLabel(element);
	}

	@Override
	public void onAttach(final Activity activity) {
		// Both checks run before assignment and super.onAttach, so a wrong host fails at attach
		// time rather than in a later cast.
		if (!(activity instanceof CoachFragmentInterface))
			throw new RuntimeException("Activity must implement CoachFragmentInterface");
		if (!(activity instanceof BaseActivity))
			throw new RuntimeException("Activity must extend BaseActivity");

		callbacks = (CoachFragmentInterface) activity;

		super.onAttach(activity);
	}
}
