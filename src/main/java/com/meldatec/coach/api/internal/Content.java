/*
 * Serves localized static text for whole screens and for single screen elements from the content
 * database. Each lookup first calls checkAndLoadNewlanguageContent, which asks ContentManager to
 * check and load content, so the query runs against freshly loaded content. Each call then builds
 * its own ContentInfoDBManager and wraps the map or string it returns in a CoachResponse.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.internal.interfaces.IContent;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentInfoDBManager;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.Map;

public class Content extends AbstractCoachComponent implements
		IContent {

	private static final String logTag = Log.getTag(Content.class);

	public Content(CoachContext context) {
		super(context);
	}

	public CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> getScreenStaticContent(ICoachScreen.CoachScreenId screenId)
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getScreenStaticContent : START : screenId:"+screenId);
		}
		
		// Runs before the query so the database holds current content; a CoachException from the
		// load never reaches this method because it is caught inside the call.
		checkAndLoadNewlanguageContent();

		CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> response = new CoachResponse<Map<ICoachScreen.CoachScreenElement, String>>();

		ContentInfoDBManager dbManager = new ContentInfoDBManager(
				getCoachContext());
		Map<ICoachScreen.CoachScreenElement, String> coachScreenElementDetials = dbManager
				.getScreenStaticContent(screenId);
		response.setObject(coachScreenElementDetials);

		if (Log.isD(logTag)) {
			Log.d(logTag, "coachScreenElementDetials: " + coachScreenElementDetials);
			Log.d(logTag, "getScreenStaticContent : END");
		}
		return response;

	}

	public CoachResponse<String> getStaticContent(ICoachScreen.CoachScreenElement arg)
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getStaticContent : START");
		}
		checkAndLoadNewlanguageContent();

		CoachResponse<String> response = new CoachResponse<String>();

		ContentInfoDBManager dbManager = new ContentInfoDBManager(
				getCoachContext());
		String staticValue = dbManager.getStaticContent(arg);
		response.setObject(staticValue);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getStaticContent : END");
		}
		return response;

	}

	/**
	 * The response object is TRUE whether checkAndLoadContent completed or threw a CoachException.
	 * Only an exception of another type from ContentManager escapes this method.
	 */
	public CoachResponse<Boolean> checkAndLoadNewlanguageContent()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "checkAndLoadNewlanguageContent : START");
		}
		CoachResponse<Boolean> coachResponse = new CoachResponse<Boolean>();
		try {
			ContentManager contentManager = new ContentManager(getCoachContext());
			contentManager.checkAndLoadContent();
		} catch (CoachException e) {
			// a failed content load is ignored
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "checkAndLoadNewlanguageContent : END");
		}
		coachResponse.setObject(Boolean.TRUE);
		return coachResponse;
	}

}
