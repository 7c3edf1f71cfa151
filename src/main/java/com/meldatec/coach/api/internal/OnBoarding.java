/*
 * Implements the onboarding API: listing sign-in providers, email and social login and sign-up,
 * registration, auto-login checks, logout, password reset, assessment answers and scoring, and
 * locale-based display flags. Login, sign-up, registration, credential checks and password reset
 * run on named background threads and report only through callbacks, while the other methods
 * return a CoachResponse on the caller's thread. Social flows start with SocialAuth.login, whose
 * callback hands the profile to onLoginResponse or onSignUpResponse, which update AuthSession and
 * AwsProfileManager and then notify the main DelegatingCoachObserver before the caller. Three
 * static fields carry state across calls, threads and instances: the auth type of the latest
 * attempt (which picks the logout route), the data-warning flag, and a social profile kept for a
 * password retry.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.internal.dataobjects.AssessmentResult;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.FocusItem;
import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.api.internal.dataobjects.HeightConfig;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField;
import com.meldatec.coach.api.internal.dataobjects.WeightConfig;
import com.meldatec.coach.api.internal.interfaces.CoachObserver;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.assessment.AssessmentAnswerStore;
import com.meldatec.coach.assessment.AssessmentQuestionManager;
import com.meldatec.coach.assessment.AssessmentResultComputer;
import com.meldatec.coach.assessment.AssessmentResultRepository;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.assessment.dataobjects.QuestionAnswersData;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.healthlibrary.HealthLibraryService;
import com.meldatec.coach.journal2.BackupScheduler;
import com.meldatec.coach.points.LeaderboardManager;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.AwsProfileManager;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UsrMetricType;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.social.CoachAuthProviderLoader;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.sys.social.SocialAuth;
import com.meldatec.coach.utils.Log;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Declares no instance fields of its own, so everything that must survive between calls lives in
 * the static fields below and is shared by every instance and every worker thread started through
 * runInNewThread.
 */
public class OnBoarding extends AbstractCoachComponent implements IOnBoarding {
	/**
	 * Auth type of the most recent login, sign-up or auto-login attempt, set before any step that
	 * can fail; logOutInternal reads it to choose social logout for social types, and null or a
	 * non-social type sends logout straight to AuthSession.
	 */
	public static CoachAuthType resultRequested = null;
	private static final String logTag = Log.getTag(OnBoarding.class);
	/**
	 * Starts true, is cleared by dontShowDataWarning and set again by
	 * resetDataWarningMessageStatus; isShowDataWarning returns it only for country codes KR and
	 * CN.
	 */
	public static boolean showDataWarning = true;
	/**
	 * Social profile kept after onLoginResponse fails with SOCIAL_LOGIN_PASSWORD_NEEDED; a later
	 * logIn with a non-blank password or a resetPassword reuses it. Email login, register, a
	 * successful social login and a successful reset set it back to null.
	 */
	private static CoachResponse<UserProfile> pendingProfileResponse = null;

	public OnBoarding(CoachContext coachCtx) {
		super(coachCtx);
	}

    /**
     * Called only from getAssessmentQuestionAnswers, and only when debug logging is on.
     */
    private void logQuestionAnswers(List<QuestionAnswers> qlist)
    {
        Log.logList(qlist, logTag, getCoachContext(),
                "Question", "Questions");
    }

	/**
	 * Builds a new CoachAuthProviderLoader on every call and wraps its list; the code matches
	 * getCoachLogInProviders, so sign-up and login offer the same providers.
	 */
	@Override
	public CoachResponse<List<CoachAuthProvider>> getCoachSignUpProviders()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getCoachSignUpProviders() : START");
		}

		CoachResponse<List<CoachAuthProvider>> resp = new CoachResponse<List<CoachAuthProvider>>();
		CoachAuthProviderLoader loader = new CoachAuthProviderLoader(
                getCoachContext());
		List<CoachAuthProvider> caps = loader.loadCoachAuthProviders();

		resp.setObject(caps);

		if (Log.isD(logTag)) {
            Log.logList(caps, logTag, getCoachContext(),
                    "AuthProviders", "");
            Log.d(logTag, "getCoachSignUpProviders() : END");
		}
		return resp;
	}

	@Override
	public CoachResponse<List<CoachAuthProvider>> getCoachLogInProviders()
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getCoachLogInProviders() : START");
		}

		CoachResponse<List<CoachAuthProvider>> resp = new CoachResponse<List<CoachAuthProvider>>();
		CoachAuthProviderLoader loader = new CoachAuthProviderLoader(
				getCoachContext());
		List<CoachAuthProvider> caps = loader.loadCoachAuthProviders();

		resp.setObject(caps);

		if (Log.isD(logTag)) {
            Log.logList(caps, logTag, getCoachContext(),
                    "AuthProviders", "");
            Log.d(logTag, "getCoachLogInProviders() : END");
		}

		return resp;
	}

	/**
	 * A null provider or callback returns silently with no callback fired; otherwise the work runs
	 * on the "OnBoarding.logIn" thread, so this returns before the outcome is known and the caller
	 * must wait for onLoginSuccess or onFailure.
	 */
	@Override
	public void logIn(final CoachAuthProvider coachLogInProvider,
			final IOnLogin onLogin) throws CoachException {

		if (coachLogInProvider == null || onLogin == null) {
			return;
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				logInInternal(coachLogInProvider, onLogin);
			}
		};
		this.runInNewThread("OnBoarding.logIn", runnable);
	}

	/**
	 * Takes one of two routes: email login, done entirely on this thread, or social login, which
	 * either starts a new social sign-in (blank password) or retries with the profile kept in
	 * pendingProfileResponse (password supplied).
	 */
	private void logInInternal(final CoachAuthProvider coachLogInProvider,
                                final IOnLogin onLogin)
    {

		if (Log.isD(logTag)) {
			Log.d(logTag, "logIn() : START");
			Log.logObject(coachLogInProvider, logTag,
					"Coach AuthProvider : logInInternal ");
		}

		// The chained assignment records the type in resultRequested first, so a logOut triggered
		// later by a failure handler already knows whether to go through the social provider.
		final CoachAuthType type = resultRequested = coachLogInProvider.getCoachAuthType();
		final AuthSession authMan = new AuthSession(coachContext);
		final AwsProfileManager awsMan = new AwsProfileManager(coachContext);
		final UserProfileManager pm     = new UserProfileManager(getCoachContext());

		if (!coachLogInProvider.isSocial()) {
            // Email login never uses a kept social profile, so any profile left over from an
            // earlier password request is dropped here.
            pendingProfileResponse = null;
			// The provider is normalized before its email is validated and used to look up the
			// user id, so the lookup and the later sync see the same provider values.
			authMan.normalizeProvider(coachLogInProvider);
			CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
			try {
                // If validateEmail, the lock check or any later step throws a ProfileException,
                // the remaining steps are skipped and onFailure receives that error and its
                // localized message.
                pm.validateEmail(resp,coachLogInProvider.getEmail());
				int userId = authMan
						.getUserIdFor(coachLogInProvider);
				// The lock check runs only for a non-negative user id; a negative id from
				// getUserIdFor goes straight on to the profile sync and login.
				if (userId >= 0
						&& authMan.isAccountLocked(userId)) {
					throw new ProfileException(CoachError.USER_ACCOUNT_LOCKED);
				}
				// Order matters: the profile is synced before processLogin, and fillUserMetrics
				// runs after it so the metrics are written under the newly logged-in user id.
				awsMan.syncProfile(coachLogInProvider);
				authMan.processLogin(coachLogInProvider);
				// The fresh UserProfile only collects the values fillUserMetrics writes; it is
				// then discarded, so this path yields no profile object.
				fillUserMetrics(new UserProfile());
                resp.setObject(true);
                // The main observer hears of the email login with a null profile, and before the
                // caller's onLoginSuccess.
                DelegatingCoachObserver.getMainObserver().onLogin(null);
                onLogin.onLoginSuccess(resp);
			} catch (ProfileException pe) {
				if (Log.isD(logTag)) {
					Log.d(
							logTag,
							"Login failed (" + pe.getError() + ": "
									+ pe.getLocalizedMessage()
									+ "); trying remote login");
				}
				// Unlike the social path, an email login failure does not call logOut.
				onLogin.onFailure(pe.getError(), pe.getLocalizedMessage());
			}
		} else if (coachLogInProvider.isSocial()) {
			SocialAuth socialAuth = this.getFactory().getSocialInstance(
					this.getCoachContext(),
					coachLogInProvider.getCoachAuthType());
			// A blank password means a first social attempt: the provider's sign-in runs and its
			// result comes back through LoginCallback.
			if (UserProfileManager.isBlank(coachLogInProvider.getPassword())) {
				socialAuth.login(type,
                        new SocialAuth.LoginCallback()
                        {
                            @Override
                            public void onFail(String reason) {
                                sendOnSocialFailResponse(onLogin, reason);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                sendOnSocialExceptionResponse(onLogin, throwable);
                            }

                            @Override
                            public void onLogin(final CoachResponse<UserProfile> userProfileObject)
                            {
                                // onLoginResponse, with its network and session work, runs on a
                                // new named thread rather than on the thread that delivers the
                                // social callback.
                                runInNewThread("OnBoarding.loginInternalSocial", new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        onLoginResponse(coachLogInProvider, onLogin, userProfileObject);
                                    }
                                });
                            }
                        });
			} else {
                // A password was supplied: retry with the profile kept when the password was requested
                final CoachResponse<UserProfile> pending = pendingProfileResponse;
                // With no kept profile, pending is null and onLoginResponse reports LOGIN_FAILURE
                // with "SignUp Failed"; otherwise the new password is written onto the kept
                // profile's provider before the retry.
                if (pending != null && pending.getObject() != null) {
                    pending.getObject().getCoachAuthProvider()
                            .setPassword(coachLogInProvider.getPassword());
                }
                onLoginResponse(coachLogInProvider, onLogin, pending);
			}
		} else {
			onLogin.onFailure(CoachError.GENERIC_ERROR,
					"You might not registered.Please register");
			Log.e(logTag, "Unexpected Error:");
		}
	}

    /**
     * Finishes a social login: a null response or profile gives LOGIN_FAILURE, otherwise the
     * profile data is copied onto the caller's provider, the AWS social login and local session
     * login run, and success notifies the observer and then the caller. On ProfileException it
     * logs out unless the user is unregistered, and keeps the response when a password is needed.
     */
    private void onLoginResponse(CoachAuthProvider coachLogInProvider, IOnLogin onLogin, CoachResponse<UserProfile> userProfileObject)
    {
        final AuthSession authMan = new AuthSession(coachContext);
        final AwsProfileManager awsMan = new AwsProfileManager(coachContext);
        if (userProfileObject == null) {
            onLogin.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
        } else {

            UserProfile userProfile = userProfileObject.getObject();
            if (userProfile == null) {
                onLogin.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
            } else {

                // The profile id and the passthrough fields below are written onto the caller's
                // provider; if the caller passes the same provider to signUp, the non-null profile
                // id sends it down the branch that builds the profile from these fields without a
                // new social sign-in.
                coachLogInProvider.setProfileId(userProfile
                        .getProfileId());

                userProfile
                        .getCoachAuthProvider()
                        .setCoachAuthType(
                                coachLogInProvider.getCoachAuthType());
                // Registration status is filled in before the AWS and session logins, which both
                // work on the provider taken from this profile.
                authMan.populateRegistrationStatus(userProfile);

                // Pass through the social provider's registration fields
                coachLogInProvider.profile_passthrough_email = userProfile
                        .getEmail();
                coachLogInProvider.profile_passthrough_gender = userProfile
                        .getGender();
                coachLogInProvider.profile_passthrough_nom = userProfile
                        .getProfileName();
                coachLogInProvider.profile_passthrough_dob = userProfile
                        .getDob();

                try {
                    CoachAuthProvider authProvider = userProfile
                            .getCoachAuthProvider();
                    // The provider used here is the one from the social profile, not the caller's,
                    // but its auth type was just set to the caller's type.
                    awsMan.socialLogin(authProvider);
                    authMan.processLogin(authProvider);
                    // Runs after processLogin so fillUserMetrics reads the new logged-in user id.
                    fillUserMetrics(userProfile);

                    if (Log.isD(logTag)) {
                        Log.logObject(userProfile, logTag,
                                "logInInternal(): UserProfile");
                        Log.logObject(authProvider, logTag,
                                "Coach AuthProvider: logInInternal : END");
                        Log.d(logTag, "logIn() : END");
                    }

                    // The kept profile is dropped only once both logins have succeeded; the
                    // observer is notified before the caller.
                    pendingProfileResponse = null;
                    DelegatingCoachObserver.getMainObserver()
                            .onLogin(userProfile);
                    onLogin.onLoginSuccess(CoachResponse.create(true));
                } catch (ProfileException pe) {
                    if (Log.isD(logTag)) {
                        Log.d(
                                logTag,
                                "Login failed (" + pe.getError() + ": "
                                        + pe.getLocalizedMessage()
                                        + "); trying remote login");
                    }
                    // Note: if CoachLogIn fails, close the session
                    if (pe.getError() != CoachError.USER_NOT_REGISTERED)
                        try {
                            logOut(null);
                        } catch (CoachException e1) {
                            Log.logException(e1, logTag, "onLogin()");
                        }
                    // Keeping the whole response lets the next logIn with a password, or
                    // resetPassword, continue with this profile instead of a new social sign-in.
                    if (pe.getError() == CoachError.SOCIAL_LOGIN_PASSWORD_NEEDED)
                    {
                        pendingProfileResponse = userProfileObject;
                    }
                    // The message passed on is the error's toString, not the exception's localized
                    // message.
                    onLogin.onFailure(pe.getError(),
                            pe.getError().toString());
                }
            }
        }
    }

    /**
     * Acts only when the stored country metric is null or empty; then country comes from the
     * device locale's country resolved by HealthLibraryService, and language from the device
     * locale. For example, stored country "" with stored language "fr" on a device whose locale
     * language is "en" writes LANGUAGE "en", replacing "fr".
     */
    private void fillUserMetrics(UserProfile userProfile) {
        final UserProfileDao dao = new UserProfileDao(coachContext);
        String country = dao.getCurrentUserMetric(UsrMetricType.COUNTRY);
        String language = dao.getCurrentUserMetric(UsrMetricType.LANGUAGE);

        if(country == null || country.isEmpty()){
            String resolvedCountryCode = new HealthLibraryService(coachContext).resolveCountryCode(getFactory().currentLocale().getCountry());
            country = resolvedCountryCode;
            language = getFactory().currentLocale().getLanguage();
            userProfile.setCountry(country);
            userProfile.setLanguage(language);
            userProfile.setOsName(getFactory().getUtils().getOsName());
            userProfile.setManufacturerName(getFactory().getUtils().getManufacturerName());

            // Both callers run this after processLogin, so the four metrics below are stored under
            // the id read after the login step.
            int userId = AuthSession.getLoggedInUserId();
            dao.setUserMetric(UsrMetricType.COUNTRY, userProfile.getCountry(), userId);
            dao.setUserMetric(UsrMetricType.LANGUAGE, userProfile.getLanguage(), userId);
            dao.setUserMetric(UsrMetricType.OS_NAME, userProfile.getOsName(), userId);
            dao.setUserMetric(UsrMetricType.MANUFACTURER_NAME, userProfile.getManufacturerName(), userId);
        }
    }

    /**
     * Same contract as logIn: null arguments return silently, and the outcome arrives only through
     * the callback, from the "OnBoarding.signUp" thread.
     */
    @Override
	public void signUp(final CoachAuthProvider coahAuthProvider,
			final IOnSignUp onSignUp) throws CoachException {

		if (coahAuthProvider == null || onSignUp == null) {
			return;
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				signUpInternal(coahAuthProvider, onSignUp);
			}
		};
		this.runInNewThread("OnBoarding.signUp", runnable);
	}

	/**
	 * Prepares sign-up without creating an account: the email route validates and refuses known
	 * accounts, then returns profile fields to fill and pass to register. The social route either
	 * uses passthrough data already on the provider (non-null profile id) or runs a social sign-in
	 * and continues in onSignUpResponse.
	 */
	private void signUpInternal(final CoachAuthProvider coachAuthProvider,
                                final IOnSignUp onSignUp)
    {

		if (Log.isD(logTag)) {
			Log.d(logTag, "signUp() : START");
		}

		final CoachAuthType type = resultRequested = coachAuthProvider.getCoachAuthType();
		final AuthSession auth = new AuthSession(coachContext);
		final AwsProfileManager aws = new AwsProfileManager(coachContext);
		final UserProfileManager profileMan = new UserProfileManager(getCoachContext());

		if (!coachAuthProvider.isSocial()) {
			try {
				// For email accounts the email itself becomes the profile id.
				coachAuthProvider.setProfileId(coachAuthProvider.getEmail());
				UserProfile userProfile = new UserProfile();
				userProfile.setCoachAuthProvider(coachAuthProvider);
				CoachResponse resp = new CoachResponse();
				// A ProfileException from validation skips the registration check and goes to
				// onFailure with its error and localized message.
				profileMan.validateProfile(resp, userProfile,
                        UserProfileManager.ValidationFlags.EMAIL_AND_PASSWORD);
                // An account in either the local store or the AWS store is enough to refuse; the
                // return skips the END logging below.
                if (auth.isUserRegistered(coachAuthProvider)
                        || aws.isUserRegistered(coachAuthProvider))
                {
                    onSignUp.onFailure(CoachError.ACCOUNT_EXISTS, "Sign Up Failed");
                    return;
                }
				// No account is created here; the caller fills these fields and sends them to
				// register.
				List<UserProfileField> fields = new UserProfileManager(getCoachContext()).buildProfileFields(userProfile, false);
				resp.setObject(fields);
				onSignUp.onSignUpSuccess(resp);
			} catch (ProfileException e) {
				onSignUp.onFailure(e.getError(), e.getLocalizedMessage());
			}
		} else {
			SocialAuth socialAuth = this.getFactory().getSocialInstance(
					this.getCoachContext(),
					coachAuthProvider.getCoachAuthType());
			// A non-null profile id, such as the one onLoginResponse copies onto the provider,
			// lets sign-up build the profile from the passthrough fields without another social
			// sign-in or a registration check.
			if (coachAuthProvider.getProfileId() != null) {
				final UserProfile userProfile = new UserProfile();
				userProfile.setProfileId(coachAuthProvider.getProfileId());
				userProfile
						.setProfileName(coachAuthProvider.profile_passthrough_nom);
				userProfile.setEmail(coachAuthProvider.profile_passthrough_email);
				userProfile
						.setGender(coachAuthProvider.profile_passthrough_gender);
				userProfile.setDob(coachAuthProvider.profile_passthrough_dob);
				// If the new profile carries no provider, the caller's own provider is attached,
				// so the type set on the next line lands on the caller's object.
				if (userProfile.getCoachAuthProvider() == null) {
					userProfile.setCoachAuthProvider(coachAuthProvider);
				}
				userProfile.getCoachAuthProvider().setCoachAuthType(
                        coachAuthProvider.getCoachAuthType());

				CoachResponse resp = CoachResponse
						.create(new UserProfileManager(getCoachContext()).buildProfileFields(userProfile, true));
				// Observers hear onSignup and then onLogin before the caller's onSignUpSuccess.
				DelegatingCoachObserver.getMainObserver().onSignup(userProfile);
				DelegatingCoachObserver.getMainObserver().onLogin(userProfile);
				if (Log.isD(logTag))
					Log.logObject(userProfile, logTag, "signUp(): UserProfile");
				onSignUp.onSignUpSuccess(resp);
				return;
			} else {
				socialAuth.login(type,
                        new SocialAuth.LoginCallback()
                        {
                            @Override
                            public void onFail(String reason) {
                                sendOnSocialFailResponse(onSignUp, reason);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                sendOnSocialExceptionResponse(onSignUp, throwable);
                            }

                            @Override
                            public void onLogin(final CoachResponse<UserProfile> userProfileObject)
                            {
                                // The work moves to a new thread, and a ProfileException thrown
                                // there, for example from a registration check in
                                // onSignUpResponse, is turned into onFailure with its error.
                                runInNewThread("OnBoarding.signUpInternalSocial", new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            onSignUpResponse(coachAuthProvider, userProfileObject, onSignUp);
                                        } catch (ProfileException e) {
                                            final CoachError ce = e.getError();
                                            onSignUp.onFailure(ce, e.getLocalizedMessage());
                                        }
                                    }
                                });
                            }
                        });
			}
		}
		// For a new social sign-in this runs right after socialAuth.login is started, before its
		// callback has reported anything.
		if (Log.isD(logTag)) {
            Log.logObject(coachAuthProvider, logTag, " signUp(): CoachAuthProvider");
            Log.d(logTag, "signUp() : END");
		}
	}

    /**
     * A null response or profile gives LOGIN_FAILURE; a profile already known locally or on AWS
     * triggers logOut and ACCOUNT_EXISTS. Otherwise profile fields are built and observers are
     * told of the sign-up and login before the caller. A ProfileException from the registration
     * checks is thrown to the caller.
     */
    private void onSignUpResponse(CoachAuthProvider coachAuthProvider, CoachResponse<UserProfile> userProfileObject, IOnSignUp onSignUp)
            throws ProfileException
    {
        final AuthSession auth = new AuthSession(coachContext);
        final AwsProfileManager aws = new AwsProfileManager(coachContext);
        if (userProfileObject == null) {
            onSignUp.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
        } else {
            UserProfile userProfile = userProfileObject.getObject();
            if (userProfile == null) {
                onSignUp.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
            } else {

                userProfile.getCoachAuthProvider().setCoachAuthType(
                        coachAuthProvider.getCoachAuthType());

                if (auth.isUserRegistered(userProfile
                        .getCoachAuthProvider())
                        || aws.isUserRegistered(userProfile.getCoachAuthProvider()))
                {
                    try {
                        // Logging out here also signs out of the social provider, because
                        // resultRequested still holds the social type set in signUpInternal.
                        logOut(null);
                    } catch (CoachException e) {
                        Log.logException(e, logTag, "signUp.logOut()");
                    }
                    onSignUp.onFailure(CoachError.ACCOUNT_EXISTS,
                            "SignUp Failed");
                } else {
                    if (Log.isD(logTag)) {
                        Log.d(logTag,
                                "userProfile profileId : " + userProfile.getProfileId());
                    }
                    CoachResponse resp = CoachResponse
                            .create(new UserProfileManager(
                                    getCoachContext()).buildProfileFields(userProfile, true));
                    if (Log.isD(logTag)) {
                        Log.logObject(userProfile, logTag, "signUp(): UserProfile");
                    }
                    DelegatingCoachObserver.getMainObserver().onSignup(userProfile);
                    DelegatingCoachObserver.getMainObserver().onLogin(userProfile);
                    onSignUp.onSignUpSuccess(resp);
                }
            }
        }
    }

    /**
     * Unlike logIn and signUp there is no null check, and the work always runs on the
     * "OnBoarding.register" thread. The response starts as true and is passed to both manager
     * calls, then handed as-is to onRegisterSuccess.
     */
    @Override
	public void register(final CoachAuthProvider coachAuthProvider,
                         final List<UserProfileField> userProfileField, final IOnRegister onRegister)
            throws CoachException
    {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (Log.isD(logTag)) {
					Log.d(logTag, "register() : START");
                    Log.logObject(userProfileField, logTag, "register(): UserProfile");
                    Log.logObject(coachAuthProvider, logTag, "Coach AuthProvider: register()");
				}
                CoachResponse resp = CoachResponse.create(true);
				// Registration ends any pending social password retry, whatever the outcome.
				pendingProfileResponse = null;
				try {
					// Fields are parsed into a profile first, registration status is filled in,
					// and only then is the profile registered; a ProfileException at any step goes
					// to onFailure with the fixed text "Registeration Failed", not the exception
					// message.
					UserProfile profile = new UserProfileManager(getCoachContext()).parseProfileFields(resp, userProfileField,
                            coachAuthProvider);
					new AuthSession(getCoachContext()).populateRegistrationStatus(profile);
					new UserProfileManager(getCoachContext()).registerUserProfile(resp,
                            profile, true);
					onRegister.onRegisterSuccess(resp);
				} catch (ProfileException pe) {
					Log.e("Avery", "Error : "+pe.getError());
					onRegister.onFailure(pe.getError(), "Registeration Failed");
				}

				if (Log.isD(logTag)) {
					Log.d(logTag, "register() : END");
				}
			}
		};
		this.runInNewThread("OnBoarding.register", runnable);
	}

	/**
	 * Delegates to AssessmentQuestionManager with no login check.
	 */
	@Override
	public CoachResponse<Integer> getProfileCompletionStatus()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getProfileCompletionStatus() : START");
		}

		AssessmentQuestionManager asm = new AssessmentQuestionManager(
                getCoachContext());
		int pc = asm.getProfileCompletionStatus();

		CoachResponse<Integer> resp = new CoachResponse<Integer>();
		resp.setObject(pc);

		if (Log.isD(logTag)) {
			Log.d(logTag, "Completion: " + pc);
			Log.d(logTag, "getProfileCompletionStatus() : END");
		}

		return resp;
	}

	@Override
	public CoachResponse<Boolean> setFocusMix(FocusMix focusMix)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "setFocusMix() : START");
		}

		// user has to be logged in AND registered in order to take assessment
		boolean ifLoggedIn = AuthSession.isLoggedIn();

		if (!ifLoggedIn) {

			throw new CoachException(CoachError.USER_NOT_LOGGEDIN,
					"User not logged in or registered");
		}

		// compare the current focus mix with the new one
        List<FocusItem> currentFocusItemList = getLatestAssessmentResults().getObject().getCustomizedFocusMix().getFocusItems();
        List<FocusItem> updatedFocusItemList = focusMix.getFocusItems();

        boolean ifFocusChanged = hasFocusItemChanged(currentFocusItemList, updatedFocusItemList);

		// get the assessment data access object,update focus item
		// process focusmix item
		AssessmentResultRepository asd = new AssessmentResultRepository(
				getCoachContext());

		AssessmentQuestionManager am = new AssessmentQuestionManager(
                getCoachContext());

		ProgramRepository prd = new ProgramRepository(
				getCoachContext());
		// The new mix is saved against the active attempt whether or not it changed; only a change
		// triggers the program recomputation.
		int attemptId = am.getActiveAttemptId();
		asd.setCustomizedFocusMix(attemptId, focusMix);

		// focus mix changed: recompute the recommended programs
		if (ifFocusChanged)
			prd.computeRecommendedPrograms();

		CoachResponse<Boolean> val = new CoachResponse<Boolean>();
		val.setObject(true);

		if (Log.isD(logTag)) {

			Log.d(logTag, "setFocusMix() : END");
		}
		return val;

	}

    /**
     * Compares only items whose category type appears in both lists, and stops at the first pair
     * with a different focus value. For example, old [A=2, B=3] against new [A=2, B=4] gives true;
     * against new [A=2] or [A=2, C=5] it gives false, because B and C have no partner.
     */
    private boolean hasFocusItemChanged(List<FocusItem> oldItems, List<FocusItem> newItems)
    {
        boolean focusChanged = false;
        for (FocusItem currentFocusItem : oldItems)
        {
            // iterate for getting matching focus items
            for (FocusItem updatedFocusItem : newItems)
            {
                if (updatedFocusItem.getFocusCategoryType() == currentFocusItem
                        .getFocusCategoryType())
                {
                    if (updatedFocusItem.getFocusValue() != currentFocusItem
                            .getFocusValue())
                    {
                        focusChanged = true;
                        break;
                    }
                }
            }
            if (focusChanged == true)
                break;
        }

        return focusChanged;
    }

    /**
     * Runs on the caller's thread. With a callback, the email-verified sync and the backup
     * scheduler start after isLoggedInInternal returns, which on the social route can be before
     * the sign-in result arrives; with a null callback only the check runs, reporting to a handler
     * that only logs.
     */
    @Override
	public void isLoggedIn(IOnIsLoggedIn callback) throws CoachException
    {
        if (callback != null) {
            isLoggedInInternal(callback);
            new AwsProfileManager(getCoachContext()).syncAllEmailVerified();
            new BackupScheduler(getCoachContext()).start();
        } else {
            isLoggedInInternal(new NullOnIsLoggedInCallBackHandler());
        }
	}

	/**
	 * Three outcomes: an active session reports true at once; no stored auth type reports
	 * LOGIN_FAILURE; a stored type triggers an auto-login, preceded by a social sign-in for social
	 * types.
	 */
	private void isLoggedInInternal(final IOnIsLoggedIn callback)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "isLoggedIn() : START");
		}

		if (callback == null) {
			throw new CoachException(CoachError.GENERIC_ERROR,
					"Wrong input params");
		} else {

			final CoachResponse<Boolean> resp = new CoachResponse<Boolean>();

			if (AuthSession.isLoggedIn()) {
				resp.setObject(true);

				callback.onIsLoggedIn(resp);
			} else {
				final AuthSession authMan = new AuthSession(
						getCoachContext());
				// The stored type is copied into resultRequested, so a later logOut matches the
				// session being restored.
				final CoachAuthType type = authMan.getAuthType();
				if (type == null) {
					resp.setObject(false);
					callback.onFailure(CoachError.LOGIN_FAILURE,
							"user not logged in");

				} else {
					final CoachAuthProvider provider = new CoachAuthProvider();
					provider.setCoachAuthType(type);
					resultRequested = type;
					if (type.isSocial()) {
						SocialAuth socialAuth = this
								.getFactory()
								.getSocialInstance(
										this.getCoachContext(),
										type);

								socialAuth.login(type,
                                new SocialAuth.LoginCallback()
                                {
                                    @Override
                                    public void onFail(String reason) {
                                        sendOnSocialFailResponse(callback, reason);
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        sendOnSocialExceptionResponse(callback, throwable);
                                    }

                                    @Override
                                    public void onLogin(CoachResponse<UserProfile> userProfileObject)
                                    {
                                        if (userProfileObject == null)
                                        {
                                            callback.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
                                        }
                                        else
                                        {
                                            UserProfile x = userProfileObject.getObject();
                                            if (x == null)
                                            {
                                                callback.onFailure(CoachError.LOGIN_FAILURE, "SignUp Failed");
                                            }
                                            else
                                            {

                                                // The profile id from the social sign-in goes onto
                                                // the provider before processAutoLogin. Any
                                                // exception from it logs out, with a callback that
                                                // ignores the result, and reports LOGIN_FAILURE.
                                                provider.setProfileId(x.getProfileId());
                                                try
                                                {
                                                    authMan.processAutoLogin(provider);
                                                    resp.setObject(true);
                                                    callback.onIsLoggedIn(resp);
                                                } catch (Exception exe)
                                                {
                                                    try {
                                                        logOut(new IOnLogOut() {
                                                            @Override
                                                            public void onFailure(CoachError errorCode, String message) {
                                                            }

                                                            @Override
                                                            public void onLogOut(CoachResponse<Boolean> coachResponse) {
                                                            }
                                                        });
                                                    } catch (CoachException e) {
                                                        Log.logException(e, logTag, "onLogin()");
                                                    }
                                                    callback.onFailure(CoachError.LOGIN_FAILURE,
                                                            "You might not registered.Please register");
                                                }
                                            }
                                        }
                                    }
                                });

					} else {
						// Non-social auto-login passes a null profile id; on failure the
						// exception's message goes to the caller and, unlike the social route, no
						// logout happens.
						provider.setProfileId(null);
						try {
							authMan.processAutoLogin(provider);

						} catch (Exception exe) {
							callback.onFailure(CoachError.LOGIN_FAILURE,
									exe.getMessage());
							return;
						}

						resp.setObject(true);

						callback.onIsLoggedIn(resp);

					}

					// On the social route this logging runs before the sign-in callback has fired.
					if (Log.isD(logTag)) {
						Log.logObject(provider, logTag,
								"Coach AuthProvider: isLoggedIn");
						Log.d(logTag, "isLoggedIn() : END");
					}
				}
			}

		}
	}

	/**
	 * A null callback is replaced by a handler that only logs, which lets failure handlers in this
	 * class call logOut(null).
	 */
	@Override
	public void logOut(IOnLogOut callback) throws CoachException {
		if (callback == null) {
			logOutInternal(new NullLogOutCallBackHandler());
		} else {
			logOutInternal(callback);
		}
	}

	/**
	 * With a social resultRequested, the provider logs out first and the local AuthSession.logout
	 * follows in its onFail or onLogout callback; onException reports LOGOUT_FAILURE without a
	 * local logout. Otherwise the local logout runs directly. resultRequested is not reset here.
	 */
	private void logOutInternal(final IOnLogOut onLogOut)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "logOut() : START");
		}

		final CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
		final AuthSession authMan = new AuthSession(
				getCoachContext());

		if (resultRequested != null
				&& resultRequested.isSocial()) {
			SocialAuth socialAuth = this.getFactory().getSocialInstance(
					this.getCoachContext(), resultRequested);
			socialAuth.logout(new SocialAuth.LogoutCallback() {

				@Override
				public void onException(Throwable throwable) {
					if (Log.isD(logTag)) {
						Log.e(logTag, "onException: throwable", throwable);
					}
					onLogOut.onFailure(CoachError.LOGOUT_FAILURE,
							"Logout Failed");
				}

				@Override
				public void onFail(String reason) {
					if (Log.isD(logTag)) {
						Log.d(logTag, "onFail: () " + reason);
					}
					// A provider-side failure still counts as success if the local logout works;
					// the caller gets a fresh true response.
					CoachResponse<Boolean> response = new CoachResponse<Boolean>();
					response.setObject(true);
					if (authMan.logout()) {
						onLogOut.onLogOut(response);
					} else {
						onLogOut.onFailure(CoachError.LOGOUT_FAILURE,
								"Logout Failed");
					}
				}

				@Override
				public void onLogout(CoachResponse<Boolean> success) {
					if (authMan.logout()) {
						onLogOut.onLogOut(success);
					} else {
						onLogOut.onFailure(CoachError.LOGOUT_FAILURE,
								"Logout Failed");
					}
				}

			});
		} else {
			// On this route a false result from logout is still delivered through onLogOut, not
			// onFailure; on the social route a false result gives onFailure with LOGOUT_FAILURE.
			resp.setObject(authMan.logout());
			onLogOut.onLogOut(resp);
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "logOut() : END");
		}
	}

	@Override
	public CoachResponse<List<QuestionAnswers>> getAssessmentQuestionAnswers()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAssessmentQuestionAnswers : START");
		}
		// user has to be logged in AND registered in order to take assessment
		boolean ifLoggedIn = AuthSession.isLoggedIn();

		if (!ifLoggedIn) {
			throw new CoachException(CoachError.USER_NOT_LOGGEDIN,
					"User not logged in or registered");
		}

		CoachResponse<List<QuestionAnswers>> resp = new CoachResponse<List<QuestionAnswers>>();

		AssessmentQuestionManager asm = new AssessmentQuestionManager(
				getCoachContext());
		ContentManager cm = new ContentManager(getCoachContext());

		// The question list goes through ContentManager.setContent before it is returned.
		List<QuestionAnswers> qas = asm.getAssessmentQuestionAnswers();
        cm.setContent(qas);
		resp.setObject(qas);

		if (Log.isD(logTag)) {
			this.logQuestionAnswers(qas);
			Log.d(logTag, "getAssessmentQuestionAnswers : END");
		}

		return resp;
	}

	/**
	 * Logs START and then throws CoachException on every call; answers are saved one at a time
	 * through setAssessmentAnswer.
	 */
	@Override
	public CoachResponse<AssessmentResult> setAssessmentAnswers(
			List<QuestionAnswers> qas) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "setAssessmentAnswers() : START");
		}
		throw new CoachException("Method deprecated. Please use alternate method to set Assessment answer");

	}

	/**
	 * No login check; when UserProfileManager returns null the response carries no object and
	 * setContent is skipped.
	 */
	@Override
	public CoachResponse<AssessmentResult> getLatestAssessmentResults()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getLatestAssessmentResults() : START");
		}
		ContentManager cm = new ContentManager(getCoachContext());
		CoachResponse<AssessmentResult> resp = new CoachResponse<AssessmentResult>();
        AssessmentResult results = new UserProfileManager(coachContext).getLatestAssessmentResults();
		if (results != null) {

			resp.setObject(results);
			cm.setContent(resp);
		}

		if (Log.isD(logTag)) {
			AssessmentResultItem.logAssessmentResult(
					resp.getObject(), new Log.IndentedLog(logTag,
                            getCoachContext()));
			Log.d(logTag, "getLatestAssessmentResults() : END");
		}
		return resp;
	}

	/**
	 * Requires a logged-in user, or throws USER_NOT_LOGGEDIN. Each call saves one answer, returns
	 * the attempt's percentage complete and notifies observers. For example, 94 only saves and
	 * notifies, while 95 or more also scores the attempt, stores results, marks the attempt active
	 * and refreshes programs and the leaderboard.
	 */
	@Override
	public CoachResponse<Integer> setAssessmentAnswer(final QuestionAnswers qa)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "setAssessmentAnswer() : START");
		}
		// These two timestamp logs are written on every call, not only when debug logging is on,
		// and bracket the work of the call.
		Log.d(logTag, "setAssessmentAnswer() : Performance Test  "
				+ new Date());
		CoachResponse<Integer> resp = new CoachResponse<Integer>();
		AuthSession authMan = new AuthSession(
				getCoachContext());

		// user has to be logged in AND registered in order to take assessment
		boolean ifLoggedIn = AuthSession.isLoggedIn();

		if (!ifLoggedIn) {
			throw new CoachException(CoachError.USER_NOT_LOGGEDIN,
					"User not logged in or registered");
		}

		AssessmentAnswerStore aas = new AssessmentAnswerStore(
                getCoachContext());

		CoachObserver observer = DelegatingCoachObserver
				.getMainObserver();

		// The attempt id comes from the answer itself, and the percentage is read after saving, so
		// it includes this answer.
		int attemptNum = qa.getAttemptId();
		aas.saveAnswers(qa);

		int numCompleted = aas.getPercentComplete(attemptNum,
                AuthSession.getLoggedInUserId());
		resp.setObject(numCompleted);
		observer.onAssessmentResponse(qa);

		// The scoring block runs on every call whose percentage is at least 95, not just the first
		// to reach it.
		if (numCompleted >= 95) {
			AssessmentResultComputer arc = new AssessmentResultComputer();
                AssessmentResultRepository asd = new AssessmentResultRepository(getCoachContext());
			AssessmentQuestionManager am = new AssessmentQuestionManager(getCoachContext());

			ProgramRepository prd = new ProgramRepository(
					getCoachContext());
			// A weight answer built from the stored coach profile is appended to the scoring
			// responses before computeResults, so the computed result covers it too.
			QuestionAnswersData weigh = QuestionAnswersData
					.synthesizeWeightResponse(attemptNum,
							authMan.getCoachProfile());
			List<QuestionAnswersData> ars = am
					.getAssessmentResponsesForScoring(attemptNum);
			ars.add(weigh);
			asd.setAssessmentResults(arc.computeResults(ars,
                    AuthSession.getUserIdString()));
			// Marking this attempt active after its results are stored means later setFocusMix
			// calls write to this attempt.
			am.setActiveAttemptId(attemptNum);
			// Available programs are fetched only when none are stored; recommendations are
			// recomputed every time.
			if (prd.getProgramCount() == 0) {
				prd.refreshAvailablePrograms();
			}
			prd.computeRecommendedPrograms();
			// Only attempt 1 awards the 25 profile points, refreshes challenges and tells the
			// observer about the points; the leaderboard refresh below runs for any attempt.
			if (attemptNum == 1) {
				RewardsManager rewardManager = new RewardsManager(
                        getCoachContext());
				rewardManager.awardPoints(25, RewardsManager.RewardsSource.PROFILE, -1);
				LeaderboardManager leaderboardManager = new LeaderboardManager(
                        getCoachContext());
				leaderboardManager.refreshChallenges();
                DelegatingCoachObserver.getMainObserver().onPointsReceive(25);
			}
			LeaderboardManager leaderboardManager = new LeaderboardManager(
                    getCoachContext());
			leaderboardManager.refreshLeaderboard(true);
		}
		// Observers hear onAssessmentSubmit on every call, even below the scoring threshold.
		observer.onAssessmentSubmit(attemptNum);
		Log.d(logTag, "setAssessmentAnswer() : Performance Test  "
				+ new Date());
		if (Log.isD(logTag)) {
			Log.d(logTag, "setAssessmentAnswer() : END");
		}

		return resp;
	}

	@Override
	public CoachResponse<List<HeightConfig>> getHeightConfigurations()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getHeightConfigurations() : START");
		}
		CoachResponse<List<HeightConfig>> resp = new CoachResponse<List<HeightConfig>>();

		// The height configuration list comes from a static UserProfileManager call, with no login
		// or locale check here.
		List<HeightConfig> hconflist = UserProfileManager.getHeightConfigs();
		resp.setObject(hconflist);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getHeightConfigurations() : END");
		}
		return resp;
	}

	@Override
	public CoachResponse<List<WeightConfig>> getWeightConfigurations()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getWeightConfigurations() : START");
		}
		CoachResponse<List<WeightConfig>> resp = new CoachResponse<List<WeightConfig>>();

		// As with heights, the weight configuration list comes straight from UserProfileManager's
		// static call.
		List<WeightConfig> weightList = UserProfileManager.getWeightConfigs();
		resp.setObject(weightList);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getWeightConfigurations() : END");
		}
		return resp;

	}

	/**
	 * Builds a temporary profile with only height, weight and their units, and returns whatever
	 * UserProfile.getBMI computes from them; nothing is stored.
	 */
	@Override
	public CoachResponse<Double> getBMI(double height,
			UserProfile.HeightUnit heightUnit, double weight,
			UserProfile.WeightUnit weightUnit) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getBMI() : Start");
			Log.d(logTag, "height :" + height + "  ; heightUnit : "
					+ heightUnit + "; weight :" + weight + "; weightUnit :"
					+ weightUnit);
		}

		CoachResponse<Double> resp = new CoachResponse<Double>();

		UserProfile userProfile = new UserProfile();
		userProfile.setHeight(height);
		userProfile.setHeightUnits(heightUnit);
		userProfile.setWeight(weight);
		userProfile.setWeightUnits(weightUnit);

		double bmi = userProfile.getBMI();
		resp.setObject(bmi);
		
		if (Log.isD(logTag)) {
			Log.d(logTag, "getBMI() : END , bmi:" + bmi);
		}
		return resp;
	}

	/**
	 * Mirrors the static AuthSession.freshSession flag, which isProfileLocked sets to true when
	 * the account is locked.
	 */
	@Override
	public CoachResponse<Boolean> isUserReAuthRequired() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "isUserReAuthRequired() : START");
		}
		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
		resp.setObject(true);

		if (!AuthSession.freshSession) {
			resp.setObject(false);
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "isUserReAuthRequired(): Response: "
					+ resp.getObject());
		}

		return resp;
	}

	@Override
	public CoachResponse<List<String>> getTermsAndConditionsList()
			throws CoachException {

		final UserProfileManager upm = new UserProfileManager(
                getCoachContext());
		// The terms-and-conditions checkbox labels come from UserProfileManager and are returned
		// unchanged.
		List<String> checkBoxes = upm.getTcCheckBoxes();
		CoachResponse<List<String>> resp = new CoachResponse<List<String>>();
		resp.setObject(checkBoxes);
		if (Log.isD(logTag))
            Log.logList(checkBoxes, logTag, getCoachContext(),
                    "TermsAndConditions", "");
		return resp;
	}

	/**
	 * Any ProfileException from validateEmail gives false; whatever validateEmail puts in the
	 * response object is replaced by true or false.
	 */
	@Override
	public CoachResponse<Boolean> isValidEmailAddress(String email)
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "isValidEmailAddress(): " + email);
		}
		final UserProfileManager um = new UserProfileManager(
                getCoachContext());
		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
		try {
			um.validateEmail(resp,email);
			resp.setObject(true);
		} catch (ProfileException e) {
			resp.setObject(false);
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "isValidEmailAddress(): Response : "
					+ resp.getObject());
		}
		return resp;
	}

	@Override
	public CoachResponse<String> getUserTermsOfUse() throws CoachException {

		boolean ifloggedIn = AuthSession.isLoggedIn();

		UserProfileManager um = new UserProfileManager(
                getCoachContext());
		// The text returned depends on whether a user is logged in at the time of the call.
		String termofUse = um.getTermsAndConditions(ifloggedIn);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserTermsOfUse()::" + termofUse);
		}

		CoachResponse<String> resp = new CoachResponse<String>();

		resp.setObject(termofUse);

		return resp;

	}

	/**
	 * Not logged in gives false with USER_NOT_LOGGEDIN set as the response's error code, rather
	 * than an exception.
	 */
	@Override
	public CoachResponse<Boolean> isProfileLocked() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "isProfileLocked: START");
		}

		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();

		boolean ifLoggedIn = AuthSession.isLoggedIn();

		if (!ifLoggedIn) {
			resp.setObject(false);
			resp.setCoachErrorCode(CoachError.USER_NOT_LOGGEDIN);
		} else {
			final AuthSession auth = new AuthSession(coachContext);
			boolean locked = auth.isAccountLocked(AuthSession.getLoggedInUserId());

			if (locked) {
				// a locked account requires a fresh authentication
				AuthSession.freshSession = true;
			}

			resp.setObject(locked);
            if (Log.isD(logTag)) {
                Log.d(logTag, "isProfileLocked: Response: " + resp.getObject());
            }
		}

		return resp;
	}

	/**
	 * Runs on the "OnBoarding.validateUserCredentials" thread; success reports true, and a
	 * ProfileException from any step is passed on with its localized message.
	 */
	@Override
	public void validateUserCredentials(final CoachAuthProvider coachAuthProvider, final IOnValidate callback) throws CoachException
    {
        runInNewThread("OnBoarding.validateUserCredentials", new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    validateCredentialsInternal(coachAuthProvider);
                    callback.onValidateSuccess(CoachResponse.create(true));
                } catch (ProfileException pe)
                {
                    CoachError ce = pe.getError();
                    callback.onFailure(ce, pe.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Steps run in order: normalize, submit the email, sync the AWS profile, submit the password;
     * a ProfileException from any of them stops the rest.
     */
    private void validateCredentialsInternal(final CoachAuthProvider coachAuthProvider)
            throws ProfileException
    {

        if (Log.isD(logTag)) {
            Log.d(logTag, "validateUserCredentials() : START");
        }
        final AuthSession auth = new AuthSession(getCoachContext());
        final AwsProfileManager aws = new AwsProfileManager(coachContext);
        auth.normalizeProvider(coachAuthProvider);
        if (Log.isD(logTag)) {
            Log.logObject(coachAuthProvider, logTag, "validateUserCredentials() : CoachAuthProvider");
        }
        auth.submitEmail(coachAuthProvider);
        aws.syncProfile(coachAuthProvider);
        auth.submitPassword(coachAuthProvider);
        if (Log.isD(logTag)) {
            Log.d(logTag, "Auth Required Flag : " + AuthSession.freshSession);
        }

    }

    @Override
	public CoachResponse<Boolean> isEmailIdRequired() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "isEmailIdRequired() : START");

		}

		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
		AuthSession authMan = new AuthSession(
				coachContext);
		// The answer is AuthSession's isProfileIdMissing, wrapped without change.
		resp.setObject(authMan.isProfileIdMissing());

		if (Log.isD(logTag)) {
			Log.d(logTag, "isEmailIdRequired() : " + resp.getObject());
		}

		return resp;
	}

	@Override
	public CoachResponse<ServerStatus> getServerRegistrationStatus()
			throws CoachException {

		CoachResponse<ServerStatus> resp = new CoachResponse<ServerStatus>();
		resp.setObject(ServerStatus.NOT_REGISTERED);
		return resp;
	}

    @Override
    public CoachResponse<Boolean> isAccountFound(CoachAuthProvider accountProviderQuery)
    {
        CoachResponse<Boolean> resp = new CoachResponse<Boolean>();

        resp.setObject(true);
        return resp;
    }

    /**
     * Locale types 0 and 1 give false. Otherwise the device country decides: KR or CN, in any
     * case, return the showDataWarning flag, and any other or null country gives false. For
     * example, type 2 with country "kr" gives true until dontShowDataWarning is called.
     */
    @Override
	public CoachResponse<Boolean> isShowDataWarning() {
		if (Log.isD(logTag)) {
			Log.d(logTag, "isShowDataWarning() : START");
		}
		final CoachResponse<Boolean> res = new CoachResponse<Boolean>();

		String currentCountry = null;

        final int locale = coachContext.getFactory().getUtils().getLocaleType();
        // locale types 1 and 0 never show the data warning
        if (locale == 1 || locale == 0)
        {
            res.setObject(false);
		} else {
			currentCountry = coachContext.getFactory().getUtils().getCountryCode();
			if (currentCountry != null
					&& (currentCountry.equalsIgnoreCase("KR") || currentCountry
							.equalsIgnoreCase("CN"))) {
				res.setObject(showDataWarning);
			} else {
				res.setObject(false);
			}
			if (Log.isD(logTag)) {
				Log.d(logTag, "isShowDataWarning() : Response: "
						+ res.getObject());
			}
		}
		return res;
	}

	@Override
	public void dontShowDataWarning() {
		// Lasts only as long as the static field does; nothing here persists it.
		showDataWarning = false;

	}

	@Override
	public void resetDataWarningMessageStatus() {
		if (!showDataWarning) {
			showDataWarning = true;
		}

	}

	/**
	 * Runs on the "OnBoarding.resetPassword" thread. If a social profile is kept, the name, email,
	 * date of birth and password from user are copied onto it and it is reset instead of user.
	 * NEW_PASSWORD_NEEDED is reported through onResetPassword with false and that error code; any
	 * other ProfileException goes to onFailure. The kept profile is cleared only on success.
	 */
	@Override
	public void resetPassword(final UserProfile user,
			final IOnResetPassword callback) throws CoachException {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (Log.isD(logTag)) {
						Log.d(logTag, "resetPassword() : START");
					}
					AuthSession auth = new AuthSession(coachContext);
					CoachResponse resp = CoachResponse.create(true);
					UserProfile pendingProfile = user;
					if (pendingProfileResponse != null)
					{
						UserProfile cachedProfile = pendingProfileResponse.getObject();
						cachedProfile.setProfileName(user.getProfileName());
						cachedProfile.setEmail(user.getEmail());
						cachedProfile.setDob(user.getDob());
						cachedProfile.getCoachAuthProvider().setPassword(user.getCoachAuthProvider().getPassword());
						pendingProfile = cachedProfile;
					}
					auth.populateRegistrationStatus(pendingProfile);
					auth.processLocalPasswordReset(resp, pendingProfile);
					pendingProfileResponse = null;
					callback.onResetPassword(resp);
				} catch (ProfileException pe) {
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "resetPassword(): "+pe.getError()+": "+pe.getMessage());
                    }
					if (pe.getError() == CoachError.NEW_PASSWORD_NEEDED) {
						CoachResponse resp = CoachResponse.create(false);
						resp.setCoachErrorCode(CoachError.NEW_PASSWORD_NEEDED);
						callback.onResetPassword(resp);
					} else {
						callback.onFailure(pe.getError(), pe.getMessage());
					}
				} finally {
					if (Log.isD(logTag)) {
						Log.d(logTag, "resetPassword() : END");
					}
				}
			}
		};
		this.runInNewThread("OnBoarding.resetPassword", runnable);
	}

	/**
	 * Shared by the login, sign-up and isLoggedIn callbacks: it always logs out first, then a
	 * reason equal to "4" maps to USER_CANCELLED_OPERATION, and any other reason, including null,
	 * maps to LOGIN_FAILURE.
	 */
	private void sendOnSocialFailResponse(ICoachCallBack callback,
                                           String reason) {

		if (Log.isD(logTag)) {
			Log.e(logTag, "sendOnSocialFailResponse(), reason:" + reason);
		}
		try {
			logOut(null);
		} catch (CoachException e) {
			Log.logException(e, logTag, "sendOnSocialFailResponse.logOut()");
		}
		if (reason != null && reason.equals("4")) {
			callback.onFailure(CoachError.USER_CANCELLED_OPERATION,
					CoachError.USER_CANCELLED_OPERATION.toString());
		} else {
			callback.onFailure(CoachError.LOGIN_FAILURE,
					CoachError.LOGIN_FAILURE.toString());
		}
	}

	/**
	 * Logs out first; a message containing CONNECTION_FAILURE or ERR_TIMED_OUT maps to
	 * NETWORK_ERROR, and anything else, including a null throwable or message, maps to
	 * USER_CANCELLED_OPERATION.
	 */
	private void sendOnSocialExceptionResponse(ICoachCallBack callback,
                                                Throwable t) {
		if (Log.isD(logTag)) {
			Log.e(logTag, "sendOnSocialExceptionResponse() : ", t);
		}

		try {
			logOut(null);
		} catch (CoachException e) {
			Log.logException(e, logTag, "sendOnSocialExceptionResponse.logOut()");
		}
		if (t != null && t.getMessage() != null
				&& (t.getMessage().contains("CONNECTION_FAILURE") || t
						.getMessage().contains("ERR_TIMED_OUT"))) {
			callback.onFailure(CoachError.NETWORK_ERROR,
					CoachError.NETWORK_ERROR.toString());
		} else {
			callback.onFailure(CoachError.USER_CANCELLED_OPERATION,
					CoachError.USER_CANCELLED_OPERATION.toString());
		}
	}

	@Override
	public CoachResponse<EmployerLocale> getEmployerFieldDisplay()
			throws CoachException {
		// shown only for country US with language es or en

		if (Log.isD(logTag)) {
			Log.d(logTag, "getEmployerFieldDisplay() : START");
		}

		EmployerLocale employer = EmployerLocale.NONE;
		CoachResponse<EmployerLocale> resp = new CoachResponse<EmployerLocale>();
		// Fetching country,language from user table
		UserProfileDao dao = new UserProfileDao(coachContext);
		// Unlike fillUserMetrics, only a null metric falls back to the device locale; an empty
		// stored value is used as-is.
		String country = dao.getCurrentUserMetric(UsrMetricType.COUNTRY);
		String language = dao.getCurrentUserMetric(UsrMetricType.LANGUAGE);
		// Fall back to the device locale
		if (country == null) {
			final HealthLibraryService hs = new HealthLibraryService(
                    coachContext);
			String resolvedCountryCode = hs.resolveCountryCode(getFactory()
					.currentLocale().getCountry());
			country = resolvedCountryCode;
		}
		if (language == null) {
			language = getFactory().currentLocale().getLanguage();
		}

		// Country "US" with language "es" gives US_SPANISH and with "en" US_ENGLISH; "US" with
		// "fr", or any other country such as "CA" with "en", stays NONE.
		if (country.equalsIgnoreCase("US")) {
			if (language.equalsIgnoreCase("es")) {
				employer = EmployerLocale.US_SPANISH;
			} else if (language.equalsIgnoreCase("en")) {
				employer = EmployerLocale.US_ENGLISH;
			}
		}
		resp.setObject(employer);
		if (Log.isD(logTag)) {
			Log.d(logTag, "getEmployerFieldDisplay() : END");
		}
		return resp;
	}

	@Override
	public CoachResponse<Boolean> getOptInFieldDisplay() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getOptInFieldDisplay() : START");
		}

		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();

		UserProfileDao dao = new UserProfileDao(coachContext);
		// Country comes from the stored metric, or from the resolved device locale when the metric
		// is null.
		String country = dao.getCurrentUserMetric(UsrMetricType.COUNTRY);
		if (country == null){
			final HealthLibraryService hs = new HealthLibraryService(coachContext);
			country = hs.resolveCountryCode(getFactory().currentLocale().getCountry());
		}

		// case of US and HK opt-in section will be shown
		if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("HK")) {
			resp.setObject(true);
		}

		else {
			resp.setObject(false);
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "getOptInFieldDisplay() : END");
		}

		return resp;
	}

	@Override
	public CoachResponse<Boolean> shouldShowTermsOfUse() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "shouldShowTermsOfUse : START");
		}

		UserProfileDao dao = new UserProfileDao(getCoachContext());
		CoachResponse<Boolean> resp = new CoachResponse<Boolean>();
		// The answer comes straight from UserProfileDao.isUserOptedUnset, with no login check.
		boolean ifUnset = dao.isUserOptedUnset();
		// show terms and conditions screen only if user opt in or out value is
		// unset
		resp.setObject(ifUnset);

		if (Log.isD(logTag)) {
			Log.d(logTag, "shouldShowTermsOfUse : END");
		}
		return resp;
	}

	@Override
	public CoachResponse<List<UserProfileField>> getUserProfileField()
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserProfile : START");
		}
		final AuthSession auth = new AuthSession(
				this.getCoachContext());
		UserProfile up = new UserProfile();

		// When no user is logged in, the fields are built from an empty UserProfile.
		boolean loggedIn = AuthSession.isLoggedIn();

		if (loggedIn) {
			up = auth.getProfile();
		}

		CoachResponse<List<UserProfileField>> resp = new CoachResponse<List<UserProfileField>>();
		resp.setObject(new UserProfileManager(getCoachContext()).buildProfileFields(up, false));

		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserProfile : END");
		}
		return resp;
	}

	/**
	 * Each outcome only writes a debug log line.
	 */
	class NullLogInCallBackHandler implements IOnLogin {

		@Override
		public void onLoginSuccess(CoachResponse<Boolean> response) {
			Log.d(logTag, "NullLogInCallBackHandler() : onLoginSuccess");

		}

		@Override
		public void onFailure(CoachError error, String errorMsg) {
			Log.d(logTag, "NullLogInCallBackHandler() : onFailure");

		}
	}

	/**
	 * Used by logOut when it receives a null callback, so logout can run without a caller waiting
	 * for the result.
	 */
	class NullLogOutCallBackHandler implements IOnLogOut {

		@Override
		public void onFailure(CoachError error, String errorMsg) {
			Log.d(logTag, "NullLogOutCallBackHandler : onFailure");
		}

		@Override
		public void onLogOut(CoachResponse<Boolean> response) {

			Log.d(logTag, "NullLogOutCallBackHandler() : onLogOut");
		}
	}

	/**
	 * Used by isLoggedIn when it receives a null callback; both outcomes only write a debug log
	 * line.
	 */
	class NullOnIsLoggedInCallBackHandler implements IOnIsLoggedIn {

		@Override
		public void onFailure(CoachError code, String messgae) {
			Log.d(logTag, "NullLogOutCallBackHandler : onFailure");

		}

		@Override
		public void onIsLoggedIn(CoachResponse<Boolean> coachResp) {
			Log.d(logTag, "NullLogOutCallBackHandler : onIsLoggedIn");

		}

	}

}
