/*
 * Keeps a user's account in step between the local profile store and the remote onboarding
 * service: registering, logging in, pushing or pulling profile data, changing email and password,
 * and tracking email verification. Each method builds its own OnboardingService, AuthSession,
 * UserProfileDao, UserIdMapper or ContentInfoDBManager from the component's CoachContext, so an
 * instance carries no per-call state. Service failures arrive as ProfileException and are remapped
 * by error code, with GENERIC_ERROR given a different meaning per operation. Static fields guarded
 * by the AwsProfileManager.class lock are shared by all instances and coordinate one background
 * thread that polls email verification.
 */
package com.meldatec.coach.profile;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.common.StringUtil;
import com.meldatec.coach.content.ContentInfoDBManager;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.webservice.OnboardingService;
import com.meldatec.coach.webservice.WebService;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class AwsProfileManager extends AbstractCoachComponent {

	private static final String TAG = Log.getTag(AwsProfileManager.class);

	/**
	 * The running verification poller, or null when none runs; it is read and written only under
	 * the AwsProfileManager.class lock, so at most one poller exists at a time.
	 */
	private static Thread emailCheckThread = null;
	/**
	 * Set when a check is requested while the poller is already running; the poller reads it under
	 * the lock after a pass ends and runs another pass instead of exiting, so a request made
	 * mid-pass is not lost.
	 */
	private static boolean emailCheckRequested = false;
	private static CoachAuthProvider syncProvider;

	public AwsProfileManager(CoachContext context) {
		super(context);
	}

	/* Checks if an Aws environment is set */
	public boolean isAwsEnabled() {
		// A configured environment on the onboarding service is the switch; syncProfile,
		// socialLogin, isUserRegistered and syncEmailVerified check it first and do nothing remote
		// when it is null.
		return getWebService(WebService.ServiceType.ONBOARDING)
				.getEnvironment() != null;
	}

	public void registerProfile(UserProfile profile) throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "register(): START");
		}
		// Unlike the sync methods, registration does not check isAwsEnabled first.
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		try {
			onBoardingService.register(profile);
			onBoardingService.saveProfile(profile);
		} catch (ProfileException pe) {
			if (Log.isD(TAG)) {
				Log.d(TAG, "register(): ERROR: " + pe.getError() + ": "
						+ pe.getLocalizedMessage());
			}
			// GENERIC_ERROR from either register or saveProfile is reported as ACCOUNT_EXISTS;
			// every other error code is rethrown unchanged.
			if (pe.getError() == ICoachCallBack.CoachError.GENERIC_ERROR) {
				throw new ProfileException(ICoachCallBack.CoachError.ACCOUNT_EXISTS, pe);
			}
			throw pe;
		}
		if (Log.isD(TAG)) {
			Log.d(TAG, "register(): END");
		}
	}

	/**
	 * ensureAwsAccount - creates a new AWS account if one does not exists and updates the password
	 * @param profile - UserProfile object
	 * @throws ProfileException if login fails
	 */
	public void ensureAwsAccount(UserProfile profile) throws ProfileException {
		// When registration fails with GENERIC_ERROR the account is taken to exist, so a reset
		// UUID is obtained through checkResetPasswordCredentials and passed to changePassword with
		// the provider's password, making the remote password match the one just entered; other
		// errors propagate.
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		try {
			onBoardingService.register(profile);	
		} catch (ProfileException pe)	{
			/*
			 * GENERIC_ERROR is returned from AWS if account exist for the user
			 */
			if (pe.getError() != ICoachCallBack.CoachError.GENERIC_ERROR) {
				throw pe;
			}

			/*
			 * Change the password if the user exists
			 */
			changePassword(checkResetPasswordCredentials(
					profile.getCoachAuthProvider()),
					profile.getCoachAuthProvider().getPassword());
		}


	}

	/**
	 * Determines whether or not a user has registered in AWS
	 *
	 * @param p Credentials to check
	 * @return True if valid user not registered in AWS
	 */
	public boolean isNotRegisteredInAws(CoachAuthProvider p) {
		AuthSession auth = new AuthSession(getCoachContext());
		UserProfileDao dao = new UserProfileDao(getCoachContext());
		// A negative id means no local user matches these credentials, and the result is then
		// false, so only a known local user whose IS_USER_REGISTERED metric is false counts as
		// unregistered.
		int userId = auth.getUserIdFor(p);
		return userId >= 0
				&& !dao.getUserMetricBoolean(UserMetricData.UsrMetricType.IS_USER_REGISTERED,
				userId);
	}


	public boolean isProfileDirty(CoachAuthProvider p) {
		AuthSession auth = new AuthSession(getCoachContext());
		UserProfileDao dao = new UserProfileDao(getCoachContext());
		int userId = auth.getUserIdFor(p);
		// Unknown credentials (negative id) are never dirty; otherwise the stored IS_DIRTY metric
		// decides.
		return userId < 0 ? false : dao.getUserMetricBoolean(
				UserMetricData.UsrMetricType.IS_DIRTY, userId);
	}	
	
	public boolean isUserRegistered(CoachAuthProvider p)
			throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "isUserRegistered() : START");
		}
		if (!isAwsEnabled()) {
			if (Log.isD(TAG)) {
				Log.d(TAG, "isUserRegistered(): SKIPPING: AWS is not applicable");
			}
			return false;
		}
		// Starts true so that only an explicit USER_NOT_REGISTERED reply turns it false; a
		// successful login, or any other non-network error such as a rejected password, still
		// returns true, while network errors propagate.
		boolean registered = true;
		try {
			OnboardingService onBoardingService = new OnboardingService(getCoachContext());
			onBoardingService.login(p);
			p.setUuid(null);
		} catch (ProfileException pe) {
			if (pe.getError().isNetwork()) {
				throw pe;
			} else if (pe.getError() == ICoachCallBack.CoachError.USER_NOT_REGISTERED) {
				registered = false;
			}
		}
		if (Log.isD(TAG)) {
			Log.d(TAG, "isUserRegistered(): END: " + registered);
		}
		return registered;
	}



	/**
	 * Synchronizes the profile to and from AWS as applicable. For example, if the exact profile
	 * isn't in AWS, then it will be sent to AWS. If it is, then the AWS profile will be retrieved
	 * and updated locally. The synchronization is quiet and fails silently unless there are
	 * serious errors finding or adding the account in AWS.
	 * @param provider current user details
	 * @return true if the profile was synchronized
	 * @throws ProfileException if login fails
	 */
	public boolean syncProfile(CoachAuthProvider provider) throws ProfileException {
		// The branches are tried in order: unregistered locally known user, dirty local profile,
		// then everything else pulls the remote profile. Unknown credentials fail both the first
		// and second tests, so they take the pull branch. All branches then clear the dirty flag,
		// store the profile through processRegistration and start the verification poller.
		if (Log.isD(TAG)) {
			Log.d(TAG, "syncProfile(): START");
		}
		boolean synced = false;
		if (!isAwsEnabled()) {
			if (Log.isD(TAG)) {
				Log.d(TAG, "syncProfile(): SKIPPING: AWS is not applicable");
			}
		} else {
			AuthSession authSession = new AuthSession(getCoachContext());
			OnboardingService onBoardingService = new OnboardingService(getCoachContext());
			UserProfile profile;
			try {
				/*
				 * If the user is not registered already register the user
				 */
				if (isNotRegisteredInAws(provider)) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "syncProfile(): Not registered in AWS; registering");
					}

					/*
					 * If the user is already logged in, reenter the email
					 * and password
					 */
					if (AuthSession.isLoggedIn()) {
						authSession.submitEmail(provider);
						authSession.submitPassword(provider);
					} else {
						authSession.processLogin(provider);
					}
					profile = authSession.getProfileFor(provider);
					/*
					 * Ensure AWS account credentials are what the user just entered.
					 * This can happen if the user has updated his AWS credentials
					 * locally already.
					 */
					ensureAwsAccount(profile);
					onBoardingService.saveProfile(profile);
					/*
					 * Mail a verification link to the user
					 */
					validateEmail(profile.getCoachAuthProvider());
					profile.setIsRegistered(true);	
				} else if (isProfileDirty(provider)) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "syncProfile(): Local profile is dirty; sending to AWS");
					}
					syncProvider = provider;
					CoachAuthProvider userInfo = onBoardingService.login(provider);
					// For auth types other than COACH_EMAIL the remote profile is retrieved before
					// the local profile is read and saved.
					if(userInfo.getCoachAuthType()!= IOnBoarding.CoachAuthType.COACH_EMAIL){
						onBoardingService.retrieveProfile(userInfo);
					}
					profile = authSession.getProfileFor(userInfo);
					onBoardingService.saveProfile(profile);
				} else {
					if (Log.isD(TAG)) {
						Log.d(TAG, "syncProfile(): Updating profile from AWS");
					}
					syncProvider = provider;
					profile = onBoardingService.retrieveProfile(onBoardingService.login(provider));
					authSession.populateRegistrationStatus(profile);
					// The pulled profile gets this device's OS and manufacturer names before it is
					// stored locally.
					profile.setOsName(getFactory().getUtils().getOsName());
					profile.setManufacturerName(getFactory().getUtils().getManufacturerName());
				}
				profile.setDirty(false);//If profile has come from server, it could be saved with  IS_Dirty status as true. 
				authSession.processRegistration(profile);
				startEmailVerificationChecker();
				if (Log.isD(TAG)) {
					Log.d(TAG, "syncProfile(): SUCCESS");
				}
				synced = true;
			} catch (ProfileException pe) {
				// Network failures are only logged: synced stays false and no exception reaches
				// the caller.
				if (pe.getError().isNetwork()) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "syncProfile(): SKIPPING: AWS Unreachable");
					}
				} else {
					if (pe.getError() == ICoachCallBack.CoachError.GENERIC_ERROR) {
						if (Log.isD(TAG)) {
							Log.d(TAG, "syncProfile(): Remote login failure");
						}
						// A GENERIC_ERROR from login is treated as wrong credentials;
						// lockAfterFailures receives the INVALID_CREDENTIALS exception and
						// whatever it returns is thrown.
						pe = new ProfileException(
								ICoachCallBack.CoachError.INVALID_CREDENTIALS, pe);
						throw authSession.lockAfterFailures(pe, provider);
					}
					if (Log.isD(TAG)) {
						Log.d(TAG, "syncProfile(): ERROR: "
								+ pe.getError() + ": "
								+ pe.getLocalizedMessage());
					}
					throw pe;
				}
			}
		}
		return synced;
	}
	

	public void socialLogin(CoachAuthProvider provider) throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "socialLogin(): START");
		}
		// Non-social credentials are a caller error and raise IllegalArgumentException rather than
		// ProfileException.
		if (!provider.isSocial()) {
			throw new IllegalArgumentException("Credentials are not social");
		}
		if (!isAwsEnabled()) {
			if (Log.isD(TAG)) {
				Log.d(TAG, "socialLogin(): SKIPPING: AWS is not applicable");
			}
		} else {
			AuthSession authSession = new AuthSession(getCoachContext());
			OnboardingService onBoardingService = new OnboardingService(getCoachContext());
			try {
				// A password present means a full syncProfile; without one, a user not yet
				// registered remotely is skipped and a known one only logs in to check the
				// account.
				if (!StringUtil.isBlank(provider.getPassword())) {
					syncProfile(provider);
				} else if (isNotRegisteredInAws(provider)) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "socialLogin(): SKIPPING: not registered");
					}
				} else {
					if (Log.isD(TAG)) {
						Log.d(TAG, "socialLogin(): checking profile id");
					}
					onBoardingService.login(provider);
				}
				// Runs after every path, including a syncProfile that returned false offline; the
				// SOCIAL_LOGIN_PASSWORD_NEEDED thrown here is caught below and rethrown unchanged
				// because its code is not GENERIC_ERROR.
				if (!authSession.isUserRegistered(provider)) {
					throw new ProfileException(
							ICoachCallBack.CoachError.SOCIAL_LOGIN_PASSWORD_NEEDED,
							"Password needed for first login on this device");
				}
			} catch (ProfileException pe) {
				if (pe.getError() == ICoachCallBack.CoachError.GENERIC_ERROR) {
					if (Log.isD(TAG)) {
						Log.d(TAG, "socialLogin(): Remote login failure");
					}
					pe = new ProfileException(
							ICoachCallBack.CoachError.INVALID_CREDENTIALS, pe);
					throw pe;
				}
				if (Log.isD(TAG)) {
					Log.d(TAG, "socialLogin(): ERROR: " + pe.getError()
							+ ": " + pe.getLocalizedMessage());
				}
				throw pe;
			}
		}
	}

	public void saveProfile(UserProfile profile, UserProfile updatedProfile)
			throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "saveProfile(): START");
		}
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		ContentInfoDBManager contentInfoDBManager = new ContentInfoDBManager(getCoachContext());
		// If the email address is changed, change it in Aws
		if (!profile.getEmail().equalsIgnoreCase(updatedProfile.getEmail())) {
			try {
				onBoardingService.changeEmail(profile, updatedProfile,contentInfoDBManager.getCurrentLocaleTypeLoaded());
				Calendar expired = CalendarUtil.createTodayCalendar();
				// Expiry is now plus 30 minutes; the new address is marked unverified and the
				// poller is started to pick up its verification.
				expired.add(Calendar.MINUTE, 30);
				updatedProfile.setVerificationEmailExpiration(expired);
				updatedProfile.setIsEmailVerified(false);
				startEmailVerificationChecker();
			} catch (ProfileException pe) {
				if (Log.isD(TAG)) {
					Log.d(TAG, "register(): ERROR: " + pe.getError() + ": "+ pe.getLocalizedMessage());
				}
				// In case of a duplicate email id, Aws returns the same error which is generic
				// In this case GENERIC_ERROR will be used as the duplicate email id
				if (pe.getError() == ICoachCallBack.CoachError.GENERIC_ERROR) {
					throw new ProfileException(ICoachCallBack.CoachError.ACCOUNT_EXISTS, pe);
				}
				throw pe;
			}
		}
		// Save the changes
		onBoardingService.saveProfile(updatedProfile);
		if (Log.isD(TAG)) {
			Log.d(TAG, "saveProfile(): END");
		}
	}

	public UUID checkResetPasswordCredentials(CoachAuthProvider provider)
			throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "checkResetPasswordCredentials(): START");
		}
		UUID userId;
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		ContentInfoDBManager contentInfoDBManager = new ContentInfoDBManager(getCoachContext());
		try {
			// The request uses the currently loaded content locale, and the returned UUID is what
			// changePassword expects.
			userId = onBoardingService.forgotPassword(provider,contentInfoDBManager.getCurrentLocaleTypeLoaded());
		} catch (ProfileException pe) {
			// GENERIC_ERROR is returned from Aws if the userId is non existent
			if (pe.getError() == ICoachCallBack.CoachError.GENERIC_ERROR) {
				throw new ProfileException(
						ICoachCallBack.CoachError.RESET_PASSWORD_USER_NOT_REGISTERED, pe);
			}
			throw pe;
		}
		if (Log.isD(TAG)) {
			Log.d(TAG, "checkResetPasswordCredentials(): END");
		}
		return userId;
	}

	/**
	 * Takes the UUID produced by checkResetPasswordCredentials, as ensureAwsAccount does.
	 */
	public void changePassword(UUID userId, String newPassword) throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "changePassword(): START");
		}
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		onBoardingService.changePassword(userId, newPassword);
		if (Log.isD(TAG)) {
			Log.d(TAG, "changePassword(): END");
		}
	}

	public void validateEmail(CoachAuthProvider provider) throws ProfileException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "validateEmail(): START");
		}
		OnboardingService onBoardingService = new OnboardingService(getCoachContext());
		ContentInfoDBManager contentInfoDBManager = new ContentInfoDBManager(getCoachContext());
		UserProfileDao dao = new UserProfileDao(getCoachContext());
		UserIdMapper mapper = new UserIdMapper(getCoachContext());
		try {
			// Any ProfileException from sending is only logged, so callers such as syncProfile
			// continue; the local expiry is recorded only when the send succeeds.
			onBoardingService.validateEmail(provider,contentInfoDBManager.getCurrentLocaleTypeLoaded());
			// Update locally if no errors
			int userId = mapper.getUserIdByUuid(provider.getUuid());
			Calendar expired = CalendarUtil.createTodayCalendar();
			expired.add(Calendar.MINUTE, 30);
			dao.setVerificationEmailExpiration(expired, userId);
			startEmailVerificationChecker();
			if (Log.isD(TAG)) {
				Log.d(TAG, "validateEmail(): END");
			}
		} catch (ProfileException pe) {
			if (Log.isD(TAG)) {
				Log.d(TAG, "validateEmail(): Error sending email");
			}
		}
	}

	/**
	 * Returns true when this user should be polled again later, false when polling for this user
	 * can stop.
	 */
	public boolean syncEmailVerified(int userId) {
		if (Log.isD(TAG)) {
			Log.d(TAG, "syncEmailVerified(" + userId + "): START");
		}
		boolean keepTrying = true;
		if (!isAwsEnabled()) {
			keepTrying = false;
			if (Log.isD(TAG)) {
				Log.d(TAG, "syncEmailVerified(): SKIPPING: AWS is not applicable");
			}
		} else {
			AuthSession auth = new AuthSession(getCoachContext());
			UserProfileDao dao = new UserProfileDao(getCoachContext());
			OnboardingService onBoardingService = new OnboardingService(getCoachContext());
			UserProfile p = auth.getProfileById(userId);
			if (!p.isRegistered()) {
				keepTrying = false;
				if (Log.isD(TAG)) {
					Log.d(TAG, "syncEmailVerified(): SKIPPING: user not registered");
				}
			} else if (p.getIsEmailVerified() && p.isUserEmailVerified()) {
				keepTrying = false;
				if (Log.isD(TAG)) {
					Log.d(TAG, "syncEmailVerified(): SKIPPING: email already verified");
				}
			} else {
				// The expiry is consulted only when IS_USER_EMAIL_VERIFIED is set; otherwise
				// polling goes on regardless of expiry. Example: expiry 10:30 and now 10:45 stops
				// polling, while now 10:20 queries the service.
				if (p.isUserEmailVerified()) {
					if (p.getVerificationEmailExpiration() == null) {
						keepTrying = false;
						if (Log.isD(TAG)) {
							Log.d(TAG,
									"syncEmailVerified(): SKIPPING: verification email not sent");
						}
					} else if (p.getVerificationEmailExpiration().compareTo(
							CalendarUtil.createTodayCalendar()) <= 0) {
						keepTrying = false;
						if (Log.isD(TAG)) {
							Log.d(
									TAG,
									"syncEmailVerified(): SKIPPING: verification email expired at "
											+ CalendarUtil
											.formatCalendarAsString(p
													.getVerificationEmailExpiration()));
						}
					}
				}
				if (keepTrying == true) {
					try {
						boolean isVerified = onBoardingService.checkEmailStatus(p
								.getCoachAuthProvider().getUuid());
						// Both verification metrics receive the same service answer, so after a
						// successful check the early-exit test above holds exactly when the email
						// is verified.
						dao.setUserMetricBoolean(
								UserMetricData.UsrMetricType.IS_EMAIL_VERIFIED, isVerified,
								userId);
						dao.setUserMetricBoolean(
								UserMetricData.UsrMetricType.IS_USER_EMAIL_VERIFIED, isVerified,
								userId);
						if (Log.isD(TAG)) {
							Log.d(TAG, "syncEmailVerified(): SUCCESS: " + isVerified);
						}
						keepTrying = isVerified ? false : true;
					} catch (ProfileException pe) {
						// Network errors keep the user in the retry set; any other server error
						// gives up on this user.
						if (pe.getError().isNetwork()) {
							keepTrying = true;
							if (Log.isD(TAG)) {
								Log.d(
										TAG,
										"syncEmailVerified(): RETRYING LATER: AWS Unreachable: "
												+ pe.getError() + "; "
												+ pe.getLocalizedMessage());
							}
						} else {
							keepTrying = false;
							if (Log.isD(TAG)) {
								Log.d(TAG,
										"syncEmailVerified(): SKIPPING: Server error: "
												+ pe.getError()
												+ "; "
												+ pe.getLocalizedMessage());
							}
						}
					}
				}
			}
		}
		return keepTrying;
	}

	public boolean syncAllEmailVerified() {
		boolean tryAgain = false;
		UserIdMapper mapper = new UserIdMapper(getCoachContext());
		List<Integer> userIds = mapper.getAllUserIds();
		for (int userId : userIds) {
			// The call is made before the OR, so every user is checked even after one has already
			// asked for a retry.
			boolean tryAgainA = syncEmailVerified(userId);
			tryAgain = tryAgain || tryAgainA;
		}
		return tryAgain;
	}

	/**
	 * The null test here and the clearing of the thread field on exit use the same lock, so a
	 * caller either sees the running poller and sets the flag before it checks, or sees null and
	 * starts a new one.
	 */
	public void startEmailVerificationChecker() {
		synchronized (AwsProfileManager.class) {
			if (emailCheckThread != null) {
				emailCheckRequested = true;
				return;
			}
			emailCheckRequested = false;
			emailCheckThread = runInNewThread(
					"AWSProfileManager.startEmailVerificationChecker",
					new Runnable() {
						@Override
						public void run() {
							while (true) {
								// Passes repeat one minute apart while any user still needs
								// checking; the first pass runs at once with no initial wait.
								while (syncAllEmailVerified()) {
									try {
										// Interruption is ignored, so the loop ends only when no
										// user needs retrying and no new request is pending.
										Thread.sleep(1000 * 60); // 1 minute
									} catch (InterruptedException e) {
										// Ignore
									}
								}
								synchronized (AwsProfileManager.class) {
									if (!emailCheckRequested) {
										emailCheckThread = null;
										return;
									}
									emailCheckRequested = false;
								}
							}
						}
					});
		}
	}
}
