/*
 * Exposes the onboarding operations (sign-up and log-in providers, login, sign-up, registration,
 * assessments, height and weight settings, terms and data-warning flags) by handing every call to
 * an internal OnBoarding built from the same CoachContext. Synchronous methods convert API data
 * objects to internal ones with DataObjectConverter, call the internal method, then convert the
 * returned payload back and re-wrap it. Boolean, Integer, String and List<String> results go back
 * unchanged because both layers use the same CoachResponse class. Asynchronous methods wrap the
 * caller's listener in an internal listener whose callbacks are posted through runOnUiThread, so
 * the caller's listener runs on the activity's UI thread.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.FocusMix;
import com.meldatec.coach.api.dataobjects.HeightConfig;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.WeightConfig;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.AndroidSystemFactory;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.List;

public class OnBoarding implements IOnBoarding {
	/**
	 * Every public method forwards to this delegate; apart from it and the activity, this wrapper
	 * holds no state.
	 */
	private final com.meldatec.coach.api.internal.OnBoarding internalOnBoarding;
	/**
	 * Activity captured at construction and used only by validateUserCredentials and
	 * resetPassword, which take no activity argument. The other asynchronous methods post through
	 * their own activity parameter, which shadows this field.
	 */
	private final CoachActivity activity;

	public OnBoarding(CoachContext coachContext) {
		internalOnBoarding = new com.meldatec.coach.api.internal.OnBoarding(coachContext);
		// The context's factory must be an AndroidSystemFactory; any other factory makes this cast
		// throw ClassCastException, so the wrapper cannot be built.
		activity =  ((AndroidSystemFactory)coachContext.getFactory()).getActivity();
	}

	@Override
	public CoachResponse<List<CoachAuthProvider>> getCoachSignUpProviders() throws CoachException {
		// The internal list is fetched first. Its payload is then converted to API
		// CoachAuthProvider objects, and wrapCoachResponse pairs that converted list with the
		// original response to build the API-typed result.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider>> coachResponse = internalOnBoarding.getCoachSignUpProviders();
		return DataObjectConverter.wrapCoachResponse(coachResponse,
				DataObjectConverter.toApiCoachAuthProviders(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<List<CoachAuthProvider>> getCoachLogInProviders() throws CoachException {
		// Same fetch, convert and wrap sequence as getCoachSignUpProviders, applied to the
		// internal log-in provider list.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider>> coachResponse = internalOnBoarding.getCoachLogInProviders();
		return DataObjectConverter.wrapCoachResponse(coachResponse,
				DataObjectConverter.toApiCoachAuthProviders(coachResponse.getObject())
		);
	}

	/**
	 * Returns once the internal logIn has been started. The outcome arrives later through onlogin,
	 * as either onLoginSuccess or onFailure, each posted to the given activity's UI thread.
	 */
	@Override
	public void logIn(final CoachActivity activity, CoachAuthProvider coachLogInProvider, final IOnLogin onlogin) throws CoachException {

		// Adapter from the internal login listener to the caller's listener. It changes no data,
		// because the Boolean response is already the shared CoachResponse type; it only moves
		// delivery onto the UI thread.
		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnLogin o  =
				new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnLogin() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				// Posting instead of calling directly lets the internal layer report from whatever
				// thread it uses, while the caller's listener still runs on the UI thread, where
				// Android requires view updates to happen.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onlogin.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onLoginSuccess(final CoachResponse<Boolean> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onlogin.onLoginSuccess(coachResponse);
					}
				});
			}
		};
		// The API provider is converted to its internal form here, and the adapter o is the object
		// the internal layer calls back.
		internalOnBoarding.logIn(DataObjectConverter.toInternalCoachAuthProvider(coachLogInProvider), o);
	}

	@Override
	public void signUp(final CoachActivity activity, CoachAuthProvider coahAuthProvider, final IOnSignUp onSignUp) throws CoachException {

		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnSignUp o = new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnSignUp() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onSignUp.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onSignUpSuccess(final CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.UserProfileField>> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Unlike the other success callbacks, this one converts the payload. The
						// internal UserProfileField list becomes API fields inside the Runnable,
						// so the conversion runs on the UI thread just before onSignUpSuccess is
						// called.
						onSignUp.onSignUpSuccess(DataObjectConverter.wrapCoachResponse(coachResponse,
								DataObjectConverter.toApiUserProfileFields(coachResponse.getObject())));
					}
				});
			}
		};
		internalOnBoarding.signUp(DataObjectConverter.toInternalCoachAuthProvider(coahAuthProvider), o);
	}

	/**
	 * Both the provider and the caller's profile field list are converted to internal form before
	 * the internal register call. The success payload is a Boolean and is forwarded without
	 * conversion.
	 */
	@Override
	public void register(final CoachActivity activity, CoachAuthProvider coachAuthProvider, List<com.meldatec.coach.api.dataobjects.UserProfileField> userProfileField,
	                     final IOnRegister onRegister) throws CoachException {
		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnRegister o = new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnRegister() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRegister.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onRegisterSuccess(final CoachResponse<Boolean> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRegister.onRegisterSuccess(coachResponse);
					}

				});
			}
		};

		internalOnBoarding.register(DataObjectConverter.toInternalCoachAuthProvider(coachAuthProvider), DataObjectConverter.toInternalUserProfileFields(userProfileField), o);
	}

	/**
	 * An Integer payload needs no conversion, so the internal response is returned as is.
	 */
	@Override
	public CoachResponse<Integer> getProfileCompletionStatus() throws CoachException {
		return internalOnBoarding.getProfileCompletionStatus();
	}

	/**
	 * Only the argument is converted; the Boolean result is passed straight back.
	 */
	@Override
	public CoachResponse<Boolean> setFocusMix(FocusMix focusMix) throws CoachException {
		return internalOnBoarding.setFocusMix(DataObjectConverter.toInternalFocusMix(focusMix));
	}

	/**
	 * Takes no provider. The result comes back only through onIsLoggedIn or onFailure on the given
	 * activity's UI thread, never as a return value.
	 */
	@Override
	public void isLoggedIn(final CoachActivity activity, final IOnIsLoggedIn onIsLoggedIn) throws CoachException {

		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnIsLoggedIn o = new com
				.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnIsLoggedIn() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onIsLoggedIn.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onIsLoggedIn(final CoachResponse<Boolean> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onIsLoggedIn.onIsLoggedIn(coachResponse);
					}
				});
			}
		};
		internalOnBoarding.isLoggedIn(o);
	}

	/**
	 * Same callback pattern as isLoggedIn; onLogOut receives the internal Boolean response
	 * unchanged.
	 */
	@Override
	public void logOut(final CoachActivity activity, final IOnLogOut onLogOut) throws CoachException {

		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnLogOut o = new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnLogOut() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLogOut.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onLogOut(final CoachResponse<Boolean> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLogOut.onLogOut(coachResponse);
					}
				});
			}
		};
		internalOnBoarding.logOut(o);
	}

	@Override
	public CoachResponse<List<QuestionAnswers>> getAssessmentQuestionAnswers() throws CoachException {
		// Questions are fetched in internal form and turned into API QuestionAnswers by
		// toApiQuestionAnswerList before wrapping.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.QuestionAnswers>> coachResponse = internalOnBoarding.getAssessmentQuestionAnswers();
		return DataObjectConverter.wrapCoachResponse(coachResponse,
				DataObjectConverter.toApiQuestionAnswerList(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<AssessmentResult> setAssessmentAnswers(List<QuestionAnswers> assessmentAnswers) throws CoachException {
		// Converts in both directions: the answer list goes to internal form first, and the
		// internal AssessmentResult in the reply is then converted back to the API type.
		CoachResponse<com.meldatec.coach.api.internal.dataobjects.AssessmentResult> internalResponse = internalOnBoarding.setAssessmentAnswers(DataObjectConverter.toInternalQuestionAnswers(assessmentAnswers));
		return DataObjectConverter.wrapCoachResponse(internalResponse, DataObjectConverter.toApiAssessmentResult(internalResponse.getObject()));
	}

	@Override
	public CoachResponse<AssessmentResult> getLatestAssessmentResults() throws CoachException {
		CoachResponse<com.meldatec.coach.api.internal.dataobjects.AssessmentResult> coachResponse = internalOnBoarding.getLatestAssessmentResults();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiAssessmentResult(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<Integer> setAssessmentAnswer(QuestionAnswers assessmentAnswer) throws CoachException {
		// A single answer goes through toInternalQuestionAnswers, a different converter from the list
		// version used by setAssessmentAnswers.
		return internalOnBoarding.setAssessmentAnswer(DataObjectConverter.toInternalQuestionAnswers(assessmentAnswer));
	}

	@Override
	public CoachResponse<List<HeightConfig>> getHeightConfigurations() throws CoachException {
		// Height and weight configurations follow the same fetch, convert and wrap sequence, each
		// with its own list converter.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.HeightConfig>> coachResponse = internalOnBoarding.getHeightConfigurations();
		return DataObjectConverter.wrapCoachResponse(coachResponse,
				DataObjectConverter.toApiHeightConfigs(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<List<WeightConfig>> getWeightConfigurations() throws CoachException {
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.WeightConfig>> coachResponse = internalOnBoarding.getWeightConfigurations();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiWeightConfigs(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<Double> getBMI(double height, UserProfile.HeightUnit heightUnit, double weight, UserProfile.WeightUnit weightUnit) throws CoachException {
		// Height and weight values pass through as given and only their unit enums are mapped, so
		// the internal getBMI receives the caller's numbers in the caller's units.
		return internalOnBoarding.getBMI(height, DataObjectConverter.toInternalHeightUnit(heightUnit), weight, DataObjectConverter.toInternalWeightUnit(weightUnit));
	}

	/**
	 * This and the following Boolean, String and List<String> queries return the internal response
	 * directly, because those payloads are plain Java types shared by both layers.
	 */
	@Override
	public CoachResponse<Boolean> isUserReAuthRequired() throws CoachException {
		return internalOnBoarding.isUserReAuthRequired();
	}

	@Override
	public CoachResponse<List<String>> getTermsAndConditionsList() throws CoachException {
		return internalOnBoarding.getTermsAndConditionsList();
	}

	@Override
	public CoachResponse<Boolean> isValidEmailAddress(String email) throws CoachException {
		return internalOnBoarding.isValidEmailAddress(email);
	}

	@Override
	public CoachResponse<String> getUserTermsOfUse() throws CoachException {
		return internalOnBoarding.getUserTermsOfUse();
	}

	@Override
	public CoachResponse<Boolean> isProfileLocked() throws CoachException {
		return internalOnBoarding.isProfileLocked();
	}

	/**
	 * Unlike logIn, this method takes no activity argument, so both callbacks post through the
	 * activity field captured by the constructor.
	 */
	@Override
	public void validateUserCredentials(CoachAuthProvider coachAuthProvider, final IOnValidate onValidate) throws CoachException {
		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnValidate o = new com.meldatec
				.coach.api.internal.interfaces.IOnBoarding.IOnValidate() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onValidate.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onValidateSuccess(final CoachResponse<Boolean> coachResponse) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onValidate.onValidateSuccess(coachResponse);
					}
				});
			}
		};
		internalOnBoarding.validateUserCredentials(DataObjectConverter.toInternalCoachAuthProvider(coachAuthProvider), o);
	}

	@Override
	public CoachResponse<Boolean> isEmailIdRequired() throws CoachException {
		return internalOnBoarding.isEmailIdRequired();
	}

	@Override
	public CoachResponse<ServerStatus> getServerRegistrationStatus() throws CoachException {
		// The internal IOnBoarding.ServerStatus is mapped to this interface's own ServerStatus by
		// toApiServerStatus before wrapping.
		CoachResponse<com.meldatec.coach.api.internal.interfaces.IOnBoarding.ServerStatus> coachResponse = internalOnBoarding.getServerRegistrationStatus();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiServerStatus(coachResponse.getObject()));
	}

	/**
	 * Unlike most methods here, this declares no CoachException. The provider is converted and the
	 * Boolean response is returned unchanged.
	 */
	@Override
	public CoachResponse<Boolean> isAccountFound(CoachAuthProvider coachAuthProvider) {
		return internalOnBoarding.isAccountFound(DataObjectConverter.toInternalCoachAuthProvider(coachAuthProvider));
	}

	@Override
	public CoachResponse<Boolean> isShowDataWarning() {
		return internalOnBoarding.isShowDataWarning();
	}

	/**
	 * Neither this nor resetDataWarningMessageStatus returns anything; this class keeps no warning
	 * flag of its own, so any such state lives in the internal layer.
	 */
	@Override
	public void dontShowDataWarning() {
		internalOnBoarding.dontShowDataWarning();
	}

	@Override
	public void resetDataWarningMessageStatus() {
		internalOnBoarding.resetDataWarningMessageStatus();
	}

	/**
	 * The whole UserProfile is converted to internal form and passed along. As with
	 * validateUserCredentials, the callbacks run on the activity captured at construction.
	 */
	@Override
	public void resetPassword(UserProfile userProfile, final IOnResetPassword onResetPassword) throws CoachException {
		com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnResetPassword o =
				new com.meldatec.coach.api.internal.interfaces.IOnBoarding.IOnResetPassword() {
			@Override
			public void onFailure(ICoachCallBack.CoachError errorCode, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onResetPassword.onFailure(errorCode,message);
					}
				});
			}

			@Override
			public void onResetPassword(final CoachResponse<Boolean> coachResponse) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onResetPassword.onResetPassword(coachResponse);
					}
				});
			}
		};
		internalOnBoarding.resetPassword(DataObjectConverter.toInternalUserProfile(userProfile), o);
	}

	@Override
	public CoachResponse<EmployerLocale> getEmployerFieldDisplay() throws CoachException {
		// The internal IOnBoarding.EmployerLocale is mapped to this interface's EmployerLocale
		// before wrapping.
		CoachResponse<com.meldatec.coach.api.internal.interfaces.IOnBoarding.EmployerLocale> coachResponse = internalOnBoarding.getEmployerFieldDisplay();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiEmployerLocale(coachResponse.getObject()));
	}

	@Override
	public CoachResponse<Boolean> getOptInFieldDisplay() throws CoachException {
		return internalOnBoarding.getOptInFieldDisplay();
	}

	@Override
	public CoachResponse<Boolean> shouldShowTermsOfUse() throws CoachException {
		return internalOnBoarding.shouldShowTermsOfUse();
	}

	@Override
	public CoachResponse<List<com.meldatec.coach.api.dataobjects.UserProfileField>> getUserProfileField() throws CoachException {
		// Uses the same toApiUserProfileFields converter as the signUp success path, so both
		// return the same API field type. Here, though, the conversion runs on the calling thread.
		CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.UserProfileField>> coachResponse =
				internalOnBoarding.getUserProfileField();
		return DataObjectConverter.wrapCoachResponse(coachResponse, DataObjectConverter.toApiUserProfileFields(coachResponse.getObject()));
	}
}
