/*
 * Wraps the leaderboard endpoints. Each public method builds a JSON request body, sends it through
 * call, and maps the reply with toChallenge or toLeaderboard. Because call goes through
 * WebService.required, an empty reply is reported as SERVER_ERROR. A failure reported by the
 * server comes through as a ProfileException carrying the reported error. Any JSONException,
 * whether from building the body or from reading the reply, becomes a ProfileException with
 * SERVER_ERROR. joinChallenge and updateLeaderboard send the same player body and differ only in
 * endpoint and return type.
 */
package com.meldatec.coach.webservice;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.PointUpdate;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.sys.CoachContext;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Challenge and leaderboard calls to the leaderboard service. Each call runs synchronously on the
 * calling thread. Challenge dates travel as MM/dd/yy strings.
 */
public class LeaderboardService extends AbstractCoachComponent {

    public LeaderboardService(CoachContext context) {
        super(context);
    }

    /**
     * Sends point rows not yet pushed.
     *
     * @return the user's leaderboard entry after the update
     */
    public Leaderboard updatePoints(UUID uuid, List<PointUpdate> pointUpdates) throws ProfileException {
        // Covers both building the body and parsing the reply, so a malformed reply surfaces as
        // SERVER_ERROR just like a bad request.
        try {
            JSONArray points = new JSONArray();
            for (PointUpdate update : pointUpdates) {
                JSONObject point = new JSONObject();
                point.put("challengeId", update.getChallengeId());
                point.put("points", update.getPoints());
                // With a null archetype, the put removes the key, so that row goes without an
                // archetype.
                point.put("archetype", update.getArchetype() == null ? null : update.getArchetype().getArcheTypeKey());
                point.put("lastUpdated", update.getLastUpdated());
                points.put(point);
            }
            JSONObject body = new JSONObject();
            body.put("uuid", uuid);
            body.put("points", points);
            // The whole reply object is read as the user's own leaderboard entry.
            return toLeaderboard(call(WebService.Endpoint.UPDATE_POINTS, body));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * @param type "ALL" or a {@link ILeaderboard.ChallengeRequestType} string
     */
    public Challenges retrieveAllChallenges(UUID uuid, String type) throws ProfileException {
        try {
            JSONObject body = new JSONObject();
            body.put("uuid", uuid);
            body.put("type", type);
            JSONObject response = call(WebService.Endpoint.RETRIEVE_CHALLENGES, body);
            List<Challenge> challengeList = new ArrayList<>();
            // A missing challenges array gives an empty list rather than an error. An element that
            // is not an object makes getJSONObject throw, which ends as SERVER_ERROR.
            JSONArray array = response.optJSONArray("challenges");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    challengeList.add(toChallenge(array.getJSONObject(i)));
                }
            }
            Challenges challenges = new Challenges();
            challenges.setChallengeList(challengeList);
            // The total falls back to the number of challenges received. For example, 3 challenges
            // and no totalElement give 3.
            challenges.setTotalElement(response.optInt("totalElement", challengeList.size()));
            return challenges;
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    public Challenge validateChallenge(UUID uuid, String code) throws ProfileException {
        try {
            JSONObject body = new JSONObject();
            body.put("uuid", uuid);
            body.put("code", code);
            // The reply itself is the challenge object, not a wrapper around it.
            return toChallenge(call(WebService.Endpoint.VALIDATE_CHALLENGE, body));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * @param userPlanSeqId the plan the challenge is attached to; left out of the request when null
     */
    public Challenge joinChallenge(String challengeId, String userPlanSeqId, UUID uuid, String gameName,
                                   IOnBoarding.Archetype archetype, String avatarId) throws ProfileException {
        try {
            // The reply is read as a full challenge, so it needs a challengeId like any other
            // challenge.
            return toChallenge(call(WebService.Endpoint.JOIN_CHALLENGE,
                    toPlayerJson(challengeId, userPlanSeqId, uuid, gameName, archetype, avatarId)));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * Updates the user's game name, archetype and avatar in a challenge.
     *
     * @return the user's leaderboard entry
     */
    public Leaderboard updateLeaderboard(String challengeId, String userPlanSeqId, UUID uuid, String gameName,
                                         IOnBoarding.Archetype archetype, String avatar) throws ProfileException {
        try {
            return toLeaderboard(call(WebService.Endpoint.UPDATE_LEADERBOARD,
                    toPlayerJson(challengeId, userPlanSeqId, uuid, gameName, archetype, avatar)));
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    /**
     * @param sortType a {@link ILeaderboard.LeaderboardSortType} string
     */
    public LeaderboardPage retrieveLeaderboards(String challengeId, UUID uuid, int page, String sortType)
            throws ProfileException {
        try {
            JSONObject body = new JSONObject();
            body.put("challengeId", challengeId);
            body.put("uuid", uuid);
            body.put("page", page);
            body.put("sortBy", sortType);
            JSONObject response = call(WebService.Endpoint.RETRIEVE_LEADERBOARDS, body);
            List<Leaderboard> leaderboardList = new ArrayList<>();
            JSONArray array = response.optJSONArray("leaderboards");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    leaderboardList.add(toLeaderboard(array.getJSONObject(i)));
                }
            }
            LeaderboardPage leaderboardPage = new LeaderboardPage();
            leaderboardPage.setLeaderboardList(leaderboardList);
            JSONObject user = response.optJSONObject("user");
            // The caller's own entry is optional; without a user object, the page's user is null.
            leaderboardPage.setUser(user == null ? null : toLeaderboard(user));
            leaderboardPage.setTotalElement(response.optInt("totalElement", leaderboardList.size()));
            // The current page falls back to the page that was requested. totalPage falls back to
            // 0.
            leaderboardPage.setCurrentPage(response.optInt("currentPage", page));
            leaderboardPage.setTotalPage(response.optInt("totalPage"));
            return leaderboardPage;
        } catch (JSONException e) {
            throw new ProfileException(ICoachCallBack.CoachError.SERVER_ERROR, e);
        }
    }

    private static JSONObject toPlayerJson(String challengeId, String userPlanSeqId, UUID uuid, String gameName,
                                           IOnBoarding.Archetype archetype, String avatar) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("challengeId", challengeId);
        // A null value leaves the key out.
        body.put("userPlanSeqId", userPlanSeqId);
        body.put("uuid", uuid);
        body.put("gameName", gameName);
        body.put("archetype", archetype == null ? null : archetype.getArcheTypeKey());
        body.put("avatar", avatar);
        return body;
    }

    private static Challenge toChallenge(JSONObject json) throws JSONException {
        Challenge challenge = new Challenge();
        // challengeId is the only required field. Its absence throws JSONException and so becomes
        // SERVER_ERROR. Every other field falls back to null, 0 or false.
        challenge.setChallengeId(json.getString("challengeId"));
        challenge.setCode(json.optString("code", null));
        challenge.setShortDescription(json.optString("shortDescription", null));
        challenge.setLongDescription(json.optString("longDescription", null));
        challenge.setChallengeStartDateStr(json.optString("startDate", null));
        challenge.setChallengeEndDateStr(json.optString("endDate", null));
        challenge.setStatus(ILeaderboard.ChallengeStatus.getInstance(json.optString("status", null)));
        challenge.setParticipants(json.optInt("participants"));
        challenge.setTotalPoints(json.optLong("totalPoints"));
        challenge.setRefUrl(json.optString("refUrl", null));
        challenge.setUserActive(json.optBoolean("userActive"));
        challenge.setEmployer(json.optString("employer", null));
        return challenge;
    }

    /**
     * Every field is read with opt methods, so this never throws. Missing fields become null, 0 or
     * false, and a missing archetype passes -1 to getInstance.
     */
    private static Leaderboard toLeaderboard(JSONObject json) {
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.setUuid(json.optString("uuid", null));
        leaderboard.setGameName(json.optString("gameName", null));
        leaderboard.setAvatar(ILeaderboard.AvatarType.getInstance(json.optString("avatar", null)));
        leaderboard.setArchetype(IOnBoarding.Archetype.getInstance(json.optInt("archetype", -1)));
        leaderboard.setPoints(json.optInt("points"));
        leaderboard.setRank(json.optInt("rank"));
        leaderboard.setActive(json.optBoolean("active"));
        // lastUpdated is read as milliseconds since the epoch. It is set only when the key is
        // present, so otherwise the entry keeps its default.
        if (json.has("lastUpdated")) {
            leaderboard.setLastUpdated(new Timestamp(json.optLong("lastUpdated")));
        }
        return leaderboard;
    }

    private JSONObject call(WebService.Endpoint endpoint, JSONObject body) throws ProfileException {
        // Every leaderboard call goes through required, so unlike some onboarding calls, none of
        // them can return null.
        return WebService.required(getWebService(WebService.ServiceType.LEADERBOARD).post(endpoint, body));
    }
}
