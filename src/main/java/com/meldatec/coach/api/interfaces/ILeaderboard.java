package com.meldatec.coach.api.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;

/**
 * Every operation here returns void and reports its outcome through the passed callback, either a
 * type-specific success method or onFailure from ICoachCallBack.
 */
public interface ILeaderboard {

    /**
     * Enum which holds the value for sorting leaderboards.
     */
    public enum LeaderboardSortType {
        /**
         * Keys are lowercase strings, and getInstance is an exact, case-sensitive lookup: "points"
         * gives POINT, while "POINT" gives null.
         */
        POINT("points"),
        GAMENAME("gamename"),
        ARCHETYPE("archetype");

        String leaderboardSortType;

        private static HashMap<String, LeaderboardSortType> instancesByKey = new HashMap<>();

        static {
            // Filled in a static block because an enum constructor may not touch this non-constant
            // static field. The map's declaration must stay above this block, or the block runs
            // against a null map.
            for (LeaderboardSortType type : values())
                instancesByKey.put(type.getLeaderboardSortType(), type);
        }

        LeaderboardSortType(String leaderboardSortType) {
            this.leaderboardSortType = leaderboardSortType;
        }

        public String getLeaderboardSortType() {
            return leaderboardSortType;
        }

        public static LeaderboardSortType getInstance(String leaderboardSortType) {
            return instancesByKey.get(leaderboardSortType);
        }
    }

    /**
     * Names are numbered from 1 and ids from 0. AVATARn has id "n" and name img_avatar(n+1), so
     * AVATAR5 is "img_avatar6" with id "5", and the first constant, AVATAR, is "img_avatar1" with
     * id "0".
     */
    public enum AvatarType {
        AVATAR("img_avatar1", "0"),
        AVATAR1("img_avatar2", "1"),
        AVATAR2("img_avatar3", "2"),
        AVATAR3("img_avatar4", "3"),
        AVATAR4("img_avatar5", "4"),
        AVATAR5("img_avatar6", "5"),
        AVATAR6("img_avatar7", "6"),
        AVATAR7("img_avatar8", "7"),
        AVATAR8("img_avatar9", "8"),
        AVATAR9("img_avatar10", "9"),
        AVATAR10("img_avatar11", "10"),
        AVATAR11("img_avatar12", "11"),
        AVATAR12("img_avatar13", "12"),
        AVATAR13("img_avatar14", "13"),
        AVATAR14("img_avatar15", "14"),
        AVATAR15("img_avatar16", "15"),
        AVATAR16("img_avatar17", "16"),
        AVATAR17("img_avatar18", "17"),
        AVATAR18("img_avatar19", "18"),
        AVATAR19("img_avatar20", "19");

        /**
         * One map holds both names and ids, giving 40 entries for 20 constants. This works only
         * while no name equals any id, which holds because every name starts with "img_avatar" and
         * every id is digits only.
         */
        private static HashMap<String, AvatarType> instancesByNameAndId = new HashMap<>();

        private String avatarName;
        private String avatarId;

        static {
            for (AvatarType type : values()) {
                instancesByNameAndId.put(type.getAvatarName(), type);
                instancesByNameAndId.put(type.getAvatarId(), type);
            }
        }

        AvatarType(String avatarName, String avatarId) {
            this.avatarName = avatarName;
            this.avatarId = avatarId;
        }

        public String getAvatarName() {
            return avatarName;
        }

        public String getAvatarId() {
            return avatarId;
        }

        /**
         * Despite the parameter name, an id also works: "img_avatar3" and "2" both return AVATAR2.
         * Anything else, such as "20" or "img_avatar0", returns null.
         */
        public static AvatarType getInstance(String avatarName) {
            return instancesByNameAndId.get(avatarName);
        }
    }

    /**
     * Keys equal the constant names, so getInstance("ACTIVE") returns ACTIVE, while lowercase
     * input returns null.
     */
    public enum ChallengeRequestType {
        ACTIVE("ACTIVE"),
        COMPLETED("COMPLETED"),
        ALL("ALL");

        String challengeRequestType;

        private static HashMap<String, ChallengeRequestType> instancesByKey = new HashMap<>();

        static {
            for (ChallengeRequestType type : values())
                instancesByKey.put(type.getChallengeRequestType(), type);
        }

        ChallengeRequestType(String challengeRequestType) {
            this.challengeRequestType = challengeRequestType;
        }

        public String getChallengeRequestType() {
            return challengeRequestType;
        }

        public static ChallengeRequestType getInstance(String challengeRequestType) {
            return instancesByKey.get(challengeRequestType);
        }
    }

    /**
     * Same pattern as above: keys equal the constant names, and getInstance returns null for any
     * other string.
     */
    public enum ChallengeStatus {
        NOT_STARTED("NOT_STARTED"),
        STARTED("STARTED"),
        END("END");

        String challengeStatus;

        private static HashMap<String, ChallengeStatus> instancesByKey = new HashMap<>();

        static {
            for (ChallengeStatus challengeStatus : values())
                instancesByKey.put(challengeStatus.getChallengeStatus(), challengeStatus);
        }

        ChallengeStatus(String challengeStatus) {
            this.challengeStatus = challengeStatus;
        }

        public String getChallengeStatus() {
            return challengeStatus;
        }

        public static ChallengeStatus getInstance(String challengeStatus) {
            return instancesByKey.get(challengeStatus);
        }
    }

    /**
     * This method lets user join the challenge.
     *
     * @param challengeId - Id of the challenge the user is trying to join.
     * @param gameName    - Each user will have one game name, which is automatically generated name and can be edited.
     * @param avatarType  - User can select his own avatar from the avatar list.
     * @param callback    - Callback object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void joinChallenge(final String challengeId, final String gameName, final AvatarType avatarType, IOnJoinChallenge callback) throws CoachException;

    /**
     * This method fetches all the challenges for the user.
     *
     * @param callback - Callback object.
     * @param challengeRequestType - Challenge request type
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void retrieveAllChallenges(final IOnRetrieveAllChallenges callback, ChallengeRequestType challengeRequestType) throws CoachException;

    /*
     * This method will change the gameName, avatar of a user.
     *
     * @param gameName - Each user will have one game name, which is automatically generated name and can be edited.
     * @param avatar - User can select his own avatar from the avatar list.
     * @param archetype - User archetype.
     * @param callback - Callback object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void updateUserInfomation(final String gameName, final String avatar, final String archetype, final IOnUpdateUserInformation callback) throws CoachException;

    /**
     * This method verifies if that challenge exists in our database.
     *
     * @param challengeId - code associated with the challenge
     * @param callback    - Callback object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void validateChallenge(String challengeId, final IOnValidateChallenge callback) throws CoachException;

    /**
     * This method fetches the list of users and their points scored for the challenge.
     *
     * @param challengeId       - Id of the challenge. For global leaderboard 'null' has be supplied.
     * @param page              - Page of the leaderboard entries to fetch.
     * @param leaderboardSortType - Leader boards should support sorting.
     * @param callback          - Callback object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */

    public void retrieveLeaderboards(String challengeId, int page, LeaderboardSortType leaderboardSortType, IOnRetrieveLeaderboards callback) throws CoachException;

    /**
     * IOnJoinChallenge is a callback listener interface for joining challenge.
     */
    public static interface IOnJoinChallenge extends ICoachCallBack {
        /**
         * Notifies successful completion of joining challenge.
         *
         * @param challenge CoachResponse that returns a Challenge object which lot of information of the
         *                  Challeng
         */
        void onJoinSuccess(CoachResponse<Challenge> challenge);

    }

    /**
     * IOnRetrieveAllChallenges is a callback listener interface for receiving all the challenges of the user.
     */
    public static interface IOnRetrieveAllChallenges extends ICoachCallBack {
        /**
         * Notifies successful completion retrieval of Leader challenges.
         *
         * @param retrieveAllChallengesResponse SuccessfulResponse of retrieve all challenges.
         */
        void onRetrieveSuccess(CoachResponse<Challenges> retrieveAllChallengesResponse);
    }

    /**
     * IOnUpdateUserInformation is a callback listener interface for updating user information.
     */
    public static interface IOnUpdateUserInformation extends ICoachCallBack {
        /**
         * Notifies successful completion of update user information.
         *
         * @param updateUserInformationResponse SuccessfulResponse of update all challenges.
         */

        void onUpdateSuccess(CoachResponse<Leaderboard> updateUserInformationResponse);
    }

    /**
     * IOnValidateChallenge is a callback listener interface for validating the challenge.
     */
    public static interface IOnValidateChallenge extends ICoachCallBack {
        /**
         * Notifies successful completion of validating the challenge.
         *
         * @param validateChallengeResponse SuccessfulResponse of validating the challenge.
         */

        void onValidateSuccess(CoachResponse<Challenge> validateChallengeResponse);
    }
    /**
     * IOnRetrieveLeaderboards is a callback listener interface for receiving leaderboards of users participating in a challenge or global leaderboards.
     */
    public static interface IOnRetrieveLeaderboards extends ICoachCallBack {
        /**
         * Notifies successful completion of retrieval of leaderboards.
         *
         * @param retrieveLeaderboardsResponse SuccessfulResponse of retrieve leaderboards.
         */
        void onRetrieveSuccess(CoachResponse<LeaderboardPage> retrieveLeaderboardsResponse);
    }
}
