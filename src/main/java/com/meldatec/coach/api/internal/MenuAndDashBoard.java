/*
 * Implements the menu and dashboard operations of the coach API as one component. Most public
 * methods first check the static login state in AuthSession. Each call then builds its own DAO,
 * repository or manager from the coach context, runs the lookup or change, usually passes the
 * result through ContentManager, and wraps it in a CoachResponse. Profile updates and verification
 * e-mail resends run on a worker thread via runInNewThread and report through callbacks; every
 * other method runs on the caller's thread. Saving a motivation or journal entry can go on to
 * refresh the linked plan activity, but only while its program, plan and activity are all still
 * open, which getProgramStatus, getPlanStatus and getActivityStatus check. The static bonusPoints
 * field connects setBonusPoint to setMotivation's response.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.internal.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.internal.dataobjects.JournalEntry;
import com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.Motivation;
import com.meldatec.coach.api.internal.dataobjects.NewsFeed;
import com.meldatec.coach.api.internal.dataobjects.RewardsInfo;
import com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField;
import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.cignacoaches.MeldatecCoachDao;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.healthlibrary.HealthLibraryService;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.motivation.MotivationDao;
import com.meldatec.coach.planactivity.PlanActivityHelper;
import com.meldatec.coach.planactivity.PlanActivityRepository;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.AwsProfileManager;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.tracker.TrackerRepository;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.version.dataobjects.VersionInfoData;

import java.util.Collections;
import java.util.List;

/**
 * Apart from what AbstractCoachComponent holds, the only state is the static bonusPoints. Every
 * method constructs its helpers afresh from the context instead of keeping them in fields.
 */
public class MenuAndDashBoard extends AbstractCoachComponent implements IMenuAndDashboard {

    /**
     * All log calls below use this tag, and debug lines are built only after Log.isD confirms that
     * debug output is on for it.
     */
    private static final String logTag = Log.getTag(MenuAndDashBoard.class);

    /**
     * A value of -1 means there are no bonus points to report. Because the field is static, all
     * instances of this class share it.
     */
    private static int bonusPoints = -1;

    public MenuAndDashBoard(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Any value other than -1 stored here between setMotivation's reset and its final check is
     * copied into that call's response as bonus points.
     */
    public static void setBonusPoint(int point) {
        bonusPoints = point;
    }


    @Override
    public CoachResponse<CoachUserProfile> getCoachUserProfileDetails() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getCoachUserProfileDetails : START");

        CoachResponse<CoachUserProfile> response;
        AuthSession authSession = new AuthSession(getCoachContext());
        response = new CoachResponse<CoachUserProfile>();

        // The profile is read from the session only after isLoggedIn passes. A logged-out caller
        // gets a CoachException, not an empty response.
        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        response.setObject(authSession.getCoachProfile());
        if (Log.isD(logTag))
            Log.d(logTag, "getCoachUserProfileDetails : END");
        return response;
    }


    @Override
    public void resendVerificationEmail(final IOnBoarding.IOnResendEmail onResend) throws CoachException {

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        // A fresh session cannot resend. The failure goes synchronously through the callback on
        // the caller's thread, no worker starts, and only the not-logged-in case throws.
        if (AuthSession.freshSession) {
            onResend.onFailure(ICoachCallBack.CoachError.USER_REAUTH_REQUIRED, "USER_REAUTH_REQUIRED");
            return;
        } else {
            // The session profile is read inside the worker, so validateEmail gets the auth
            // provider current when the task runs. Both success and ProfileException failures are
            // reported from the worker thread, not the caller's.
            runInNewThread("MenuAndDashboard.resendVerificationEmail", new Runnable() {
                @Override
                public void run() {
                    try {
                        AwsProfileManager awsProfileManager = new AwsProfileManager(getCoachContext());
                        UserProfile aUserProfile = new AuthSession(getCoachContext()).getProfile();
                        awsProfileManager.validateEmail(aUserProfile.getCoachAuthProvider());
                        onResend.onResendSuccess(CoachResponse.create(true));
                    } catch (ProfileException aEx) {
                        Log.e(logTag, "Error : " + aEx.getError());
                        onResend.onFailure(aEx.getError(), aEx.getLocalizedMessage());
                    }
                }
            });
        }

    }

    @Override
    public void updateUserProfileDetails(final List<UserProfileField> userProfileField, final IOnBoarding.IOnUpdateProfile onUpdate) throws CoachException {

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        // This returns as soon as the worker is started. The outcome arrives only through onUpdate
        // on the worker thread, and that includes the USER_REAUTH_REQUIRED case raised inside
        // updateProfile.
        runInNewThread("MenuAndDashboard.updateUserProfileDetails", new Runnable() {
            @Override
            public void run() {
                try {
                    CoachResponse<Boolean> response = updateProfile(userProfileField);
                    onUpdate.onUpdateSuccess(response);
                } catch (ProfileException aEx) {
                    Log.e(logTag, "Error : " + aEx.getError());
                    onUpdate.onFailure(aEx.getError(), aEx.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Builds the new profile from the submitted fields and fills in locale, device and
     * registration details. It pushes the profile to the AWS profile store when that is enabled
     * and the user is registered, then stores it in the local session. Any ProfileException
     * propagates, and updateUserProfileDetails turns it into an onFailure callback.
     */
    private CoachResponse<Boolean> updateProfile(List<UserProfileField> list) throws ProfileException {
        if (Log.isD(logTag))
            Log.d(logTag, "updateUserProfileDetails : START");

        AuthSession authSession = new AuthSession(getCoachContext());
        AwsProfileManager awsProfileManager = new AwsProfileManager(getCoachContext());
        CoachResponse<Boolean> response;
        response = new CoachResponse<Boolean>();


        UserProfileManager profileManager = new UserProfileManager(getCoachContext());

        // Unlike resendVerificationEmail, the fresh-session check here runs inside the worker. It
        // therefore surfaces as a ProfileException, and nothing is parsed or saved in that case.
        if (AuthSession.freshSession) {
            throw new ProfileException(ICoachCallBack.CoachError.USER_REAUTH_REQUIRED, "USER_REAUTH_REQUIRED");
        } else {
            // The response object is handed to parseProfileFields. Any error code that call leaves
            // on it is kept, and SUCCESS is filled in at the end only if no code was set.
            UserProfile updatedProfile = new UserProfileManager(getCoachContext()).parseProfileFields(response, list, null);

            String country = null, language = null;

            UserProfileDao upDao = new UserProfileDao(coachContext);

            // Country and language are taken from the stored user metrics first.
            country = upDao.getCurrentUserMetric(UserMetricData.UsrMetricType.COUNTRY);
            language = upDao.getCurrentUserMetric(UserMetricData.UsrMetricType.LANGUAGE);

            // If no country is stored (null or empty), both country and language come from the
            // current locale, even when a language was stored. The locale country goes through
            // resolveCountryCode first. Example: if the stored country is empty and the stored
            // language differs from the locale's, the locale language is used.
            if (country == null || country.isEmpty()) {
                HealthLibraryService hlService = new HealthLibraryService(coachContext);
                country = hlService.resolveCountryCode(getFactory().currentLocale().getCountry());
                language = getFactory().currentLocale().getLanguage();

            }

            updatedProfile.setCountry(country);
            updatedProfile.setLanguage(language);

            // OS and manufacturer names are read from the device utilities on every update and
            // overwrite whatever parsing produced.
            updatedProfile.setOsName(getFactory().getUtils().getOsName());
            updatedProfile.setManufacturerName(getFactory().getUtils().getManufacturerName());

            // Registration status must be populated before the AWS check below, because that check
            // reads updatedProfile.isRegistered().
            authSession.populateRegistrationStatus(updatedProfile);

            // The current profile supplies the old email for the change check and the
            // auth-provider UUID copied onto the parsed profile. It is also passed to saveProfile
            // as the old state.
            UserProfile currentProfile = authSession.getProfile();
            String email = currentProfile.getEmail();
            //Preserver Coach Auth Provider;
            updatedProfile.getCoachAuthProvider().setUuid(currentProfile.getCoachAuthProvider().getUuid());

            boolean emailChanged = false;
            if (!email.equalsIgnoreCase(updatedProfile.getEmail())) {
                emailChanged = true;
            }
            // The remote save runs only when AWS is enabled and the profile counts as registered;
            // otherwise only the local session is updated. If saveProfile throws, the local
            // authSession.updateProfile call below is skipped.
            if (awsProfileManager.isAwsEnabled() && updatedProfile.isRegistered()) {
                awsProfileManager.saveProfile(currentProfile, updatedProfile);
            }
            if (emailChanged && Log.isD(logTag)) {
                Log.d(logTag, "updateUserProfileDetails : email changed");
            }
            authSession.updateProfile(updatedProfile);
            response.setObject(true);
        }
        // Example: if parsing left the code null, the caller receives SUCCESS with true as the
        // object.
        if (response.getCoachErrorCode() == null) {
            response.setCoachErrorCode(ICoachCallBack.CoachError.SUCCESS);
        }
        if (Log.isD(logTag))
            Log.d(logTag, "updateUserProfileDetails : END");
        return response;
    }

    @Override
    public CoachResponse<List<Motivation>> getAllMotivations() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getMotivations : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<List<Motivation>> response = new CoachResponse<List<Motivation>>();

        // If the lookup or content fill throws, the error is debug-logged and passed on to the
        // caller.
        List<Motivation> motivations = Collections.emptyList();

        MotivationDao motivationDao = new MotivationDao(getCoachContext());
        try {
            motivations = motivationDao.getMotivations();
            new ContentManager(getCoachContext()).setContent(motivations);
            response.setObject(motivations);
        } catch (CoachException aEx) {
            if (Log.isD(logTag))
                Log.d(logTag, aEx.getMessage());
            throw aEx;
        }

        // Dumps each returned motivation at debug level only. With debug output off, the loop is
        // skipped and the list is not read again.
        if (Log.isD(logTag)) {
            for (Motivation aMotivation : motivations) {
                StringBuilder builder = new StringBuilder();
                builder.append("Motivation ID: ").append(aMotivation.getMotivationId())
                        .append("\n")
                        .append("Motivation Text: ").append(aMotivation.getMotivationText())
                        .append("\n")
                        .append("Motivation Status: ").append(aMotivation.getMotivationStatus())
                        .append("\n")
                        .append(" Motivation Text:")
                        .append(aMotivation.getMotivationText())
                        .append("\n")
                        .append(" Motivation status message: ")
                        .append(aMotivation.getMotivationStatusDisplayText())
                        .append("\n")
                        .append(" Image: ")
                        .append(aMotivation.getMotivationStatusDisplayImage());
                Log.d(logTag, builder.toString());
            }
            Log.d(logTag, "getMotivations : END");
        }
        return response;
    }

    @Override
    public CoachResponse<Integer> setMotivation(final Motivation aMotivation) throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "setMotivation : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        // The reset runs before any work so that a value left by an earlier call is cleared. Only
        // a setBonusPoint call made during the steps below can change the value again before it is
        // checked.
        bonusPoints = -1;
        CoachResponse<Integer> response = new CoachResponse<Integer>();
        MotivationDao motivationDao = new MotivationDao(getCoachContext());
        // The object returned to the caller is whatever addMotivation returns; the plan refresh
        // below does not change it.
        response.setObject(motivationDao.addMotivation(aMotivation));

        TrackerRepository trackerRespos = new TrackerRepository(getCoachContext());
        // The motivation's activity tracker seq id is mapped to an activity seq id. That id's ref
        // supplies the plan and program seq ids used for the status checks.
        final int activitySeqId = trackerRespos.getActivitySeqId(aMotivation.getActivityTrackerSeqId());

        PlanActivityRepository planActivityRepo = new PlanActivityRepository(getCoachContext());
        PlanActivityRepository.ActivitySeqRef ref = planActivityRepo.getActivitySeqRef(activitySeqId);
        int planSeqId = ref.getPlanSeqId();
        int programSeqId = ref.getProgramSeqId();

        int loggedInUserId = AuthSession.getLoggedInUserId();
        IProgramsAndPlans.ProgramStatus programStatus = getProgramStatus(programSeqId, loggedInUserId);
        // The activity refresh runs only when the program is not completed or cancelled by the
        // user or the system, the plan is not completed, and the activity itself is not completed.
        // Any of those states leaves plan data untouched, and setJournal uses the same gate.
        if (programStatus != IProgramsAndPlans.ProgramStatus.COMPLETED && programStatus != IProgramsAndPlans.ProgramStatus.USER_CANCELED && programStatus != IProgramsAndPlans.ProgramStatus.SYSTEM_CANCELLED) {
            IProgramsAndPlans.PlanStatus planStatus = getPlanStatus(planSeqId, loggedInUserId);
            if (planStatus != IProgramsAndPlans.PlanStatus.COMPLETED) {
                int activityId = new PlanActivityRepository(getCoachContext()).getActivityId(activitySeqId);
                IProgramsAndPlans.PlanActivityStatus activityStatus = getActivityStatus(activitySeqId, activityId, loggedInUserId);
                if (activityStatus != IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
                    setPlanFromJournalAndMotivation(activityId, activitySeqId);
                }
            }

        }

        // Example: if nothing called setBonusPoint, the value stays -1 and the response carries no
        // bonus points. If it was set to 50, setBonusPoints(50) is applied to the response.
        if (bonusPoints != -1) {
            response.setBonusPoints(bonusPoints);
        }
        if (Log.isD(logTag))
            Log.d(logTag, "setMotivation : END");

        return response;
    }

    @Override
    public CoachResponse<Boolean> removeMotivation(Motivation aMotivation) throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "removeMotivation : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<Boolean> response = new CoachResponse<Boolean>();
        MotivationDao motivationDao = new MotivationDao(getCoachContext());
        // The DAO's result is returned as-is. Removing a motivation does not touch plans or bonus
        // points.
        response.setObject(motivationDao.removeMotivation(aMotivation));

        if (Log.isD(logTag))
            Log.d(logTag, "removeMotivation : END");

        return response;
    }

    @Override
    public CoachResponse<List<MeldatecCoach>> getMeldatecCoaches() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getMeldatecCoaches : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<List<MeldatecCoach>> response = new CoachResponse<List<MeldatecCoach>>();
        List<MeldatecCoach> meldatecCoaches = Collections.emptyList();
        MeldatecCoachDao meldatecCoachDao = new MeldatecCoachDao(getCoachContext());

        try {
            meldatecCoaches = meldatecCoachDao.getMeldatecCoaches();
            new ContentManager(getCoachContext()).setContent(meldatecCoaches);
            // Sorting uses the natural ordering of MeldatecCoach and runs after the content fill.
            Collections.sort(meldatecCoaches);
        } catch (Exception aException) {
            // Any exception is caught here, not only CoachException. The caller still receives a
            // response holding whatever list was assigned before the failure, which is the empty
            // list if the DAO lookup itself threw.
            Log.e(logTag, "Error in getMeldatecCoaches", aException);
            // The wrapped CoachException is created and caught at once, so it is only passed to
            // Log.logException and does not reach the caller.
            try {
                throw new CoachException("Error in getMeldatecCoaches", aException);
            } catch (CoachException aCoachEx) {
                Log.logException(aCoachEx, logTag, "getMeldatecCoaches()");
            }
        } finally {
            if (Log.isD(logTag))
                Log.d(logTag, "getMeldatecCoaches : END");
        }

        // The list is set on the response whether or not the try block completed.
        response.setObject(meldatecCoaches);

        if (Log.isD(logTag))
            Log.d(logTag, "getMeldatecCoaches : END");

        return response;
    }

    @Override
    public CoachResponse<Integer> getNumberOfActivePrograms() {
        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfActivePrograms : START");

        CoachResponse<Integer> response = new CoachResponse<Integer>();
        // The program counts make no login check; each is read straight from ProgramRepository.
        int aActiveProgramCount = new ProgramRepository(coachContext).getActiveProgramCount();
        response.setObject(aActiveProgramCount);

        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfActivePrograms : END");

        return response;
    }

    @Override
    public CoachResponse<Integer> getNumberOfNewPrograms() {
        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfNewPrograms : START");

        CoachResponse<Integer> response = new CoachResponse<Integer>();
        // This follows the same pattern as getNumberOfActivePrograms, using the new-program count.
        int aNewProgramCount = new ProgramRepository(coachContext).getNewProgramCount();

        response.setObject(aNewProgramCount);

        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfNewPrograms : END");

        return response;
    }

    @Override
    public CoachResponse<Integer> getNumberOfNewRecomondedPrograms() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfNewRecomondedPrograms : START");

        CoachResponse<Integer> response = new CoachResponse<Integer>();
        // This follows the same pattern again, using the count of newly recommended programs.
        int recommendedCount = new ProgramRepository(coachContext).getNewRecommendedCount();
        response.setObject(recommendedCount);

        if (Log.isD(logTag))
            Log.d(logTag, "getNumberOfNewRecomondedPrograms : END");

        return response;
    }

    @Override
    public CoachResponse<Motivation> getActiveMotivation() throws CoachException {

        if (Log.isD(logTag))
            Log.d(logTag, "getActiveMotivation:: START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        CoachResponse<Motivation> response = new CoachResponse<Motivation>();

        MotivationDao motivationDao = new MotivationDao(getCoachContext());
        // The DAO result is set on the response without a null check or a content fill, unlike
        // getMotivation and getTrackerMotivation.
        response.setObject(motivationDao.getActiveMotivation());
        if (Log.isD(logTag))
            Log.d(logTag, "getActiveMotivation:: START");
        return response;
    }

    @Override
    public CoachResponse<UserBadgeDetails> getUserBadgeDetails() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getUserBadgeDetails : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<UserBadgeDetails> response = new CoachResponse<UserBadgeDetails>();
        RewardsManager rewardManager = new RewardsManager(getCoachContext());
        UserBadgeDetails userBadgeDetails = new UserBadgeDetails();
        // The freshly constructed UserBadgeDetails above is replaced by the RewardsManager result,
        // which is then filled by ContentManager before it is returned.
        userBadgeDetails = rewardManager.getBadgeDetails();
        new ContentManager(getCoachContext()).setContent(userBadgeDetails);
        response.setObject(userBadgeDetails);

        if (Log.isD(logTag))
            Log.d(logTag, "getUserBadgeDetails : END");

        return response;
    }

    @Override
    public CoachResponse<ArcheTypeInfo> getArcheTypeInfo() {
        CoachResponse<ArcheTypeInfo> response = new CoachResponse<ArcheTypeInfo>();
        if (Log.isD(logTag))
            Log.d(logTag, "getArcheTypeInfo : START");

        // Built from fixed values, not stored profile data, so every caller gets BEAVER and ABAIA
        // with the same image reference and text keys.
        ArcheTypeInfo info = new ArcheTypeInfo();
        info.setAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType.BEAVER);
        info.setAnimalMetaphoreDisplayImage("drawable/app_icon");
        info.setAnimalMetaphoreDisplayText("animalText");

        info.setMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType.ABAIA);
        info.setMythicalMetaphoreDisplayImage("drawable/app_icon");
        info.setMythicalMetaphoreDisplayText("mythicaltext");

        if (Log.isD(logTag))
            Log.d(logTag, "getArcheTypeInfo : END");
        response.setObject(info);
        return response;
    }

    @Override
    public CoachResponse<EngagementModeInfo> getEngagementModeInfo() {
        CoachResponse<EngagementModeInfo> response = new CoachResponse<EngagementModeInfo>();
        if (Log.isD(logTag))
            Log.d(logTag, "getEngagementModeInfo : START");

        // Fixed values as in getArcheTypeInfo: the mode is always ASPIRING.
        EngagementModeInfo info = new EngagementModeInfo();
        info.setEngagementModeType(IOnBoarding.EngagementModeType.ASPIRING);
        info.setEngagementModeDisplayImage("drawable/app_icon");
        info.setEngagementModeDisplayText("engagementMode");
        if (Log.isD(logTag))
            Log.d(logTag, "getEngagementModeInfo : END");
        response.setObject(info);
        return response;
    }

    @Override
    public CoachResponse<RewardsInfo> getRewardsInfo() throws CoachException {
        CoachResponse<RewardsInfo> response = new CoachResponse<RewardsInfo>();

        if (Log.isD(logTag))
            Log.d(logTag, "getRewardsInfo : START");

        RewardsInfo rewardsInfo = new RewardsInfo();

        RewardsManager rewardsManager = new RewardsManager(getCoachContext());
        // No login check is made; the rewards info comes from RewardsManager and goes through the
        // content fill.
        rewardsInfo = rewardsManager.getRewardsInfo();
        new ContentManager(getCoachContext()).setContent(rewardsInfo);

        response.setObject(rewardsInfo);

        if (Log.isD(logTag))
            Log.d(logTag, "getRewardsInfo : END");

        return response;
    }

    @Override
    public CoachResponse<NewsFeed> getNewsFeed() throws CoachException {
        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        throw new CoachException(ICoachCallBack.CoachError.API_NOT_IMPLEMENTED);
    }

    @Override
    public CoachResponse<String> getAPIVersion() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getAPIVersion : START");

        CoachResponse<String> response = new CoachResponse<String>();

        VersionInfoData versionInfo = getFactory().getUtils().getVersionInfo();
        new ContentManager(getCoachContext()).setContent(versionInfo);

        // The display text is read only after setContent has run on the version info. The result
        // is display text, a space, then the version name; for example, "Version" and "2.1" give
        // "Version 2.1".
        response.setObject(new StringBuilder().append(versionInfo.getVersionDisplayText()).append(" ").append(versionInfo.getVersionName()).toString());

        if (Log.isD(logTag)) {
            Log.d(logTag, "getAPIVersion : " + response.getObject().toString());
            Log.d(logTag, "getAPIVersion : END");
        }
        return response;
    }

    @Override
    public CoachResponse<Boolean> isMenuEnabled() throws CoachException {

        if (Log.isD(logTag))
            Log.d(logTag, "isMenuEnabled : START");

        UserProfileDao dao = new UserProfileDao(getCoachContext());

        CoachResponse<Boolean> response = new CoachResponse<Boolean>();

        // Reads the menu flag from stored user profile data, without a login check.
        response.setObject(dao.isHamburgerMenuEnabled());

        if (Log.isD(logTag))
            Log.d(logTag, "isMenuEnabled : END");
        return response;
    }

    @Override
    public CoachResponse<Integer> setJournal(JournalEntry aJournal) throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "setJournal : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        JournalManager journalManager = new JournalManager(getCoachContext());
        // The journal is saved first, with true as the second argument, and only the save's result
        // code decides whether the plan activity is refreshed. The journal response is returned
        // unchanged, so the refresh does not alter what the caller receives.
        CoachResponse<Integer> journalResponse = journalManager.saveJournal(aJournal, true);

        // WARNING_LOW_BMI counts as a successful save here, and any other code skips the refresh.
        // Example: a save returning WARNING_LOW_BMI for an activity whose program, plan and
        // activity are all still open still calls setPlanFromJournalAndMotivation.
        if (journalResponse.getCoachErrorCode() == ICoachCallBack.CoachError.SUCCESS
                || journalResponse.getCoachErrorCode() == ICoachCallBack.CoachError.WARNING_LOW_BMI) {
            // Unlike setMotivation, the activity, plan and program seq ids come straight from the
            // journal entry instead of being resolved through TrackerRepository.
            final int activitySeqId = aJournal.getActivitySeqId();

            int loggedInUserId = AuthSession.getLoggedInUserId();
            IProgramsAndPlans.ProgramStatus programStatus = getProgramStatus(aJournal.getProgramSeqId(), loggedInUserId);
            if (programStatus != IProgramsAndPlans.ProgramStatus.COMPLETED && programStatus != IProgramsAndPlans.ProgramStatus.USER_CANCELED && programStatus != IProgramsAndPlans.ProgramStatus.SYSTEM_CANCELLED) {
                IProgramsAndPlans.PlanStatus planStatus = getPlanStatus(aJournal.getPlanSeqId(), loggedInUserId);
                if (planStatus != IProgramsAndPlans.PlanStatus.COMPLETED) {
                    PlanActivityRepository planActivityRepo = new PlanActivityRepository(getCoachContext());
                    int activityId = planActivityRepo.getActivityId(activitySeqId);
                    IProgramsAndPlans.PlanActivityStatus activityStatus = getActivityStatus(activitySeqId, activityId, loggedInUserId);
                    if (activityStatus != IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
                        setPlanFromJournalAndMotivation(activityId, activitySeqId);
                    }
                }
            }
        }
        if (Log.isD(logTag))
            Log.d(logTag, "setJournal : END : " + journalResponse.getObject());

        return journalResponse;
    }

    /**
     * Takes two steps: PlanActivityHelper maps the user and plan seq id to a plan id, then
     * PlanRepository reads the status using both ids.
     */
    public IProgramsAndPlans.PlanStatus getPlanStatus(int planSqeqId, int loggedInUserId) {
        PlanRepository planRepository = new PlanRepository(coachContext);
        PlanActivityHelper planActivityHelper = new PlanActivityHelper(coachContext);
        int planId = planActivityHelper.getPlanId(loggedInUserId, planSqeqId);
        return planRepository.getPlanStatus(planId, planSqeqId);
    }

    /**
     * Uses the same two-step lookup for programs: it resolves the user's program instance for the
     * seq id, then reads its status using both ids.
     */
    public IProgramsAndPlans.ProgramStatus getProgramStatus(int programSeqId, int loggedInUserId) {
        ProgramRepository programRepository = new ProgramRepository(coachContext);
        int programInstanceId = programRepository.getProgramInstanceId(programSeqId, loggedInUserId);
        return programRepository.getProgramStatus(programInstanceId, programSeqId);
    }

    /**
     * The status is read from PlanActivityRepository by activity id and activity seq id.
     */
    public IProgramsAndPlans.PlanActivityStatus getActivityStatus(int activitySeqId, int activityId, int userId) {
        PlanActivityRepository planActivityRepo = new PlanActivityRepository(coachContext);
        return planActivityRepo.getPlanActivityStatus(activityId, activitySeqId);
    }

    /**
     * A value of -1 in either id means the activity could not be resolved, and the refresh is
     * skipped without error. Otherwise the activity is loaded with its trackers for the current
     * profile and handed to setPlanActivity.
     */
    private void setPlanFromJournalAndMotivation(int activityId, int activitySeqId) {
        if (activityId != -1 && activitySeqId != -1) {
            if (Log.isD(logTag))
                Log.d(logTag, "setPlanFromJournalAndMotivation : START");
            AuthSession authSession = new AuthSession(coachContext);
            TrackerRepository trackerRepo = new TrackerRepository(getCoachContext());
            PlanActivityData planActData = trackerRepo.getActivityWithTrackers(activityId, activitySeqId, authSession.getProfile());
            PlanActivityHelper pHelper = new PlanActivityHelper(getCoachContext());
            pHelper.setPlanActivity(activityId, activitySeqId, planActData, true);
            if (Log.isD(logTag)) {
                Log.d(logTag, "setPlanFromJournalAndMotivation : END : ");
            }
        }
    }

    @Override
    public CoachResponse<List<JournalEntry>> getAllJournals() throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getAllJournals : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<List<JournalEntry>> response = new CoachResponse<List<JournalEntry>>();
        // Journals are read through JournalManager and filled by ContentManager before they are
        // returned.
        List<JournalEntry> allJournals = new JournalManager(getCoachContext()).getAllJournals();

        new ContentManager(getCoachContext()).setContent(allJournals);

        response.setObject(allJournals);

        if (Log.isD(logTag))
            Log.d(logTag, "getAllJournals : END");

        return response;
    }

    @Override
    public CoachResponse<JournalEntry> getJournalEntryConfig(final JournalEntryType aJournalEntryType, final int aUserJournalSeqId, int aTrackerSeqId) throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getJournalEntryConfig : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        CoachResponse<JournalEntry> response = new CoachResponse<JournalEntry>();
        JournalEntry entry = null;
        JournalManager journalManager = new JournalManager(getCoachContext());

        // The selection order is a stored user journal when aUserJournalSeqId is set, else the
        // journal already linked to aTrackerSeqId when that is set, else a new entry of the
        // requested type. A value of -1 marks an id as absent.
        if (aUserJournalSeqId != -1) {
            entry = journalManager.getUserJournal(aUserJournalSeqId);
        } else if (aTrackerSeqId != -1) {
            entry = journalManager.getJournal(aTrackerSeqId);
            // If no journal exists yet for the tracker, a new entry is created and linked to it.
            // Example: tracker 42 resolves to an activity seq id whose ref supplies the plan and
            // program seq ids, which a later setJournal needs for its status checks.
            if (entry == null) {
                entry = journalManager.getNewJournalEntry(aJournalEntryType, aUserJournalSeqId);
                entry.setTrackerSeqId(aTrackerSeqId);
                final int activitySeqId = new TrackerRepository(getCoachContext()).getActivitySeqId(aTrackerSeqId);
                entry.setActivitySeqId(activitySeqId);
                PlanActivityRepository.ActivitySeqRef seqRef = new PlanActivityRepository(getCoachContext()).getActivitySeqRef(activitySeqId);
                entry.setPlanSeqId(seqRef.getPlanSeqId());
                entry.setProgramSeqId(seqRef.getProgramSeqId());
            }
        }
        // Covers both a user journal id that found nothing and the case where neither id was set.
        // aUserJournalSeqId is passed through as given, so it may be a real id with no stored
        // entry.
        if (entry == null) {
            entry = journalManager.getNewJournalEntry(aJournalEntryType, aUserJournalSeqId);
        }

        new ContentManager(getCoachContext()).setContent(entry);

        response.setObject(entry);
        if (Log.isD(logTag)) {
            // Entry details are logged only when debug output is on, after the content fill, so
            // the log shows the entry as returned.
            journalManager.logJournalDetails("getJournalEntryConfig", entry);
            Log.d(logTag, "getJournalEntryConfig : END");
        }
        return response;
    }

    @Override
    public CoachResponse<List<JournalEntryTypeInfo>> getAllJournalEntryTypesInfo()
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getAllJournalEntryTypesINfo : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<List<JournalEntryTypeInfo>> response = new CoachResponse<List<JournalEntryTypeInfo>>();

        JournalManager journalManager = new JournalManager(getCoachContext());
        List<JournalEntryTypeInfo> allJournalEntryTypes = journalManager.getJournalEntryTypes();

        new ContentManager(getCoachContext()).setContent(allJournalEntryTypes);

        response.setObject(allJournalEntryTypes);

        if (Log.isD(logTag))
            Log.d(logTag, "getAllJournalEntryTypesINfo : END");

        return response;
    }


    @Override
    public CoachResponse<Motivation> getTrackerMotivation(int aTrackerSeqId)
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getTrackerMotivation : START : " + aTrackerSeqId);

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<Motivation> response = new CoachResponse<Motivation>();
        Motivation motivation = new MotivationDao(getCoachContext()).getTrackerMotivation(aTrackerSeqId);
        new ContentManager(getCoachContext()).setContent(motivation);
        response.setObject(motivation);
        if (Log.isD(logTag))
            Log.d(logTag, "getTrackerMotivation : END");

        return response;
    }

    @Override
    public CoachResponse<JournalEntry> getTrackerJournal(int aTrackerSeqId)
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getTrackerJournal : START : trackerSeqId =" + aTrackerSeqId);

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<JournalEntry> response = new CoachResponse<JournalEntry>();
        JournalManager journalManager = new JournalManager(getCoachContext());
        // The tracker seq id picks the journal entry type, and a blank entry of that type is
        // returned with -1 as its user journal id. Unlike getJournalEntryConfig, no stored journal
        // is read.
        JournalEntryType journalType = journalManager.getJournalTypeById(aTrackerSeqId);
        JournalEntry entry = journalManager.getNewJournalEntry(journalType, -1);
        new ContentManager(getCoachContext()).setContent(entry);
        response.setObject(entry);
        if (Log.isD(logTag))
            Log.d(logTag, "getTrackerJournal : END");

        return response;
    }

    @Override
    public CoachResponse<Motivation> getMotivation(int aMotivationSeqId)
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getMotivation : START : " + aMotivationSeqId);

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<Motivation> response = new CoachResponse<Motivation>();
        Motivation motivation = new MotivationDao(getCoachContext()).getMotivationById(aMotivationSeqId);
        new ContentManager(getCoachContext()).setContent(motivation);
        response.setObject(motivation);

        if (Log.isD(logTag))
            Log.d(logTag, "getMotivation : END");

        return response;
    }


    @Override
    public CoachResponse<JournalEntry> getJournal(int journalId) throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getJournal : START : journalId =" + journalId);
        // Negative ids are rejected before the login check, so a bad id fails even for a
        // logged-out caller. Example: -1 throws here, while 0 goes on to the lookup.
        if (journalId < 0) {
            throw new CoachException("Journal ID cannot be < 0");
        }

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<JournalEntry> response = new CoachResponse<JournalEntry>();
        JournalManager journalManager = new JournalManager(getCoachContext());
        JournalEntry entry = journalManager.getUserJournal(journalId);
        // A journal that is not found becomes an empty JournalEntry, so the response object is
        // never null.
        if (entry == null) {
            entry = new JournalEntry();
        }
        new ContentManager(getCoachContext()).setContent(entry);

        response.setObject(entry);
        if (Log.isD(logTag)) {
            journalManager.logJournalDetails("getJournal", entry);
            Log.d(logTag, "getJournal : END");
        }
        return response;
    }


    @Override
    public CoachResponse<Motivation> getMotivationConfig(int motivationId, int trackerSeqId)
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "getMotivationConfig : START : " + motivationId);

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<Motivation> response = new CoachResponse<Motivation>();
        Motivation motivation = null;
        MotivationDao dao = new MotivationDao(getCoachContext());
        // Uses the same precedence as getJournalEntryConfig: the explicit motivation id, then the
        // tracker's motivation, then a new Motivation.
        if (motivationId != -1) {
            motivation = dao.getMotivationById(motivationId);
        } else if (trackerSeqId != -1) {
            motivation = dao.getTrackerMotivation(trackerSeqId);
            if (motivation == null) {
                motivation = new Motivation();
            }
        } else {
            motivation = new Motivation();
        }
        // The tracker seq id is set on whichever motivation was chosen, replacing any stored
        // value. When no tracker was given, that value is -1.
        motivation.setActivityTrackerSeqId(trackerSeqId);
        new ContentManager(getCoachContext()).setContent(motivation);
        response.setObject(motivation);
        if (Log.isD(logTag))
            Log.d(logTag, "getMotivationConfig : END");

        return response;
    }

    @Override
    public CoachResponse<Boolean> removeJournal(JournalEntry aJournalEntry)
            throws CoachException {
        if (Log.isD(logTag))
            Log.d(logTag, "removeJournal : START");

        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }

        CoachResponse<Boolean> response = new CoachResponse<Boolean>();
        // The manager's result becomes the object. Unlike setJournal, no plan refresh follows a
        // removal.
        response.setObject(new JournalManager(getCoachContext()).removeJournal(aJournalEntry));
        if (Log.isD(logTag))
            Log.d(logTag, "removeJournal : END");

        return response;
    }

    @Override
    public CoachResponse<Boolean> isUserOptedIn() throws CoachException {

        if (Log.isD(logTag))
            Log.d(logTag, "isUserOptedIn : START");
        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        UserProfileDao dao = new UserProfileDao(getCoachContext());
        CoachResponse<Boolean> response = new CoachResponse<Boolean>();
        response.setObject(dao.isUserOpted());
        if (Log.isD(logTag))
            Log.d(logTag, "isUserOptedIn : END");
        return response;
    }

    @Override
    public CoachResponse<Boolean> isAWSApplicable() {

        if (Log.isD(logTag))
            Log.d(logTag, "isAWSApplicable : START");

        AwsProfileManager profileManager = new AwsProfileManager(getCoachContext());
        // CoachResponse.create wraps the AWS flag directly; this query makes no login check.
        CoachResponse<Boolean> response = CoachResponse.create(profileManager.isAwsEnabled());

        if (Log.isD(logTag))
            Log.d(logTag, "isAWSApplicable : END");

        return response;
    }

    @Override
    public CoachResponse<Boolean> setUserOptIn(boolean optIn) throws CoachException {

        if (Log.isD(logTag))
            Log.d(logTag, "setUserOptIn : START");
        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
        }
        UserProfileDao profileManager = new UserProfileDao(getCoachContext());
        CoachResponse<Boolean> response = new CoachResponse<Boolean>();
        // The object is whatever setUserOpted returns for the new choice.
        response.setObject(profileManager.setUserOpted(optIn));
        if (Log.isD(logTag))
            Log.d(logTag, "setUserOptIn : END");
        return response;
    }
}
