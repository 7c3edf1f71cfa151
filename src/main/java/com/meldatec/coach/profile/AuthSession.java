package com.meldatec.coach.profile;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.AssessmentResult;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.profile.dataobjects.UserSocialDetailData;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Encryptor;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class AuthSession extends AbstractCoachComponent {
    private static final String logTag = Log.getTag(AuthSession.class);
    private static Encryptor encryptor = null;

    private static int loggedInUserId = -1;
    private static CoachAuthProvider savedAuthProvider = null;
    private static Key profileKey = null;
    private static Key passwordKey = null;
    public static long reAuthExpiry = Long.MAX_VALUE;
    public static boolean freshSession = true;

    public static void setEncryptor(Encryptor encryptor) {
        AuthSession.encryptor = encryptor;
    }

    public static int getLoggedInUserId() {
        return loggedInUserId;
    }

    public static CoachAuthProvider getSavedAuthProvider() {
        // This returns a copy so callers cannot change the session's saved provider.
        return new CoachAuthProvider(savedAuthProvider);
    }

    public static Key deriveKey(CoachAuthProvider coachProfileId) {
        return encryptor.loadKey(coachProfileId.getProfileId().toString() +
                "_" + coachProfileId.getCoachAuthType().getCoachAuthType() +
                "_" + coachProfileId.getPassword());
    }

    /**
     * Normalizes a profile
     * <p>
     * 1. Uses saved auth type if none is provided.
     * 2. Converts the email to lower case for consistency
     * 3. Uses the email as profile ID for non social providers.
     * 4. Uses saved profile ID if current ID is null.
     * 5. If ID is still null, throws IllegalStateException
     *
     * @param coachProfileId Profile ID
     */
    public void normalizeProvider(CoachAuthProvider coachProfileId) {
        if (coachProfileId.getCoachAuthType() == null) {
            if (savedAuthProvider != null && savedAuthProvider.getCoachAuthType() != null) {
                coachProfileId.setCoachAuthType(savedAuthProvider.getCoachAuthType());
            } else {
                coachProfileId.setCoachAuthType(IOnBoarding.CoachAuthType.COACH_EMAIL);
            }
        }

        if (coachProfileId.getEmail() != null) {
            // Lower-casing happens before the email is copied into the profile ID, so non-social
            // IDs and lookups are case-insensitive.
            coachProfileId.setEmail(coachProfileId.getEmail().toLowerCase(Locale.US));
        }

        if (!coachProfileId.isSocial() && coachProfileId.getEmail() != null) {
            coachProfileId.setProfileId(coachProfileId.getEmail());
        }

        // Falling back to the saved profile ID comes after the email copy, so a submitted email
        // always wins over the saved ID.
        if (coachProfileId.getProfileId() == null) {
            if (savedAuthProvider == null || savedAuthProvider.getProfileId() == null) {
                throw new IllegalStateException("Not logged in. Profile id cannot be null");
            } else {
                coachProfileId.setProfileId(savedAuthProvider.getProfileId());
            }
        }

        // If the user is known, load the UUID from DB
        int userId = getUserIdFor(coachProfileId);
        // The UUID is set only when a user row exists for this ID and auth type; otherwise it is
        // left as given.
        if (userId >= 0) {
            coachProfileId.setUuid(new UserIdMapper(coachContext).getUuidByUserId(userId));
        }
    }

    /**
     * Normalizes the auth provider of the user profile and fills in the registration and email verification flags
     * of the matching user.
     *
     * @param profile data object;
     */
    public void populateRegistrationStatus(UserProfile profile) {
        // Normalize profile ID so that lookup with email is case insensitive
        normalizeProvider(profile.getCoachAuthProvider());
        int userId = getUserIdFor(profile.getCoachAuthProvider());
        // When the submitted provider matches no user, the flags fall back to the current session
        // user; with neither, they are left unset.
        if (userId < 0) {
            // If lookup failed, try logged in user
            userId = getLoggedInUserId();
        }
        if (userId >= 0) {
            UserProfileDao dao = new UserProfileDao(coachContext);

            profile.setIsRegistered(dao.getUserMetricBoolean(UserMetricData.UsrMetricType.IS_USER_REGISTERED, userId));
            profile.setIsEmailVerified(dao.getUserMetricBoolean(UserMetricData.UsrMetricType.IS_EMAIL_VERIFIED, userId));
        }
    }

    /**
     * Performs a basic login. i.e. Marks the user's session as logged in.
     */
    private static void basicLogin(int userId, CoachAuthProvider provider) {
        if (Log.isD(logTag)) {
            Log.d(logTag, "basicLogin() : User ID : " + userId);
            Log.logObject(provider, logTag, "basicLogin(): CoachAuthProvider");
        }

        // The session is cleared before the provider is read. Passing savedAuthProvider itself as
        // the argument is still fine, because the parameter keeps the old object and a new copy
        // replaces it. With a null provider, the user ID is set but the provider and both keys
        // stay null.
        clearSession();
        loggedInUserId = userId;

        if (provider != null) {
            savedAuthProvider = new CoachAuthProvider();
            savedAuthProvider.setProfileId(provider.getProfileId());
            savedAuthProvider.setCoachAuthType(provider.getCoachAuthType());
            savedAuthProvider.setPassword(provider.getPassword());

            if (provider.getProfileId() != null) {
                // The profile key material is "<profileId>_<authType>" with no password, so it can
                // be rebuilt without the password. The password key from deriveKey appends
                // "_<password>".
                profileKey = encryptor.loadKey(provider.getProfileId().toString() +
                        "_" + provider.getCoachAuthType().getCoachAuthType());

                // If password is not present, do not set the key
                if (provider.getPassword() != null) {
                    passwordKey = deriveKey(provider);
                    // A session stops being fresh only once a password key exists; clearSession
                    // and lockAfterFailures set the flag back to true.
                    freshSession = false;
                }
            }
        }
    }

    /**
     * Returns true if session is valid, i.e. User is logged in
     *
     * @return Boolean flag
     */
    private static boolean isSessionValid() {
        // A valid session needs a password key, so a session with only a profile ID, or one after
        // re-auth, fails here.
        return savedAuthProvider != null && getLoggedInUserId() != -1 &&
                getPasswordKey() != null;
    }

    /**
     * Clears the current login session
     */
    public static void clearSession() {
        loggedInUserId = -1;
        savedAuthProvider = null;
        profileKey = null;
        passwordKey = null;
        freshSession = true;
    }

    public static Key getPasswordKey() {
        return passwordKey;
    }

    public AuthSession(CoachContext coachContext) {
        super(coachContext);
    }

    public int getUserId() {
        // When nobody is logged in, this falls back to the last logged-in user recorded in
        // storage.
        return isLoggedIn() ? loggedInUserId : new UserSocialDetailManager(getCoachContext()).getLastLoggedInUserId();
    }

    public IOnBoarding.CoachAuthType getAuthType() {
        return isLoggedIn() ? savedAuthProvider.getCoachAuthType() : new UserSocialDetailManager(getCoachContext()).getLoggedInAuthType();
    }

    public static boolean isLoggedIn() {
        boolean isLoggedIn = (loggedInUserId != -1) ? true : false;
        if (Log.isD(logTag)) {
            Log.d(logTag, "isLoggedIn() = " + isLoggedIn + " , userId :" + loggedInUserId);
        }
        return isLoggedIn;
    }

    public int processRegistration(UserProfile userProfile) {
        int userId;

        if (Log.isD(logTag)) {
            Log.d(logTag, "proccessRegistration() : START");
            Log.logObject(userProfile, logTag, "processRegistration() : UserProfile");
        }
        UserIdMapper userIdMapper = new UserIdMapper(getCoachContext());
        UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());
        UserProfileDao dbUtil = new UserProfileDao(getCoachContext());

        try {
            // Populate user ID
            userId = userIdMapper.getOrCreateUserId(userProfile.getCoachAuthProvider().getUuid());

            // Log the new user in before saving the social detail
            basicLogin(userId, userProfile.getCoachAuthProvider());
            socialDetailManager.saveUserSocialDetail(userProfile.getCoachAuthProvider());
            // Update the login time explicitly
            socialDetailManager.recordLogin();
            dbUtil.setUserProfile(userProfile);
            dbUtil.setBackupType(UserMetricData.UserMetricBackupType.FULL);
            dbUtil.resetRetryState();
        } finally {
            if (Log.isD(logTag)) {
                Log.d(logTag, "proccessRegistration() : END");
            }
        }
        return userId;
    }

    public void processAutoLogin(CoachAuthProvider coachProfileId) throws ProfileException {
        if (Log.isD(logTag)) {
            Log.logObject(coachProfileId, logTag, "processAutoLogin() : CoachAuthProvider");
        }
        UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());

        try {
            // get the user
            int userId = socialDetailManager.getLoggedInUserId();
            // Auto-login is possible only if storage still records a logged-in user.
            if (userId < 0) {
                throw new IllegalStateException("Cannot autologin. Nobody was logged in");
            }

            // Log in as him
            basicLogin(userId, coachProfileId);

            // Validate the credentials
            checkCredentialsAndLock(coachProfileId, coachProfileId.isSocial(), false);

            // Update login information
            socialDetailManager.recordLogin();
        } catch (ProfileException profileException) {
            // Any failure ends the session, so no partly validated login stays active.
            clearSession();
            throw profileException;
        }
    }

    /**
     * Processes a login request.
     * <p>
     * 1. Looks up the user ID.
     * 2. Log's in the user.
     * 3. Validates the credentials and the account lock.
     *
     * @param coachProfileId Coach Profile ID
     * @throws ProfileException The exception to be thrown
     */
    public void processLogin(CoachAuthProvider coachProfileId) throws ProfileException {
        try {
            int userId = getUserIdFor(coachProfileId);

            if (Log.isD(logTag)) {
                Log.d(logTag, "processLogin() : User ID: " + userId);
                Log.logObject(coachProfileId, logTag, "processLogin() : CoachAuthProvider");
            }

            if (userId < 0) {
                throw new ProfileException(ICoachCallBack.CoachError.USER_NOT_REGISTERED);
            }

            // Login and validate credentials and lock up account
            basicLogin(userId, coachProfileId);
            // Login always checks the profile ID; the password is checked only for non-social
            // providers.
            checkCredentialsAndLock(coachProfileId, true, coachProfileId.isSocial() ? false : true);

            // Update the login information
            UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());
            socialDetailManager.recordLogin();

        } catch (ProfileException profileException) {
            // Any failure ends the session, so no partly validated login stays active.
            clearSession();
            throw profileException;
        }
    }

    public int processLocalPasswordReset(CoachResponse<?> response, UserProfile userProfile) throws ProfileException {

        if (Log.isD(logTag)) {
            Log.d(logTag, "proccessLocalPasswordReset() : START");
        }
        UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());
        UserProfileDao dbUtil = new UserProfileDao(getCoachContext());
        AwsProfileManager awsProfileManager = new AwsProfileManager(coachContext);
        UserProfileManager userProfileManager = new UserProfileManager(getCoachContext());
        // This is computed once, before any session change, from the submitted provider.
        boolean isAwsEnabled = awsProfileManager.isAwsEnabled() && !awsProfileManager.isNotRegisteredInAws(userProfile.getCoachAuthProvider());
        // Only the reference is kept; basicLogin below replaces savedAuthProvider with a copy, so
        // later changes do not touch it.
        CoachAuthProvider savedAuthProviderToRestore = savedAuthProvider; // Save to restore in case of failure
        basicLogin(loggedInUserId, savedAuthProvider);
        int userId;
        try {
            boolean needsPassword = UserProfileManager.isBlank(userProfile.getCoachAuthProvider().getPassword());
            UUID uuid = null;

            userProfileManager.validateProfile(response, userProfile, UserProfileManager.ValidationFlags.forProfile(userProfile, isProfileIdMissing()));

            userId = getUserIdFor(userProfile.getCoachAuthProvider());
            // While someone is logged in, only that user's own password can be reset.
            if (isLoggedIn() && (userId != loggedInUserId)) {
                throw new ProfileException(ICoachCallBack.CoachError.RESET_PASSWORD_INVALID_CREDENTIALS);
            }

            if (userId >= 0 && isAccountLocked(userId)) {
                throw new ProfileException(ICoachCallBack.CoachError.USER_ACCOUNT_LOCKED);
            }
            // Check if the user is present
            if (isAwsEnabled) {
                // Check against Aws
                uuid = awsProfileManager.checkResetPasswordCredentials(userProfile.getCoachAuthProvider());
            } else {
                // We already did a lookup for this earlier
                if (userId < 0) {
                    throw new ProfileException(ICoachCallBack.CoachError.RESET_PASSWORD_USER_NOT_REGISTERED);
                }
            }

            // This is checked after the user lookup, so a request with a blank password acts as an
            // existence check and answers NEW_PASSWORD_NEEDED.
            if (needsPassword) {
                throw new ProfileException(ICoachCallBack.CoachError.NEW_PASSWORD_NEEDED);
            }

            if (isAwsEnabled) {
                awsProfileManager.changePassword(uuid, userProfile.getCoachAuthProvider().getPassword());
            } else {
                // The local path logs in as the target user so the social detail is saved under
                // keys derived from the new password.
                basicLogin(userId, userProfile.getCoachAuthProvider());

                // Update profile
                socialDetailManager.saveUserSocialDetail(userProfile.getCoachAuthProvider());
                dbUtil.setUserProfile(userProfile);
            }
            // Sync changes back
            awsProfileManager.syncProfile(userProfile.getCoachAuthProvider());
            dbUtil.resetRetryState();
        } catch (ProfileException rE) {
            // Restore the previous session state
            basicLogin(loggedInUserId, savedAuthProviderToRestore);

            Log.e(logTag, "proccessLocalPasswordReset(): Failed: " + rE.getError());
            throw rE;
        } finally {
            // This runs on success too, so a reset started with nobody logged in always ends
            // logged out.
            if (savedAuthProviderToRestore == null) {
                // Nobody was logged in before, so log us out again
                clearSession();
                socialDetailManager.recordLogout();
            }
            if (Log.isD(logTag)) {
                Log.d(logTag, "proccessLocalPasswordReset() : END");
            }
        }
        return userId;
    }

    public boolean isAccountLocked(int userId) {
        return new UserProfileDao(coachContext).isUserLocked(userId);
    }

    /**
     * Validates a submitted email.
     *
     * @param coachProfileId Coach Profile ID
     * @throws ProfileException Thrown on errors
     */
    public void submitEmail(CoachAuthProvider coachProfileId) throws ProfileException {
        if (Log.isD(logTag)) {
            Log.d(logTag, "submitEmail() : " + isProfileIdMissing());
        }
        checkCredentialsAndLock(coachProfileId, isProfileIdMissing(), false);
    }

    /**
     * Validates a submitted password.
     *
     * @param coachProfileId Coach Profile ID
     * @throws ProfileException Thrown on errors
     */
    public void submitPassword(CoachAuthProvider coachProfileId) throws ProfileException {
        if (Log.isD(logTag)) {
            Log.d(logTag, "submitPassword() : " + isProfileIdMissing());
        }
        checkCredentialsAndLock(coachProfileId, isProfileIdMissing(), true);
    }

    public boolean logout() {
        UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());
        socialDetailManager.recordLogout();
        clearSession();
        return true;
    }

    public void updateProfile(UserProfile coachUserProfile) throws ProfileException {

        // Updates require a full session with the password key, because the profile is saved under
        // that key.
        if (!isSessionValid()) {
            throw new ProfileException(ICoachCallBack.CoachError.GENERIC_ERROR);
        }
        // The weight is compared before saving, while the store still holds the old value.
        boolean weightChanged = weightChanged(coachUserProfile.getWeight());

        if (savedAuthProvider.getCoachAuthType() == IOnBoarding.CoachAuthType.COACH_EMAIL) {
            // Update social ID table too
            UserSocialDetailManager socialDetailManager = new UserSocialDetailManager(getCoachContext());
            // For email logins the session is switched to the new provider first, so a changed
            // email gets new keys before the social detail is saved.
            basicLogin(loggedInUserId, coachUserProfile.getCoachAuthProvider()); // Log user in to save the new email
            // encryption key here
            socialDetailManager.saveUserSocialDetail(coachUserProfile.getCoachAuthProvider());
            socialDetailManager.recordLogin();
        }
        boolean isSaved = new UserProfileDao(getCoachContext()).setUserProfile(coachUserProfile);
        if (weightChanged) {
            new JournalManager(getCoachContext()).addDefaultWeightJournal();
        }
        if (!isSaved) {
            throw new ProfileException(ICoachCallBack.CoachError.GENERIC_ERROR);
        }
    }

    /**
     * Check if weight has changed or not.
     * @return True if the stored weight differs from the new weight
     */
    private boolean weightChanged(double newWeight) {
        final UserProfileDao dbUtil = new UserProfileDao(coachContext);
        // Double.valueOf throws for a null or non-numeric stored value, and that exception reaches
        // updateProfile.
        double currentWeight = Double.valueOf(dbUtil
            .getCurrentUserMetric(UserMetricData.UsrMetricType.WEIGHT));
        // This is an exact double comparison; any difference in the value counts as a change.
        return (currentWeight != newWeight);
    }

    public int getUserIdFor(CoachAuthProvider coachProfileId) {
        // See if we have a user with this profile ID
        UserSocialDetailData data = new UserSocialDetailManager(getCoachContext())
                .getUserSocialDetailByProfileId(coachProfileId).get(
                        coachProfileId.getCoachAuthType());
        // -1 means no user is registered for this profile ID under this auth type.
        return data != null ? data.getUserId() : -1;
    }

    /**
     * Looks up if the user is registered.
     *
     * @param coachProfileId Profile ID to check
     * @return True if registered
     */
    public boolean isUserRegistered(CoachAuthProvider coachProfileId) {
        boolean isUserRegistered = false;
        if (Log.isD(logTag)) {
            Log.d(logTag, "isUserRegistered() : START");
        }
        int userId = getUserIdFor(coachProfileId);
        if (userId < 0) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "isUserRegistered() : FAILED");
            }
        } else {
            isUserRegistered = true;
            if (Log.isD(logTag)) {
                Log.d(logTag, "isUserRegistered() : END");
            }
        }

        return isUserRegistered;
    }

    /**
     * Returns the given user's profile with the given encryption key.
     *
     * @param userId Target User
     * @param coachProfileId Profile ID for encryption
     * @param key Profile encryption key
     * @return User profile, or null if the user ID is invalid
     */
    private UserProfile loadProfile(int userId, CoachAuthProvider coachProfileId, Key key) {
        UserProfile userProfile = null;

        if (userId < 0) {
            return null;
        }

        UserProfileDao userProfileDao = new UserProfileDao(coachContext);
        UserIdMapper userIdMapper = new UserIdMapper(coachContext);
        userProfile = userProfileDao.getUserProfile(userId, coachProfileId, key);
        userProfile.getCoachAuthProvider().setUuid(userIdMapper.getUuidByUserId(userId));
        return userProfile;
    }

    public UserProfile getProfile() {

        return loadProfile(getLoggedInUserId(), getSavedAuthProvider(), getPasswordKey());
    }

    public UserProfile getProfileFor(CoachAuthProvider coachProfileId) {
        return loadProfile(getUserIdFor(coachProfileId), coachProfileId, deriveKey(coachProfileId));
    }

    public UserProfile getProfileById(int userId) {
        // With a null key and an empty provider, only data that needs no user key can be read.
        return loadProfile(userId, new CoachAuthProvider(), null);
    }

    public CoachUserProfile getCoachProfile() {
        CoachUserProfile coachUserProfile = new CoachUserProfile();
        UserProfile userProfile = getProfile();
        if (userProfile == null) {
            return null;
        }
        coachUserProfile = userProfile.toCoachUserProfile();
        RewardsManager rewardsManager = new RewardsManager(getCoachContext());
        coachUserProfile.setRewardsInfo(rewardsManager.getRewardsInfo());

        // Assessment failures are logged only; the profile is still returned without archetype or
        // engagement info.
        try {
            AssessmentResult assessmentResult = new UserProfileManager(coachContext)
                    .getLatestAssessmentResults();

            if (assessmentResult != null) {
                coachUserProfile.setArcheTypeInfo(assessmentResult
                        .getArcheTypeInfo());
                coachUserProfile.setEngagementModeInfo(assessmentResult
                        .getEngagementModeInfo());
            }

        } catch (Exception e) {
            Log.logException(e, logTag, "setProfileInfo(), Database insert failed");
        }

        return coachUserProfile;
    }

    /**
     * Compares a profile ID with the one from the database.
     *
     * @param coachProfileId Profile ID to verify
     * @throws ProfileException Throws exception
     */
    private void basicValidateCredentials(CoachAuthProvider coachProfileId, boolean checkProfileId,
            boolean checkPassword) throws ProfileException {

        if (Log.isD(logTag)) {
            Log.d(logTag, " basicValidateCredentials(): checkProfileId : " + checkProfileId
                    + "; checkPassword : " + checkPassword);
        }
        UserProfileDao userProfileDao = new UserProfileDao(coachContext);

        try {

            if (checkProfileId) {
                if (loggedInUserId != getUserIdFor(coachProfileId)) {
                    throw new ProfileException(ICoachCallBack.CoachError.INVALID_CREDENTIALS);
                }
                // The submitted profile ID is copied in first, so the re-login below derives the
                // keys from it.
                savedAuthProvider.setProfileId(coachProfileId.getProfileId());
                // Log in again with the updated saved provider to set the keys
                basicLogin(loggedInUserId, savedAuthProvider);
            }

            if (checkPassword) {
                UserSocialDetailData socialDetail = new UserSocialDetailManager(
                        getCoachContext())
                        .getUserSocialDetailByProfileId(coachProfileId)
                        .get(coachProfileId.getCoachAuthType());

                String encryptedText = socialDetail.getEncryptedProfileId();
                String profileId2 = coachProfileId.getProfileId() + "+"
                        + coachProfileId.getCoachAuthType().getCoachAuthType();
                try {
                    String backEndText = encryptor.decrypt(encryptedText, deriveKey(coachProfileId));
                    if (!profileId2.equals(backEndText)) {
                        throw new ProfileException(ICoachCallBack.CoachError.INVALID_CREDENTIALS);
                    }
                } catch (GeneralSecurityException e) {
                    throw new ProfileException(ICoachCallBack.CoachError.INVALID_CREDENTIALS);
                }
            }

        } catch (NullPointerException npEx) {
            npEx.printStackTrace();

            if (Log.isD(logTag)) {
                Log.d(logTag, "basicValidateCredentials(): Login Failure Exception: Throwing Invalid Credentials "
                    + ICoachCallBack.CoachError.INVALID_CREDENTIALS);
            }

            throw new ProfileException(ICoachCallBack.CoachError.INVALID_CREDENTIALS);
        } catch (IllegalArgumentException ilEx) {
            ilEx.printStackTrace();

            if (Log.isD(logTag)) {
                Log.d(logTag, "basicValidateCredentials(): Login Failure Exception: Throwing Invalid Credentials "
                    + ICoachCallBack.CoachError.INVALID_CREDENTIALS);
            }

            throw new ProfileException(ICoachCallBack.CoachError.INVALID_CREDENTIALS);
        }
    }

    /**
     * Encapsulates credential validation and account lockup for a bad submission.
     *
     * @param coachProfileId Profile ID to validate and lock/unlock
     * @param checkProfileId Should we check profile ID
     * @param checkPassword Should we check password
     * @throws ProfileException If credentials did not match or if thrown account locked exception
     */
    private void checkCredentialsAndLock(CoachAuthProvider coachProfileId, boolean checkProfileId,
            boolean checkPassword) throws ProfileException {

        if (Log.isD(logTag)) {
            Log.d(logTag, " checkCredentialsAndAccountLock(): checkProfileId : " + checkProfileId
                    + "; checkPassword : " + checkPassword);
            Log.logObject(savedAuthProvider, logTag, "Saved CoachAuthProvider");
        }

        // This keeps the provider object from before the call. The next basicLogin installs a
        // fresh copy as savedAuthProvider, so the edits made during validation land on that copy
        // and this reference still holds the pre-call values for the rollback in the catch.
        CoachAuthProvider savedProviderToRestore = savedAuthProvider;
        // Restore saved credentials first so that data is not lost
        basicLogin(loggedInUserId, savedAuthProvider);
        try {
            // This sets the profile ID to the coachProfileId's value
            basicValidateCredentials(coachProfileId, checkProfileId, checkPassword);
            if (checkPassword) {
                if (isAccountLocked(getLoggedInUserId())) {
                    savedAuthProvider.setPassword(null);
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "isAccountLocked :true");
                    }
                    throw new ProfileException(ICoachCallBack.CoachError.USER_ACCOUNT_LOCKED);
                }
                // The submitted password is stored only after the lock check passes, so the
                // re-login below is where the session gains its password key.
                savedAuthProvider.setPassword(coachProfileId.getPassword());
                if (Log.isD(logTag)) {
                    Log.d(logTag, "isAccountLocked :false");
                }
            }

            // Log user back in to reset the encryptor key
            basicLogin(loggedInUserId, savedAuthProvider);
            getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
        } catch (ProfileException profileException) {
            // Restore the saved session
            basicLogin(loggedInUserId, savedProviderToRestore);
            // This runs after the restore, so the failed attempt is counted against the previously
            // saved identity, not the submitted one.
            throw lockAfterFailures(profileException, savedAuthProvider);
        }
    }

    public ProfileException lockAfterFailures(ProfileException exception, CoachAuthProvider coachProfileId) {
        // A failed check marks the session fresh again, even if a password was accepted before.
        freshSession = true;
        int retryCount = new UserProfileDao(coachContext).incrementFailedAttempts(coachProfileId);
        if (Log.isD(logTag)) {
            Log.d(logTag, "retryCount :" + retryCount);
        }
        // Once the count reported by the DAO reaches 5, the caller gets USER_ACCOUNT_LOCKED
        // instead of the original error. For example, a fourth wrong password still reports
        // INVALID_CREDENTIALS, and a fifth reports the lock.
        if (retryCount >= 5) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "account got locked :");
            }
            exception = new ProfileException(ICoachCallBack.CoachError.USER_ACCOUNT_LOCKED);
        }
        return exception;
    }

    public int getAge() {
        int age = 0;
        try {
            String dobMonthMillis = new UserProfileDao(coachContext).getCurrentUserMetric(UserMetricData.UsrMetricType.MONTH_OF_BIRTH);
            // Month of birth is stored as epoch milliseconds. If it is missing or fails to parse,
            // the age is 0.
            if (dobMonthMillis != null) {
                Calendar dobCalendar = CalendarUtil.fromMilliSecToCalendar(Long.parseLong(dobMonthMillis));
                age = CalendarUtil.yearsBetween(dobCalendar, CalendarUtil.createTodayCalendar());
                return age;
            }
        } catch (Exception ex) {

        }
        return age;
    }

    public String getCountry() {
        String country = null;
        try {
            country = new UserProfileDao(coachContext).getCurrentUserMetric(UserMetricData.UsrMetricType.COUNTRY);
            return country;
        } catch (Exception ex) {

        }
        return country;
    }

    /**
     * Convenience static method to get the current user ID.
     *
     * @return Current user ID as a string
     */
    public static String getUserIdString() {
        // This gives "-1" when nobody is logged in.
        return "" + loggedInUserId;
    }

    public static void processReAuth() {
        if (Log.isD(logTag)) {
            Log.d(logTag, "processReAuth() : START");
        }
        if (savedAuthProvider != null) {
            // Dropping the password means the re-login leaves passwordKey null and freshSession
            // true, so isSessionValid stays false until a password is submitted again.
            savedAuthProvider.setPassword(null);
            // Log us back in
            basicLogin(loggedInUserId, savedAuthProvider);
        }
        if (Log.isD(logTag)) {
            Log.d(logTag, "processReAuth() : END");
        }
    }

    public boolean isProfileIdMissing() {
        boolean val = false;
        // Social providers never report a missing ID, and neither does an empty session.
        if (!(savedAuthProvider == null || savedAuthProvider.getCoachAuthType().isSocial())) {
            if (savedAuthProvider.getProfileId() == null) {
                val = true;
            } else {
                if (savedAuthProvider.getProfileId().isEmpty()) {
                    val = true;
                }
            }
        }
        return val;
    }

    public void startReAuthTimer() {
        if (Log.isD(logTag)) {
            Log.d(logTag, "startReAuthTimer() : START");
        }

        long rightNow = getFactory().intervalClockTime();
        // reAuthExpiry starts at Long.MAX_VALUE, so the first call never triggers re-auth.
        if (rightNow > reAuthExpiry) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "timer expired, do processReAuth");
            }
            processReAuth();
        }

        if (Log.isD(logTag)) {
            Log.d(logTag, "created the new timer");
        }
        // Every call pushes the expiry to now plus 30 minutes (1,800,000 ms), whether or not
        // re-auth ran.
        reAuthExpiry = rightNow + 30 * 60000;
        if (Log.isD(logTag)) {
            Log.d(logTag, "startReAuthTimer() : END");
        }
    }
}
