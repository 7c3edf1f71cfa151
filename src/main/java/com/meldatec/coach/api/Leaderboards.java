/*
 * Gives the leaderboard and challenge calls an asynchronous surface over an internal Leaderboards
 * object. Each method wraps the caller's public callback in an anonymous internal callback,
 * converts any public argument types to internal ones, and starts the internal call. When the
 * internal layer reports back, the wrapper posts a Runnable to the CoachActivity taken from the
 * context's factory. Inside that Runnable, failures are passed through as they are, while success
 * payloads are converted to public data objects and rewrapped before the caller's callback is
 * invoked. The internal object and the activity are fixed at construction and shared by every
 * call.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.AndroidSystemFactory;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Leaderboards class implements {@link ILeaderboard} interface. These calls
 * are made asynchronously.
 * <p>
 * This class uses {@link CoachActivity} to run all the callbacks. This API
 * allows callbacks to make UI calls without explicitly running them on UI
 * thread by the developer
 * </p>
 *
 */
public class Leaderboards implements ILeaderboard {

	private final com.meldatec.coach.api.internal.Leaderboards internalLeaderboards;
	/**
	 * Target of every callback hand-off; it is captured once, so all callbacks go to the activity
	 * that was current when this instance was built.
	 */
	private final CoachActivity activity;
	
	public Leaderboards(final CoachContext coachContext) {
		internalLeaderboards = new com.meldatec.coach.api.internal.Leaderboards(coachContext);
		// The context's factory must be an AndroidSystemFactory, otherwise this cast throws
		// ClassCastException during construction.
		this.activity = ((AndroidSystemFactory) coachContext.getFactory()).getActivity();
	}


	@Override
	public void validateChallenge(final String code, final IOnValidateChallenge onValidateChallenge)
			throws CoachException {
		// Adapter between the internal and public callback types; it is built before the internal
		// call starts because it is the only path by which results reach onValidateChallenge.
		com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnValidateChallenge internalOnValidateChallenge = 
				new com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnValidateChallenge() {
					
					@Override
					public void onFailure(final ICoachCallBack.CoachError errorCode, final String errorMessage) {
						// The error code and message reach the caller unchanged; only the thread
						// they are delivered on changes.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onValidateChallenge.onFailure(errorCode, errorMessage);
							}
						});

					}
					
					@Override
					public void onValidateSuccess(final CoachResponse<Challenge> coachResponse) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The conversion to the public Challenge happens inside the
								// Runnable, so it runs on the UI thread rather than on the thread
								// that delivered the result.
								onValidateChallenge.onValidateSuccess(DataObjectConverter
										.wrapCoachResponse(coachResponse,
												DataObjectConverter.toApiChallenge(coachResponse
														.getObject())));
							}
						});

					}
				};
				
		// Results come back only through internalOnValidateChallenge; a CoachException thrown by
		// this call itself propagates to the caller instead of going through onFailure.
		internalLeaderboards.validateChallenge(code, internalOnValidateChallenge);

	}
	

	@Override
	public void joinChallenge(final String challengId, final String gamename, final AvatarType avatar,
			final IOnJoinChallenge onJoinChallenge) throws CoachException {
		com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnJoinChallenge  internalOnJoinChallenge = 
				new com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnJoinChallenge() {
					@Override
					public void onFailure(final ICoachCallBack.CoachError errorCode, final String errorMessage) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onJoinChallenge.onFailure(errorCode, errorMessage);
							}
						});
					}
					
					@Override
					public void onJoinSuccess(final CoachResponse<Challenge> coachResponse) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							onJoinChallenge.onJoinSuccess(DataObjectConverter
									.wrapCoachResponse(coachResponse,
											DataObjectConverter.toApiChallenge(coachResponse
													.getObject())));
							}
						});
						
					}
				};
				
		// Only the avatar needs translating to the internal type; the challenge id and game name
		// pass through as plain strings.
		internalLeaderboards.joinChallenge(challengId, gamename,  DataObjectConverter.toInternalAvatarType(avatar), internalOnJoinChallenge);
		
	}
	

	@Override
	public void retrieveAllChallenges(final IOnRetrieveAllChallenges challengeRetrievals, final ChallengeRequestType challengeType)
			throws CoachException {
		com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnRetrieveAllChallenges internalOnRetrieveAllChallenges =
		   	new com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnRetrieveAllChallenges() {
											
											@Override
											public void onFailure(final ICoachCallBack.CoachError errorCode, final String errorMessage) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														challengeRetrievals.onFailure(errorCode, errorMessage);
												
													}
												});
											}
											@Override
											public void onRetrieveSuccess(final CoachResponse<Challenges> coachResponse) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Same hop as the other success paths: the
														// Challenges payload is converted to the public type
														// on the UI thread and then rewrapped with the
														// internal response.
														challengeRetrievals.onRetrieveSuccess(DataObjectConverter.wrapCoachResponse(coachResponse,	DataObjectConverter.toApiChallenges(coachResponse.getObject())));
													}
												});
												
											}
										};
		
		// The callback comes first and the request type second here, matching the internal
		// method's argument order rather than that of the other calls in this class.
		internalLeaderboards.retrieveAllChallenges(internalOnRetrieveAllChallenges, DataObjectConverter.toInternalChallengeRequestType(challengeType));	
		
	}
	

	@Override
	public void updateUserInfomation(final String challengId, final String gamename,
			final String avatar, final IOnUpdateUserInformation iOnUpdateUserInformation) throws CoachException {
		com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnUpdateUserInformation internalOnUpdateUserInformation = 
				new com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnUpdateUserInformation() {
					
					@Override
					public void onFailure(final ICoachCallBack.CoachError errorCode, final String errorMessage) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iOnUpdateUserInformation.onFailure(errorCode, errorMessage);
							}
						});
					}
					
					@Override
					public void onUpdateSuccess(final CoachResponse<Leaderboard> coachResponse) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success carries a Leaderboard, which is converted to its public
								// form before the caller sees it.
								iOnUpdateUserInformation.onUpdateSuccess(DataObjectConverter
										.wrapCoachResponse(coachResponse,
												DataObjectConverter.toApiLeaderboard(coachResponse
														.getObject())));
								
							}
						});
						
					}
				};
				
		// Unlike joinChallenge, the avatar here is a plain String and is forwarded as given, with
		// no DataObjectConverter step.
		internalLeaderboards.updateUserInfomation(challengId, gamename, avatar, internalOnUpdateUserInformation);
		
	}
	

	@Override
	public void retrieveLeaderboards(final String challengeId, final int pageNum,
			final LeaderboardSortType leaderboardSortType, final IOnRetrieveLeaderboards leaderboardRetrievalCallback) throws CoachException {
		
		com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnRetrieveLeaderboards internalOnRetrieveLeaderboards = 
				new com.meldatec.coach.api.internal.interfaces.ILeaderboard.IOnRetrieveLeaderboards() {
					@Override
					public void onFailure(final ICoachCallBack.CoachError errorCode, final String errorMessage) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								leaderboardRetrievalCallback.onFailure(errorCode, errorMessage);

							}
						});
					
					}
					
					@Override
					public void onRetrieveSuccess(
							final CoachResponse<LeaderboardPage> coachResponse) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								leaderboardRetrievalCallback.onRetrieveSuccess(DataObjectConverter
										.wrapCoachResponse(coachResponse, DataObjectConverter.toApiLeaderboardPage(coachResponse.getObject())));

							}
						});
					}

				};
		
		// pageNum is forwarded unchanged, with no range check in this method; only the sort type
		// is translated to the internal enum first.
		internalLeaderboards.retrieveLeaderboards(challengeId, pageNum, DataObjectConverter.toInternalLeaderboardSortType(leaderboardSortType), internalOnRetrieveLeaderboards);
	
	}

}
