package com.meldatec.coach.social;

import com.meldatec.coach.api.internal.OnBoarding;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.healthlibrary.HealthLibraryService;
import com.meldatec.coach.social.dataobjects.CoachAuthProviderData;
import com.meldatec.coach.social.sql.SocialInfoQuery;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to get information from social info db table
 * 
 * 
 */
public class CoachAuthProviderLoader extends AbstractCoachComponent {
	/**
	 * The debug checks and messages use OnBoarding's name rather than this class's, so enabling
	 * debug logging for OnBoarding turns these messages on.
	 */
	private static final String onBoardingClassName = OnBoarding.class.getCanonicalName();
	private static final String logTag = Log.getTag(OnBoarding.class);
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CoachAuthProviderLoader(CoachContext context) {
		super(context);
	}

	/**
	 * Loads the active auth providers from the social info table. Social
	 * providers are only kept if their auth type is not in the health library's
	 * suppressed list; non-social providers are always kept.
	 * 
	 * @return the list of auth providers with their content set
	 */
	public List<CoachAuthProvider> loadCoachAuthProviders() {
		List<CoachAuthProvider> coachAuthProviders = new ArrayList<CoachAuthProvider>();
		try {
			CoachAuthProviderMapper mapper = new CoachAuthProviderMapper();
			// Only rows whose ACTY_IND equals 1 come back, ordered by display priority.
			List<RowValues> resultList = this
					.getDatabase().query(SocialInfoQuery.selectSql,
							String.valueOf(1));
			if(Log.isD(onBoardingClassName)){
				Log.d(onBoardingClassName, "getCoachAuthProviders:  " + ": ResultList size:" + resultList.size());
			}
			
			HealthLibraryService healthLibraryService=new HealthLibraryService(getCoachContext());
			
			List<IOnBoarding.CoachAuthType> suppressedTypes  =healthLibraryService.getSocialSuppressedAuthTypes();
			
			for (RowValues rowValue : resultList) {
				CoachAuthProvider coachAuthProvider = mapper
						.toCoachAuthProvider(rowValue);
				// && binds tighter than ||, so non-social providers are always kept and social
				// ones are kept only when their auth type is not suppressed for the country.
				if (coachAuthProvider.isSocial() == true && !suppressedTypes.contains(coachAuthProvider.getCoachAuthType()) || (coachAuthProvider.isSocial() == false)) {
						coachAuthProviders.add(coachAuthProvider);
				}
			}
			
			// Content is filled in only after filtering, so dropped providers get no lookups.
			ContentManager contentManager = new ContentManager(getCoachContext());
			contentManager.setContent(coachAuthProviders);
			if(Log.isD(onBoardingClassName)){
				Log.d(onBoardingClassName, "getCoachAuthTypes:  "
							  + ": shouldSuppressSocialContent:");
			}
		} catch (Throwable caught) {
			// Any failure, errors included, is logged and swallowed. The caller gets whatever was
			// collected so far, possibly an empty list or providers without content, never null.
			Log.e(logTag, "Exception in getCoachAuthTypes *** " + caught.getMessage());
		}
		return coachAuthProviders;
	}

	/**
	 * Inner class for mapping rows returned by social info query to
	 * CoachAuthProviderData.
	 * 
	 */
	private class CoachAuthProviderMapper extends RowMapper {
		@Override
		public Object mapRow(RowValues rowValues) {
			return toCoachAuthProvider(rowValues);
		}

		/**
		 * Creates a CoachAuthProviderData object
		 * 
		 * @param entityRow
		 * @return the mapped provider
		 */
		public CoachAuthProviderData toCoachAuthProvider(RowValues entityRow) {
			CoachAuthProviderData coachAuthProviderData=new CoachAuthProviderData();
			coachAuthProviderData.setCoachAuthType(IOnBoarding.CoachAuthType.getInstance(entityRow
							.getInteger("AUTH_TY")));
			coachAuthProviderData.setDisplayNameCntntId(entityRow.getInteger("DISP_NAME_CNTNT_ID"));
			coachAuthProviderData.setProviderDisplayImageCntntId(entityRow
					.getInteger("IMAGE_CNTNT_ID"));
			coachAuthProviderData.setProviderNameCntntId(entityRow
					.getInteger("NAME_CNTNT_ID"));
			return coachAuthProviderData;
		}
	}

}
