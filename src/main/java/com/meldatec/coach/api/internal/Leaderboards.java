/*
 * Starts leaderboard and challenge operations against LeaderboardService and reports the results
 * through caller callbacks. Each public method checks AuthSession.isLoggedIn on the calling thread
 * and throws a CoachException with USER_NOT_LOGGEDIN before any work starts; otherwise it hands a
 * Runnable to runInNewThread. Inside that Runnable a LeaderboardManager supplies the user's UUID,
 * and the archetype where needed. The service performs the call, and the result is wrapped in a
 * CoachResponse and passed to the success callback. A ProfileException becomes the callback's
 * onFailure with its error and message.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.points.LeaderboardManager;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.webservice.LeaderboardService;

import java.util.UUID;

public class Leaderboards extends AbstractCoachComponent implements ILeaderboard {

	private static final String logTag = Log.getTag(Leaderboards.class);

	public Leaderboards(CoachContext coachContext) {
		super(coachContext);
	}

	public void validateChallenge(final String code,
			final IOnValidateChallenge onValidateChallenge) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "validateChallenge : START");
		}

		// Checked synchronously so a logged-out caller gets an exception directly instead of a
		// callback; nothing is handed to runInNewThread in that case.
		if (!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
		}

		// Callbacks are invoked from inside this Runnable. The END log after this call is written
		// once runInNewThread returns, independent of when the Runnable reports.
		runInNewThread("Leaderboards.validateChallenge", new Runnable() {

			public void run() {
                try {
                    LeaderboardService leaderboardService = new LeaderboardService(getCoachContext());

                    LeaderboardManager leaderboardManager = new LeaderboardManager(getCoachContext());
                    UUID uuid = leaderboardManager.getUserUuid();

                    // The validation result is only passed to the callback; unlike joinChallenge,
                    // nothing is saved through LeaderboardManager.
                    Challenge challenge = leaderboardService.validateChallenge(uuid, code);

                    CoachResponse<Challenge> response = new CoachResponse<Challenge>();

                    response.setObject(challenge);

                    onValidateChallenge.onValidateSuccess(response);
                } catch (ProfileException e) {
                    onValidateChallenge.onFailure(e.getError(), e.getMessage());
                }
			}
        });

        if (Log.isD(logTag)) {
			Log.d(logTag, "validateChallenge : END");
		}
	}

	public void joinChallenge(final String challengId, final String gamename,
			final AvatarType avatar, final IOnJoinChallenge onJoinChallenge) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "joinChallenge : START");
		}

		if (!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
		}

		runInNewThread("Leaderboards.joinChallenge", new Runnable() {

			public void run() {
                try {
                    LeaderboardService leaderboardService = new LeaderboardService(getCoachContext());

                    LeaderboardManager leaderboardManager = new LeaderboardManager(getCoachContext());

                    // Archetype and UUID come from LeaderboardManager, not from the caller, and
                    // are read before the service call.
                    IOnBoarding.Archetype archetype = leaderboardManager.getArchetype();

                    UUID uuid = leaderboardManager.getUserUuid();
                    // The second service argument is passed as null, and the avatar enum is
                    // reduced to its id through getAvatarId.
                    Challenge challenge = leaderboardService.joinChallenge(challengId, null, uuid,
                            gamename, archetype, avatar.getAvatarId());

                    // The joined challenge is stored locally before the success callback, so a
                    // callback that reads saved challenges already sees it.
                    leaderboardManager.saveChallenge(challenge);

                    CoachResponse<Challenge> response = new CoachResponse<Challenge>();
                    response.setObject(challenge);

                    onJoinChallenge.onJoinSuccess(response);
                } catch (ProfileException e) {
                    onJoinChallenge.onFailure(e.getError(), e.getMessage());
                }
            }
        });

        if (Log.isD(logTag)) {
			Log.d(logTag, "joinChallenge : END");
		}
	}

    public void retrieveAllChallenges(
            final IOnRetrieveAllChallenges iOnActiveChallenge, final ChallengeRequestType challengeRequestType)
			throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "retrieveActiveChallenge : START");
		}

		if (!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
		}

		// The thread name and log lines say retrieveActiveChallenge, though the request type
		// decides whether active or all challenges are fetched.
		runInNewThread("Leaderboards.retrieveActiveChallenge", new Runnable() {

			public void run() {
                try {
                    LeaderboardService leaderboardService = new LeaderboardService(getCoachContext());
                    LeaderboardManager leaderboardManager = new LeaderboardManager(getCoachContext());

                    CoachResponse<Challenges> iChallenge = new CoachResponse<Challenges>();

                    UUID uuid = leaderboardManager.getUserUuid();

                    // Only an ACTIVE request refreshes the leaderboard first, with false; other
                    // request types go straight to the service.
                    if (challengeRequestType.equals(ChallengeRequestType.ACTIVE)) {
                        leaderboardManager.refreshLeaderboard(false);
                    }

                    Challenges challenges = leaderboardService.retrieveAllChallenges(uuid, challengeRequestType.getChallengeRequestType());

                    // The fetched challenges are saved first. deactivateInactiveChallenges then
                    // receives both the still-empty response and the fetched set, and only
                    // afterwards is the set placed on the response.
                    leaderboardManager.saveChallenges(challenges);
                    leaderboardManager.deactivateInactiveChallenges(iChallenge, challenges);

                    iChallenge.setObject(challenges);

                    iOnActiveChallenge.onRetrieveSuccess(iChallenge);
                } catch (ProfileException e) {
                    iOnActiveChallenge.onFailure(e.getError(), e.getMessage());
                }
            }
        });

        if (Log.isD(logTag)) {
			Log.d(logTag, "retrieveActiveChallenge : END");
		}
	}

	/**
	 * The avatar arrives here as a String and is forwarded as is, whereas joinChallenge takes an
	 * AvatarType and sends its id.
	 */
	public void updateUserInfomation(final String challengId,
			final String gamename, final String avatar,
			final IOnUpdateUserInformation onUpdateUserInformation) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "updateUserInfomation : START");
		}

		if (!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
		}

		runInNewThread("Leaderboards.updateUserInfomation", new Runnable() {

			public void run() {
                try {
                    LeaderboardService leaderboardService = new LeaderboardService(getCoachContext());
                    LeaderboardManager leaderboardManager = new LeaderboardManager(getCoachContext());

                    UUID uuid = leaderboardManager.getUserUuid();

                    IOnBoarding.Archetype archetype = leaderboardManager.getArchetype();

                    // As in joinChallenge, the second argument is null and the archetype comes
                    // from LeaderboardManager; the returned Leaderboard is not saved locally.
                    Leaderboard leaderboard = leaderboardService.updateLeaderboard(challengId, null,
                            uuid, gamename, archetype, avatar);

                    CoachResponse<Leaderboard> response = new CoachResponse<Leaderboard>();
                    response.setObject(leaderboard);

                    onUpdateUserInformation.onUpdateSuccess(response);
                } catch (ProfileException e) {
                    onUpdateUserInformation.onFailure(e.getError(), e.getMessage());
                }
            }
        });

        if (Log.isD(logTag)) {
			Log.d(logTag, "updateUserInfomation : END");
		}
	}

	public void retrieveLeaderboards(final String challengeId, final int pageNum,
			final LeaderboardSortType sortCol,
			final IOnRetrieveLeaderboards onRetrieveLeaderboards) throws CoachException {

		if (Log.isD(logTag)) {
			Log.d(logTag, "retrieveLeaderboards : START");
		}

		if (!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN, "USER_NOT_LOGGEDIN");
		}

		runInNewThread("Leaderboards.retrieveLeaderboards", new Runnable() {

			public void run() {
                try {
                    LeaderboardService leaderboardService = new LeaderboardService(getCoachContext());
                    LeaderboardManager leaderboardManager = new LeaderboardManager(getCoachContext());

                    UUID uuid = leaderboardManager.getUserUuid();

                    // pageNum is forwarded unchanged, and the sort enum is converted with
                    // getLeaderboardSortType for the service.
                    LeaderboardPage leaderboardPage = leaderboardService.retrieveLeaderboards(challengeId,
                            uuid, pageNum, sortCol.getLeaderboardSortType());

                    // The page is replaced by the one applyArchetypeNames returns, so the callback
                    // receives the page after archetype names are applied.
                    leaderboardPage = leaderboardManager.applyArchetypeNames(leaderboardPage);

                    CoachResponse<LeaderboardPage> response = new CoachResponse<LeaderboardPage>();
                    response.setObject(leaderboardPage);

                    onRetrieveLeaderboards.onRetrieveSuccess(response);
                } catch (ProfileException e) {
                    onRetrieveLeaderboards.onFailure(e.getError(), e.getMessage());
                }
            }
        });

        if (Log.isD(logTag)) {
            Log.d(logTag, "retrieveLeaderboards : END");
        }
	}
}
