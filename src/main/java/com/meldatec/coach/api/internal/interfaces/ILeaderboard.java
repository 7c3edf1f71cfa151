package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;

/**
 * The Leaderboard interface.
 *
 */
public interface ILeaderboard {

    /**
     * The Enum ChallengeRequestType.
     */
    enum ChallengeRequestType {
        /**
         * Active ChallengeRequestType.
         */
        ACTIVE("ACTIVE"),
        /**
         * Completed ChallengeRequestType.
         */
        COMPLETED("COMPLETED"),

        /**
         * All ChallengeRequestType.
         */
        ALL("ALL");

        /**
         * Lookup from wire string to constant, filled once at class initialization.
         */
        private static HashMap<String, ChallengeRequestType> instancesByValue = new HashMap<String, ChallengeRequestType>();

        static {
            for (final ChallengeRequestType challengeRequestType : ChallengeRequestType.values()) {
                // Each string equals its constant's name, so getInstance("ACTIVE") returns ACTIVE.
                ChallengeRequestType.instancesByValue.put(challengeRequestType.getChallengeRequestType(), challengeRequestType);
            }
        }

        String challengeRequestType;

        private ChallengeRequestType(final String challengeRequestType) {
            this.challengeRequestType = challengeRequestType;
        }

        public String getChallengeRequestType() {
            return this.challengeRequestType;
        }

        public static ChallengeRequestType getInstance(final String challengeRequestType) {
            // The match is case sensitive. "active", null or any unknown string returns null.
            return ChallengeRequestType.instancesByValue.get(challengeRequestType);
        }
    }

    /**
     * The Enum ChallengeStatus.
     */
    enum ChallengeStatus {
        /**
         * Not started ChallengeStatus.
         */
        NOT_STARTED("NOT_STARTED"),
        /**
         * Started ChallengeStatus.
         */
        STARTED("STARTED"),

        /**
         * End ChallengeStatus.
         */
        END("END");

        /**
         * Lookup from status string to constant, filled once at class initialization.
         */
        private static HashMap<String, ChallengeStatus> instancesByValue = new HashMap<String, ChallengeStatus>();

        static {
            for (final ChallengeStatus challengeStatus : ChallengeStatus.values()) {
                // Status strings equal the constant names, so getInstance("END") returns END.
                ChallengeStatus.instancesByValue.put(challengeStatus.getChallengeStatus(), challengeStatus);
            }
        }

        String challengeStatus;

        private ChallengeStatus(final String challengeStatus) {
            this.challengeStatus = challengeStatus;
        }

        public String getChallengeStatus() {
            return this.challengeStatus;
        }

        public static ChallengeStatus getInstance(final String challengeStatus) {
            // The match is case sensitive. An unknown or null status returns null.
            return ChallengeStatus.instancesByValue.get(challengeStatus);
        }
    }

    /**
     * The Enum LeaderboardSortType.
     */
    enum LeaderboardSortType {
        /**
         * Point LeaderboardSortType.
         */
        POINT("points"),

        /**
         * Game name LeaderboardSortType.
         */
        GAMENAME("gamename"),

        /**
         * Archetype LeaderboardSortType.
         */
        ARCHETYPE("archetype");

        /**
         * Lookup from sort string to constant, filled once at class initialization.
         */
        private static HashMap<String, LeaderboardSortType> instancesByValue = new HashMap<String, LeaderboardSortType>();

        static {
            for (final LeaderboardSortType leaderboardSortType : LeaderboardSortType.values()) {
                // Sort strings are lowercase and differ from the constant names.
                // getInstance("points") returns POINT, while getInstance("POINT") returns null.
                LeaderboardSortType.instancesByValue.put(leaderboardSortType.getLeaderboardSortType(), leaderboardSortType);
            }
        }

        String leaderboardSortType;

        private LeaderboardSortType(final String leaderboardSortType) {
            this.leaderboardSortType = leaderboardSortType;
        }

        public String getLeaderboardSortType() {
            return this.leaderboardSortType;
        }

        public static LeaderboardSortType getInstance(final String leaderboardSortType) {
            // An unknown, null or differently cased sort string returns null.
            return LeaderboardSortType.instancesByValue.get(leaderboardSortType);
        }
    }
    /**
     * The Enum AvatarType.
     */
    enum AvatarType {
        /**
         * AVATAR AvatarType.
         */
        AVATAR("img_avatar1", "0"),
        /**
         * AVATAR1 AvatarType.
         */
        AVATAR1("img_avatar2", "1"),
        /**
         * AVATAR2 AvatarType.
         */
        AVATAR2("img_avatar3", "2"),
        /**
         * AVATAR3 AvatarType.
         */
        AVATAR3("img_avatar4", "3"),
        /**
         * AVATAR4 AvatarType.
         */
        AVATAR4("img_avatar5", "4"),
        /**
         * AVATAR5 AvatarType.
         */
        AVATAR5("img_avatar6", "5"),
        /**
         * AVATAR6 AvatarType.
         */
        AVATAR6("img_avatar7", "6"),
        /**
         * AVATAR7 AvatarType.
         */
        AVATAR7("img_avatar8", "7"),
        /**
         * AVATAR8 AvatarType.
         */
        AVATAR8("img_avatar9", "8"),
        /**
         * AVATAR9 AvatarType.
         */
        AVATAR9("img_avatar10", "9"),
        /**
         * AVATAR10 AvatarType.
         */
        AVATAR10("img_avatar11", "10"),
        /**
         * AVATAR11 AvatarType.
         */
        AVATAR11("img_avatar12", "11"),
        /**
         * AVATAR12 AvatarType.
         */
        AVATAR12("img_avatar13", "12"),
        /**
         * AVATAR13 AvatarType.
         */
        AVATAR13("img_avatar14", "13"),
        /**
         * AVATAR14 AvatarType.
         */
        AVATAR14("img_avatar15", "14"),
        /**
         * AVATAR15 AvatarType.
         */
        AVATAR15("img_avatar16", "15"),
        /**
         * AVATAR16 AvatarType.
         */
        AVATAR16("img_avatar17", "16"),
        /**
         * AVATAR17 AvatarType.
         */
        AVATAR17("img_avatar18", "17"),
        /**
         * AVATAR18 AvatarType.
         */
        AVATAR18("img_avatar19", "18"),
        /**
         * AVATAR19 AvatarType.
         */
        AVATAR19("img_avatar20", "19");

        // Holds each type under both its avatar name and its avatar id
        private static HashMap<String, ILeaderboard.AvatarType> instancesByName = new HashMap<String, ILeaderboard.AvatarType>();

        static {
            // Names and ids share one map, so no name may equal any id. Names all begin with
            // "img_avatar" and ids are bare digits, which keeps them apart.
            for (final ILeaderboard.AvatarType avatarType : ILeaderboard.AvatarType.values()) {
                // Image numbers run one above the id. AVATAR is "img_avatar1" with id "0", and
                // AVATAR19 is "img_avatar20" with id "19".
                ILeaderboard.AvatarType.instancesByName.put(avatarType.getAvatarName(), avatarType);
                // Putting the id after the name means an id equal to some other constant's name
                // would replace that entry.
                ILeaderboard.AvatarType.instancesByName.put(avatarType.getAvatarId(), avatarType);
            }
        }

        private String avatarName;
        private String avatarId;

        private AvatarType(final String avatarName, final String avatarId) {
            this.avatarName = avatarName;
            this.avatarId = avatarId;
        }

        public String getAvatarName() {
            return this.avatarName;
        }

        public String getAvatarId() {
            return this.avatarId;
        }

        /**
         * Gets the instance.
         *
         * @param avatarName the name or the id of the AvatarType
         * @return the instance
         */
        public static AvatarType getInstance(final String avatarName) {
            // Either form resolves. getInstance("img_avatar3") and getInstance("2") both return
            // AVATAR2. Anything else returns null.
            return ILeaderboard.AvatarType.instancesByName.get(avatarName);
        }
    }

    /**
     * The Interface IOnRetrieveLeaderboards.
     */
    interface IOnRetrieveLeaderboards extends ICoachCallBack{

        /**
         * This method will be called, once the leader board info is received.
         *
         * @param response the leaderboard page
         */
        public void onRetrieveSuccess(CoachResponse<LeaderboardPage> response);

    }

    /**
     * The Interface IOnUpdateUserInformation.
     */
    interface IOnUpdateUserInformation extends ICoachCallBack{

        /**
         * This method will be called, once the update user info is done.
         *
         * @param response the updated leaderboard
         */
        public void onUpdateSuccess(CoachResponse<Leaderboard> response);

    }

    /**
     * The Interface IOnJoinChallenge.
     */
    interface IOnJoinChallenge extends ICoachCallBack{

        /**
         * This method will be called, once join challenge is done.
         *
         * @param response the joined challenge
         */
        public void onJoinSuccess(CoachResponse<Challenge> response);

    }

    /**
     * The Interface IOnValidateChallenge.
     */
    interface IOnValidateChallenge extends ICoachCallBack{

        /**
         * This method will be called, once validate challenge is done.
         *
         * @param response the validated challenge
         */
        public void onValidateSuccess(CoachResponse<Challenge> response);

    }

    /**
     * The Interface IOnRetrieveAllChallenges.
     */
    interface IOnRetrieveAllChallenges extends ICoachCallBack{

        /**
         * This method will be called, once retrieve all challenges is done.
         *
         * @param response the retrieved challenges
         */
        public void onRetrieveSuccess(CoachResponse<Challenges> response);

    }
    /**
     * To retrieve leader boards info.<br> <br> The result is delivered through the given callback.
     *
     * @param archetypeEnum         The user level<br> <br> beginning, intermediate, and advanced
     * @param page                  The page number of the leaderboards
     * @param leaderboardSortType   The sorting criteria for point, archetype, and gamename
     * @param onRetrieveLeaderboard The Coach call back
     * @throws CoachException The Coach exception
     */
    void retrieveLeaderboards(String archetypeEnum, int page, LeaderboardSortType leaderboardSortType, IOnRetrieveLeaderboards onRetrieveLeaderboard) throws
            CoachException;

    /**
     * To update leader board information.<br> <br> Updates user avatar, gamename, archetype code.
     *
     * @param gameName             The user game name
     * @param avatar               The avatarId
     * @param archetypeCode        the archetype code<br> <br> beginner, intermediate, and advanced
     * @param onUpdateUserProfiles The Coach call back
     * @throws CoachException The Coach exception
     */
    void updateUserInfomation(String gameName, String avatar, String archetypeCode, IOnUpdateUserInformation onUpdateUserProfiles) throws CoachException;

    /**
     * To retrieve challenges joined by the user.
     *
     * @param onRetrieveAllChallenges     The Coach callBack
     * @param challengeRequestType        Active, completed or all
     * @throws CoachException The Coach exception
     */
    void retrieveAllChallenges(IOnRetrieveAllChallenges onRetrieveAllChallenges, ChallengeRequestType challengeRequestType ) throws CoachException;

    /**
     * To join a challenge with the given challengeId.
     *
     * @param challengeCode       The unique id of the Challenge
     * @param userPlanSeqId       The specific planId to which this challenge needs to be attached
     * @param avatarName          the Avatar name selected for the Challenge
     * @param onJoinChallengeCall The Coach call back
     * @throws CoachException The Coach exception
     */
    void joinChallenge(String challengeCode, String userPlanSeqId, AvatarType avatarName, IOnJoinChallenge onJoinChallengeCall) throws CoachException;

    /**
     * To verify whether the challenge is valid.
     *
     * @param challengeCode  The unique id of the Challenge
     * @param ValidateCall The Coach call back
     * @throws CoachException The Coach exception
     */
    void validateChallenge(String challengeCode, IOnValidateChallenge ValidateCall) throws CoachException;

}
