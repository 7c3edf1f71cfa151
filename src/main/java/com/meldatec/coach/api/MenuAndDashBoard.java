/*
 * Presents the menu, dashboard, motivation, journal, badge, rewards and opt-in operations over an
 * internal MenuAndDashBoard created from the given CoachContext. Most methods are synchronous.
 * They call the internal object and either return its response directly, when the payload is a
 * Boolean, Integer or String, or convert the payload from an internal data object to the public
 * one and rebuild the response with DataObjectConverter.wrapCoachResponse. resendVerificationEmail
 * and updateUserProfileDetails are asynchronous: they wrap the caller's IOnBoarding callback in an
 * internal one that posts to the CoachActivity before calling back. Public-type inputs are
 * converted to internal ones before each delegation.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.dataobjects.NewsFeed;
import com.meldatec.coach.api.dataobjects.RewardsInfo;
import com.meldatec.coach.api.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.AndroidSystemFactory;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.List;

/**
 * MenuAndDashBoard implements {@link IMenuAndDashboard} interface. Few of the
 * calls in this case happen asynchronously and few others happen
 * synchronously. The Asynchronous calls are as follows
 * </p>
 * <p>
 * {@link #resendVerificationEmail(IOnBoarding.IOnResendEmail)},
 * {@link #updateUserProfileDetails(List, IOnBoarding.IOnUpdateProfile)}.
 * </p>
 * <p>
 * Rest of the API calls happen synchronously.
 * </p>
 * <p>
 * In case of Asynchronous calls the callbacks are run on the UI
 * thread leaving the end developer the liberty to update the UI.
 * </p>
 */
public class MenuAndDashBoard implements IMenuAndDashboard {

    /**
     * All data access goes through this delegate; apart from activity, the class keeps no other
     * state.
     */
    private final com.meldatec.coach.api.internal.MenuAndDashBoard internalDashBoard;
    /**
     * Used only by the two asynchronous methods, to move callbacks onto the UI thread.
     */
    private final CoachActivity activity;

    public MenuAndDashBoard(CoachContext coachContext) {
        internalDashBoard = new com.meldatec.coach.api.internal.MenuAndDashBoard(
                coachContext);
        // The factory must be an AndroidSystemFactory or this cast throws ClassCastException, so
        // even callers that use only the synchronous methods need an Android factory.
        this.activity = ((AndroidSystemFactory) (coachContext.getFactory()))
                .getActivity();

    }

    @Override
    public CoachResponse<CoachUserProfile> getCoachUserProfileDetails() throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.CoachUserProfile> internalCoachUserProfileResposne = internalDashBoard.getCoachUserProfileDetails();
        // getObject() is read before wrapping, so the internal response must be non-null; the
        // converted profile is then paired with that same response.
        CoachUserProfile coachUserProfile = DataObjectConverter.toApiCoachUserProfile(internalCoachUserProfileResposne.getObject());
        return DataObjectConverter.wrapCoachResponse(internalCoachUserProfileResposne, coachUserProfile);
    }

    @Override
    public void resendVerificationEmail(
            final IOnBoarding.IOnResendEmail onResendVerificationEmail)
            throws CoachException {

        // Built before the internal call because it is the only path by which the result reaches
        // onResendVerificationEmail.
        com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnResendEmail internalVerificationEmail =
                new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnResendEmail() {

                    @Override
                    public void onFailure(final ICoachCallBack.CoachError errorCode,
                                          final String errorMessage) {
                        // Failure details pass through untouched; the Runnable only moves the call
                        // onto the UI thread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                onResendVerificationEmail.onFailure(errorCode,
                                        errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onResendSuccess(final CoachResponse<Boolean> coachResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Boolean response needs no conversion, so the same
                                // CoachResponse object that the internal layer produced reaches
                                // the caller.
                                onResendVerificationEmail.onResendSuccess(coachResponse);
                            }
                        });
                    }
                };

        internalDashBoard.resendVerificationEmail(internalVerificationEmail);

    }

    @Override
    public void updateUserProfileDetails(
            final List<UserProfileField> userProfileFields,
            final IOnBoarding.IOnUpdateProfile iOnUpdateProfile) throws CoachException {

        com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnUpdateProfile iInternalUpdateProfile =
                new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnUpdateProfile() {

                    @Override
                    public void onFailure(final ICoachCallBack.CoachError errorCode,
                                          final String errorMessage) {
                        activity.runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                iOnUpdateProfile.onFailure(errorCode,
                                        errorMessage);
                            }
                        });

                    }


                    @Override
                    public void onUpdateSuccess(final CoachResponse<Boolean> coachResponse) {
                        // As in resendVerificationEmail, the Boolean success response reaches the
                        // caller unchanged, on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iOnUpdateProfile.onUpdateSuccess(coachResponse);
                            }
                        });
                    }
                };
        // The field list is converted on the calling thread before delegation, so this conversion
        // happens synchronously even though the result is reported later through
        // iInternalUpdateProfile.
        internalDashBoard.updateUserProfileDetails(
                DataObjectConverter.toInternalUserProfileFields(userProfileFields),
                iInternalUpdateProfile);
    }

    @Override
    public CoachResponse<List<Motivation>> getAllMotivations()
            throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Motivation>> coachResponse =
                internalDashBoard.getAllMotivations();
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMotivations(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Integer> setMotivation(Motivation motivation)
            throws CoachException {
        // The motivation is converted to its internal form, and the Integer response is returned
        // as the internal layer built it, without rewrapping.
        return internalDashBoard.setMotivation(DataObjectConverter.toInternalMotivation(motivation));
    }

    @Override
    public CoachResponse<Boolean> removeMotivation(Motivation motivation)
            throws CoachException {
        // Uses the same conversion as setMotivation; the Boolean response comes back without
        // rewrapping.
        return internalDashBoard.removeMotivation(DataObjectConverter.toInternalMotivation(motivation));
    }

    @Override
    public CoachResponse<List<MeldatecCoach>> getMeldatecCoaches()
            throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.MeldatecCoach>> coachResponse =
                internalDashBoard.getMeldatecCoaches();
        // Converts the coach list with toApiMeldatecCoaches and pairs the result with the internal
        // response.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMeldatecCoaches(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Integer> getNumberOfActivePrograms() {
        // Declares no CoachException, unlike most methods here, and returns the internal count
        // response directly.
        return internalDashBoard.getNumberOfActivePrograms();
    }

    @Override
    public CoachResponse<Integer> getNumberOfNewPrograms() {
        // Same direct pass-through as getNumberOfActivePrograms, also without a declared
        // CoachException.
        return internalDashBoard.getNumberOfNewPrograms();
    }

    @Override
    public CoachResponse<Integer> getNumberOfNewRecomondedPrograms()
            throws CoachException {

        // Returns the internal recommended-program count response as it is; unlike the two count
        // getters above, this one declares CoachException.
        return internalDashBoard.getNumberOfNewRecomondedPrograms();
    }

    @Override
    public CoachResponse<Motivation> getActiveMotivation() throws CoachException {

        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Motivation> coachResponse =
                internalDashBoard.getActiveMotivation();
        // Converted with the single-object toApiMotivation, which getTrackerMotivation,
        // getMotivation and getMotivationConfig also use.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMotivation(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<UserBadgeDetails> getUserBadgeDetails() throws CoachException {

        CoachResponse<com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails> response =
                internalDashBoard.getUserBadgeDetails();
        // Badge details are converted after the internal call; the internal response must be
        // non-null because getObject() is read directly.
        return DataObjectConverter.wrapCoachResponse(response,
                DataObjectConverter.toApiUserBadgeDetails(response.getObject()));
    }

    @Override
    public CoachResponse<ArcheTypeInfo> getArcheTypeInfo() {
        // Declares no CoachException, yet the internal result is still converted and rewrapped
        // like in the getters that can throw.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo> response =
                internalDashBoard.getArcheTypeInfo();
        return DataObjectConverter.wrapCoachResponse(response,
                DataObjectConverter.toApiArcheTypeInfo(response.getObject()));
    }

    @Override
    public CoachResponse<EngagementModeInfo> getEngagementModeInfo() {

        CoachResponse<com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo> response =
                internalDashBoard.getEngagementModeInfo();
        // Also declares no CoachException and follows the same read-convert-wrap order.
        return DataObjectConverter.wrapCoachResponse(response,
                DataObjectConverter.toApiEngagementModeInfo(response.getObject()));
    }

    @Override
    public CoachResponse<RewardsInfo> getRewardsInfo() throws CoachException {

        CoachResponse<com.meldatec.coach.api.internal.dataobjects.RewardsInfo> response =
                internalDashBoard.getRewardsInfo();
        // Rewards here, and the news feed below, follow the same read-convert-wrap order, each
        // with its own converter.
        return DataObjectConverter.wrapCoachResponse(response,
                DataObjectConverter.toApiRewardsInfo(response.getObject()));
    }

    @Override
    public CoachResponse<NewsFeed> getNewsFeed() throws CoachException {

        CoachResponse<com.meldatec.coach.api.internal.dataobjects.NewsFeed> response =
                internalDashBoard.getNewsFeed();
        return DataObjectConverter.wrapCoachResponse(response,
                DataObjectConverter.toApiNewsFeed(response.getObject()));
    }

    @Override
    public CoachResponse<String> getAPIVersion() throws CoachException {

        // The version string is returned inside the internal response, with no conversion.
        return internalDashBoard.getAPIVersion();
    }

	@Override
	public CoachResponse<Boolean> isMenuEnabled() throws CoachException {
		
		return internalDashBoard.isMenuEnabled();
	}
	
	@Override
	public CoachResponse<Boolean> isAWSApplicable() {
		
		// isAWSApplicable declares no CoachException while isMenuEnabled does; both return the
		// internal Boolean response directly.
		return internalDashBoard.isAWSApplicable();
	}

    @Override
    public CoachResponse<Integer> setJournal(JournalEntry journal)
            throws CoachException {

        // The public journal is translated to its internal form, and the Integer response is
        // passed back as it is.
        return internalDashBoard.setJournal(DataObjectConverter.toInternalJournalEntry(journal));
    }

    @Override
    public CoachResponse<List<JournalEntry>> getAllJournals()
            throws CoachException {

        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.JournalEntry>> coachResponse =
                internalDashBoard.getAllJournals();
        // All journals come back as a list converted by toApiJournalEntries, while the
        // single-entry getters use toApiJournalEntry.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiJournalEntries(coachResponse.getObject()));


    }

    @Override
    public CoachResponse<JournalEntry> getJournalEntryConfig(IMenuAndDashboard.JournalEntryType journalType, int journalId, int trackerSeqId)
            throws CoachException {
        // The journal type enum is converted before the call and the returned entry after it;
        // journalId and trackerSeqId pass through unchanged.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.JournalEntry> coachResponse =
                internalDashBoard.getJournalEntryConfig(DataObjectConverter.toInternalMenuJournalEntryType(journalType), journalId, trackerSeqId);
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiJournalEntry(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<List<JournalEntryTypeInfo>> getAllJournalEntryTypesInfo() throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo>> coachResponse =
                internalDashBoard.getAllJournalEntryTypesInfo();
        // The type info entries are converted as one list by toApiJournalEntryTypeInfos.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiJournalEntryTypeInfos(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Motivation> getTrackerMotivation(int trackerSeqId) throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Motivation> coachResponse =
                internalDashBoard.getTrackerMotivation(trackerSeqId);
        // Looks up a motivation by tracker sequence id and converts it with the same single-object
        // converter as getActiveMotivation.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMotivation(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<JournalEntry> getTrackerJournal(int trackerSeqId) throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.JournalEntry> coachResponse =
                internalDashBoard.getTrackerJournal(trackerSeqId);
        // Same pattern for a journal looked up by tracker sequence id, converted with
        // toApiJournalEntry as in getJournal and getJournalEntryConfig.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiJournalEntry(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Motivation> getMotivation(int motivationId) throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Motivation> coachResponse =
                internalDashBoard.getMotivation(motivationId);
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMotivation(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<JournalEntry> getJournal(int journalId) throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.JournalEntry> coachResponse =
                internalDashBoard.getJournal(journalId);
        // Fetches one journal by id and converts it with toApiJournalEntry.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiJournalEntry(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Motivation> getMotivationConfig(int motivationId, int trackerSeqId) throws CoachException {
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Motivation> coachResponse =
                internalDashBoard.getMotivationConfig(motivationId, trackerSeqId);
        // Takes both a motivation id and a tracker sequence id and forwards them unchanged; only
        // the returned Motivation is converted.
        return DataObjectConverter.wrapCoachResponse(coachResponse,
                DataObjectConverter.toApiMotivation(coachResponse.getObject()));
    }

    @Override
    public CoachResponse<Boolean> removeJournal(JournalEntry journalEntry) throws CoachException {
        // Converts with the same toInternalJournalEntry as setJournal, and the Boolean response is
        // returned directly.
        return internalDashBoard.removeJournal(DataObjectConverter.toInternalJournalEntry(journalEntry));
    }

    @Override
	public CoachResponse<Boolean> isUserOptedIn() throws CoachException {
		// The opt-in status getter and its setter both return the internal Boolean response
		// without conversion.
		return internalDashBoard.isUserOptedIn();
	}


	@Override
	public CoachResponse<Boolean> setUserOptIn(boolean isUserOpted) throws CoachException {
		// The flag is forwarded as a plain boolean, so no conversion is needed.
		return internalDashBoard.setUserOptIn(isUserOpted);
	}

}
