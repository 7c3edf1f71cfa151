/*
 * Connects the local challenge store in ChallengeDao with the remote LeaderboardService.
 * recordPoints keeps a daily streak counter capped at 3, which isChallengeCompleted treats as
 * finished. It then inserts the point row and may call syncLeaderboard, which uploads unpushed
 * rows on a background thread and flags them pushed only after the service returns a leaderboard.
 * refreshChallenges downloads and stores the challenge list when none exists locally. The user id
 * is read from AuthSession on each call.
 */
package com.meldatec.coach.points;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.PointUpdate;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.profile.UserIdMapper;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.webservice.LeaderboardService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LeaderboardManager extends AbstractCoachComponent {
	private static final String TAG = Log.getTag(LeaderboardManager.class);
	
	public LeaderboardManager(CoachContext coachContext) {
		super(coachContext);
	}

        /**
         * syncLeaderboard calls this on its worker thread to tag every uploaded update with the
         * user's archetype.
         */
        public IOnBoarding.Archetype getArchetype() {
    	return new ChallengeDao(getCoachContext()).getArchetype();

    }

	public void saveChallenge(Challenge challenge) {
		ChallengeDao dao = new ChallengeDao(getCoachContext());
		dao.saveChallenge(challenge);
	}


	/**
	 * The counter is updated before the insert so that the new row does not count as the last
	 * earned date.
	 */
	public void recordPoints(int value,RewardsManager.RewardsSource reason,int programId,String inChallengeId){
		ChallengeDao dao = new ChallengeDao(getCoachContext());
		int userId = Integer.valueOf(AuthSession.getUserIdString());

		long lastDate = dao.getLastEarnedDate(inChallengeId,userId);
		if(lastDate > 0) {
			int diff = CalendarUtil.absDateDifference(CalendarUtil.fromMilliSecToCalendar(lastDate), CalendarUtil.createTodayCalendar());
			if (diff > 1){ //if points two days or more ago then reset counter
				dao.updateCounter(inChallengeId,userId,1);
			} else if(diff == 1){ //if yesterday then increment counter
				int counter = dao.getCounter(userId,inChallengeId);
				// Example: a counter of 2 with the last points yesterday becomes 3; a counter of 3
				// with diff 1 stays 3 because of Math.min; diff 4 resets it to 1.
				dao.updateCounter(inChallengeId,userId,Math.min(counter + 1, 3));
			} //if diff = 0 then do nothing (don't change counter)
		}else{ //if no points were earned yet, start at 1
			dao.updateCounter(inChallengeId,userId,1);
		}

		boolean success = dao.insertChallengePoints(value,reason,programId,inChallengeId);

			// Completion is checked after the counter update, so the award that lifts the counter
			// to 3 is stored but not synced here; it stays unpushed until a later sync such as
			// refreshLeaderboard.
			if(!isChallengeCompleted(inChallengeId) && reason != RewardsManager.RewardsSource.DONT_ADD) {
				syncLeaderboard(inChallengeId,userId,false);
			}
	}

	/**
	 * Nothing is uploaded unless the user's IS_EMAIL_VERIFIED metric is true; skipped rows keep
	 * IS_PUSHED = 0 and go out with a later sync.
	 */
	private void syncLeaderboard(String inChallengeId,int userId,boolean addEmptyForNowIfNeeded){
		final ChallengeDao dao = new ChallengeDao(getCoachContext());
		final LeaderboardService service = new LeaderboardService(getCoachContext());
		UserProfileDao
				userdao = new UserProfileDao(getCoachContext());
		boolean isEmailVerified = userdao.getUserMetricBoolean(UserMetricData.UsrMetricType.IS_EMAIL_VERIFIED, userId);
		if(isEmailVerified) {
			final String challengeId = inChallengeId;

			runInNewThread("LeaderBoard.Update Point", new Runnable() {
				@Override
				public void run() {

					Leaderboard leaderboard = null;
					//sync leaderboard; rows recorded from here on wait for the next sync
					long lastPointId = dao.getLastPointId(challengeId, userId);
					List<PointUpdate> pointUpdates = dao.getPointUpdates(challengeId, getArchetype(), userId, addEmptyForNowIfNeeded, lastPointId);
					try {
							// With no updates the service is not called, leaderboard stays null
							// and nothing is marked.
							if (!pointUpdates.isEmpty()) {
								leaderboard = service.updatePoints(getUserUuid(), pointUpdates);
							}
					}catch(ProfileException e){
						//flag that the user has been disabled from the challenge
						if(e.getError() == ICoachCallBack.CoachError.USER_DISABLED_FROM_CHALLENGE){
							dao.updateChallengeField(challengeId,userId,1,"IS_DELETED");
						}

						// Setting END_DATE to yesterday makes getCurrentChallengeId stop returning
						// this challenge.
						if(e.getError() == ICoachCallBack.CoachError.CHALLENGE_ALREADY_ENDED){
							dao.updateEndDate(challengeId,userId,CalendarUtil.getYesterdaysDate());
						}
							e.printStackTrace();
					}

					// A failed upload leaves leaderboard null, so its rows remain unpushed and are
					// resent next time.
					if (leaderboard != null) {
						dao.markPointsPushed(challengeId, userId, lastPointId);
					}
				}
			});
		}
	}

	public String getCurrentChallengeId(){
		return new ChallengeDao(getCoachContext()).getCurrentChallengeId();
	}

	public UUID getUserUuid(){
		return new UserIdMapper(coachContext).getUuidByUserId(Integer.valueOf(AuthSession.getUserIdString()));
	}

	public boolean isChallengeCompleted(String challengeId){
		int userId = Integer.valueOf(AuthSession.getUserIdString());

		int count = new ChallengeDao(getCoachContext()).getCounter(userId,challengeId);

		// Exactly 3 is the cap that recordPoints applies; updateCounter can store other values,
		// and a value above 3 does not count as completed.
		return count == 3;
	}

	public void updateCounter(String challengeId,int count){
		int userId = Integer.valueOf(AuthSession.getUserIdString());
		new ChallengeDao(getCoachContext()).updateCounter(challengeId,userId,count);
	}

	/**
	 * A challenge is disabled locally only when both the server flag and the local IS_USER_ACTIVE
	 * say inactive. It also sets IS_USER_ACTIVE to 1, so on later calls isUserActive is true for
	 * it and it is not disabled or reported again.
	 */
	public void deactivateInactiveChallenges(CoachResponse<Challenges> listener,Challenges challenges) throws ProfileException{
		int userId = Integer.valueOf(AuthSession.getUserIdString());
		ChallengeDao dao = new ChallengeDao(getCoachContext());
		for(Challenge c : challenges.getChallengeList()){
			boolean isActive = dao.isUserActive(userId,c.getChallengeId());
			if(!c.isUserActive() && !isActive){
				dao.updateChallengeField(c.getChallengeId(),userId,1,"IS_DELETED");
				dao.updateChallengeField(c.getChallengeId(),userId,1,"IS_USER_ACTIVE");
				if(listener != null){
					UserProfileManager.throwOnError(listener, ICoachCallBack.CoachError.USER_DISABLED_FROM_CHALLENGE);
				}
			}
		}
	}

	/**
	 * Fills each entry's display name in place from getArchetypeNames and returns the same page;
	 * an archetype missing from the map gets null.
	 */
	public LeaderboardPage applyArchetypeNames(LeaderboardPage leaderboardPage){

		List<Leaderboard> list = leaderboardPage.getLeaderboardList();
		Map<IOnBoarding.Archetype,String> mapperList = new ChallengeDao(getCoachContext()).getArchetypeNames();
		for (Leaderboard leaderboard : list){
			leaderboard.setArchetypeDisplayName(mapperList.get(leaderboard.getArchetype()));
		}
		return leaderboardPage;
	}

	/**
	 * Upserts each challenge through saveChallenge and ignores its result.
	 */
	public void saveChallenges(Challenges challenges){
		int userId = Integer.valueOf(AuthSession.getUserIdString());
		ChallengeDao dao = new ChallengeDao(getCoachContext());
		for(Challenge challenge : challenges.getChallengeList()){
			saveChallenge(challenge);
		}
	}

	/**
	 * Online with a current challenge it syncs; online without one it does nothing. Offline with
	 * the flag set, it stores a zero-point PROFILE row with program -1, which a later sync uploads
	 * like any other award.
	 */
	public void refreshLeaderboard(boolean addEmptyForNowIfNeeded){
		String challengeId = getCurrentChallengeId();
		if(getFactory().getUtils().isNetworkAvailable()) {
			if (challengeId != null) {
				syncLeaderboard(challengeId, Integer.valueOf(AuthSession.getUserIdString()), addEmptyForNowIfNeeded);
			}
		}else{
			if(addEmptyForNowIfNeeded) {
				ChallengeDao dao = new ChallengeDao(getCoachContext());
				dao.insertChallengePoints(0, RewardsManager.RewardsSource.PROFILE, -1, challengeId);
			}

		}

	}


	/**
	 * Runs only while the user has no challenge rows. On a worker thread it fetches all
	 * challenges, stores them, disables inactive ones, then awards 25 PROFILE points and sets the
	 * counter to 1 on the current challenge. If the fetch fails nothing is stored, so the next
	 * call tries again.
	 */
	public void refreshChallenges(){

		final ChallengeDao dao = new ChallengeDao(getCoachContext());
		final LeaderboardService service = new LeaderboardService(getCoachContext());
		final int userId = Integer.valueOf(AuthSession.getUserIdString());
		boolean hasChallenges = dao.hasChallenges(userId);
		if(!hasChallenges) {
			final UUID uuid = getUserUuid();
			runInNewThread("LeaderBoard.Update Point", new Runnable() {
				@Override
				public void run() {
					Challenges challenges = null;
					try {
						challenges = service.retrieveAllChallenges(uuid,"ALL");
					} catch (ProfileException e) {
						e.printStackTrace();
					}

					if (challenges != null) {
						saveChallenges(challenges);
						try {
							deactivateInactiveChallenges(null,challenges);
							String challengeId = getCurrentChallengeId();
							dao.insertChallengePoints(25, RewardsManager.RewardsSource.PROFILE, -1, challengeId);
							dao.updateCounter(challengeId,userId,1);
						} catch (ProfileException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

}
