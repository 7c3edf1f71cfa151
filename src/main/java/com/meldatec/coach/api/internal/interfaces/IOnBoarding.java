package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.AssessmentResult;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.api.internal.dataobjects.HeightConfig;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField;
import com.meldatec.coach.api.internal.dataobjects.WeightConfig;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * IOnBoarding interface which provides methods mainly for the user onboarding
 *
 */

public interface IOnBoarding {

    /**
     * SignUp the user to create a coach account
     *
     * @param coachAuthProvider - coachAuthProvider
     * @param callback          - IOnSignUp
     * @throws CoachException
     */
     void signUp(CoachAuthProvider coachAuthProvider, IOnSignUp callback) throws CoachException;

    /**
     * Register metadata (all basic details are passed) during signup.
     *
     * @param coachAuthProvider  - coachAuthProvider
     * @param userBasicAttributes - basic details of user
     * @param callback           - IOnRegister
     * @throws CoachException
     */
     void register(CoachAuthProvider coachAuthProvider, List<UserProfileField> userBasicAttributes, IOnRegister callback) throws CoachException;

    /**
     * LogIn the user to get access token in order to fetch user coach data
     *
     * @param coachAuthProvider - coachAuthProvider
     * @param callback          - IOnLogin
     * @throws CoachException
     */
     void logIn(CoachAuthProvider coachAuthProvider, IOnLogin callback) throws CoachException;

    /**
     * Check user signUp (valid account)
     *
     * @param coachAuthProvider - coachAuthProvider
     * @param callback          - IOnValidate
     * @throws CoachException
     */
     void validateUserCredentials(CoachAuthProvider coachAuthProvider, IOnValidate callback) throws CoachException;

    /**
     * Check user account(SSO or Social Account) signUp
     *
     * @param coachAuthProvider - coachAuthProvider
     * @return boolean -  return {@code true} , if Account Found else {@code false}.
     */
     CoachResponse<Boolean> isAccountFound(CoachAuthProvider coachAuthProvider);

    /**
     * LogOut user from the coach
     *
     */

     void logOut(IOnLogOut callback) throws CoachException;

    /**
     * Reset the user password
     *
     * @param userSsoDetails - userSsoDetails
     * @param callback      - callback
     * @throws CoachException
     */
     void resetPassword(UserProfile userSsoDetails, IOnResetPassword callback) throws CoachException;

    /**
     * Check whether the user is logged in
     *
     * @param callback - callback
     * @throws CoachException
     */
     void isLoggedIn(IOnIsLoggedIn callback) throws CoachException;

     /**
      * The result is a ServerStatus, whose codes are 0 for NOT_REGISTERED and 1 for REGISTERED.
      */
     CoachResponse<ServerStatus> getServerRegistrationStatus() throws CoachException;

    /**
     * Set the value of additional attributes via list of {@link QuestionAnswers} data object
     *
     * @param assessmentQuestions List of {@link QuestionAnswers}
     * @return AssessmentResult object
     * @throws CoachException
     */
    @Deprecated
    CoachResponse<AssessmentResult> setAssessmentAnswers(List<QuestionAnswers> assessmentQuestions) throws CoachException;

    /**
     * Set the value of additional attributes via a {@link QuestionAnswers} data object
     *
     * @param questionAnswers - QuestionAnswers object
     * @return CoachResponse with an Integer result
     * @throws CoachException
     */
     CoachResponse<Integer> setAssessmentAnswer(QuestionAnswers questionAnswers) throws CoachException;

    /**
     * Retrieve list of assessment answers
     *
     * @return List of Assessment Answers
     * @throws CoachException
     */

    CoachResponse<List<QuestionAnswers>> getAssessmentQuestionAnswers() throws CoachException;

    /**
     * Retrieve the assessment results
     *
     * @return assessment results
     * @throws CoachException
     */

     CoachResponse<AssessmentResult> getLatestAssessmentResults() throws CoachException;

    /**
     * Set the focus types
     *
     * @param focusArea - focusArea
     * @return return {@code true} , if the save was SUCCESS else {@code false}.
     * @throws CoachException
     */
     CoachResponse<Boolean> setFocusMix(FocusMix focusArea) throws CoachException;

    /**
     * Reset dataWarning Message status
     */
     void resetDataWarningMessageStatus();

    /**
     * get dataWarning Message status
     *
     * @return CoachResponse with the data warning status
     */
     CoachResponse<Boolean> isShowDataWarning();

    /**
     * dont show data warning message for this session
     */
     void dontShowDataWarning();

     /**
      * Each measurement is passed with its own unit, so height and weight need not share a unit
      * system.
      */
     CoachResponse<Double> getBMI(double height, UserProfile.HeightUnit heightUnit, double weight, UserProfile.WeightUnit weightUnit) throws CoachException;

     CoachResponse<List<HeightConfig>> getHeightConfigurations() throws CoachException;

     CoachResponse<List<WeightConfig>> getWeightConfigurations() throws CoachException;

     /**
      * Log-in and sign-up providers come from separate calls, so don't assume one list matches the
      * other.
      */
     CoachResponse<List<CoachAuthProvider>> getCoachLogInProviders() throws CoachException;

     CoachResponse<List<CoachAuthProvider>> getCoachSignUpProviders() throws CoachException;

     /**
      * The result is an EmployerLocale, where "no locale" is NONE with code 3.
      */
     CoachResponse<EmployerLocale> getEmployerFieldDisplay() throws CoachException;

     CoachResponse<Boolean> getOptInFieldDisplay() throws CoachException;

     CoachResponse<Integer> getProfileCompletionStatus() throws CoachException;

     CoachResponse<List<String>> getTermsAndConditionsList() throws CoachException;

     CoachResponse<List<UserProfileField>> getUserProfileField() throws CoachException;

     CoachResponse<String> getUserTermsOfUse() throws CoachException;

     CoachResponse<Boolean> isEmailIdRequired() throws CoachException;

     CoachResponse<Boolean> isProfileLocked() throws CoachException;

     CoachResponse<Boolean> isUserReAuthRequired() throws CoachException;

     CoachResponse<Boolean> isValidEmailAddress(String emailAddress) throws CoachException;

     CoachResponse<Boolean> shouldShowTermsOfUse() throws CoachException;

    /**
     * Common API for register call back
     *
     */
     interface IOnRegister extends ICoachCallBack {
        void onRegisterSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Common API for resend email call back
     *
     */
     interface IOnResendEmail extends ICoachCallBack {

        void onResendSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Common API for profile update call back
     *
     */
     interface IOnUpdateProfile extends ICoachCallBack {
        void onUpdateSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Common API for credential validation call back
     *
     */
     interface IOnValidate extends ICoachCallBack {
        void onValidateSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Common API for logIn call back
     *
     */
     interface IOnLogin extends ICoachCallBack {
        void onLoginSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Common API for signUp call back
     *
     */
     interface IOnSignUp extends ICoachCallBack {
        /**
         * Unlike the other callbacks, sign-up success carries a list of profile fields rather than
         * a Boolean. It is the same element type register() accepts.
         */
        void onSignUpSuccess(CoachResponse<List<UserProfileField>> response);
    }

    /**
     * Common API for forgot password call back
     *
     */
     interface IOnForgotPassword extends ICoachCallBack {
        void onForgotPassword(CoachResponse<Boolean> response);
    }

    /**
     * Common API for reset call back
     *
     */
     interface IOnResetPassword extends ICoachCallBack {
        void onResetPassword(CoachResponse<Boolean> response);
    }

    /**
     * Common API for logged-in check call back
     *
     */
     interface IOnIsLoggedIn extends ICoachCallBack {
        void onIsLoggedIn(CoachResponse<Boolean> response);
    }

    /**
     * Common API for logout call back
     *
     */
     interface IOnLogOut extends ICoachCallBack {
        void onLogOut(CoachResponse<Boolean> response);
    }

    /**
     * Enum for server registration status
     */
    enum ServerStatus {
        NOT_REGISTERED(0),
        REGISTERED(1);

        /**
         * Filled once in the static block below. Class initialization finishes before any thread
         * can use the enum, so later concurrent reads of this map see every entry.
         */
        private static HashMap<Integer, ServerStatus> typesByKey = new HashMap<>();
        int key;

        static {
            // Enum constants are built before static initializers run, so values() is complete
            // here. If two constants shared a key, the later one would replace the earlier in the
            // map.
            for (ServerStatus type : values()) {
                typesByKey.put(type.getServerStatusKey(), type);

            }
        }

        ServerStatus(int serverStatus) {
            key = serverStatus;
        }

        public int getServerStatusKey() {
            return key;
        }

        /**
         * Returns null, not an exception, for any code other than 0 or 1. Switching on a null enum
         * throws NullPointerException, so check the result first.
         */
        public static ServerStatus getInstance(int serverStatus) {
            return typesByKey.get(serverStatus);
        }
    }

    /**
     * Enum Type for on-boarding services
     */
     enum FocusCategoryType {
        /**
         * These keys match AssessmentSubCategoryType's EXERCISE to WEIGHT exactly (201 to 205). A
         * focus key resolves there to the constant of the same name.
         */
        EXERCISE(201), NUTRITION(202), SLEEP(203), STRESS(204), WEIGHT(205);
        private static HashMap<Integer, FocusCategoryType> typesByKey = new HashMap<>();

        static {
            for (FocusCategoryType type : FocusCategoryType.values()) {
                typesByKey.put(type.getFocusSpectrumKey(), type);
            }
        }

        int key;

        FocusCategoryType(int focusAreaType) {
            key = focusAreaType;
        }

        public int getFocusSpectrumKey() {
            return key;
        }

        public static FocusCategoryType getInstance(int focusAreaType) {
            return typesByKey.get(focusAreaType);
        }

    }


    /**
     * Enum for answer type
     */
     enum AnswerType {
        /**
         * REFERENCE is 0, so getInstance(0) returns a real value and 0 can't serve as a "missing"
         * marker.
         */
        REFERENCE(0), VALUE(1);

        private static HashMap<Integer, AnswerType> typesByKey = new HashMap<>();

        static {
            for (AnswerType type : AnswerType.values()) {
                typesByKey.put(type.getAnswerTypeKey(), type);
            }
        }

        int key;


        AnswerType(int answerType) {
            key = answerType;
        }

        public int getAnswerTypeKey() {
            return key;
        }

        /**
         * Despite the parameter name, this takes an answer type key. Any value other than 0 or 1
         * gives null.
         */
        public static AnswerType getInstance(int scoreType) {
            return typesByKey.get(scoreType);
        }
    }


    /**
     * Enum Type for on-boarding services
     */
     enum AssessmentSubCategoryType {
        /**
         * Keys fall in three blocks: 101-103, 201-205 and 301-303. The 2xx block reuses
         * FocusCategoryType's numbers, so getInstance(202) here and there both return a constant
         * named NUTRITION.
         */
        SOCIAL_INTERACTION(101), RECEPTIVENESS(102), RESILIENCE(103), EXERCISE(201), NUTRITION(202), SLEEP(203), STRESS(204), WEIGHT(205), CONSCIENTIOUSNESS(301), VALUES_HEALTH(302), HEALTH_LITERACY_LEVEL(303);
        private static HashMap<Integer, AssessmentSubCategoryType> typesByKey = new HashMap<>();

        static {
            for (AssessmentSubCategoryType type : AssessmentSubCategoryType.values()) {
                typesByKey.put(type.getCategoryTypeKey(), type);
            }
        }

        int key;

        AssessmentSubCategoryType(int categoryTypeKey) {
            key = categoryTypeKey;
        }

        public int getCategoryTypeKey() {
            return key;
        }

        public static AssessmentSubCategoryType getInstance(int categoryTypeKey) {
            return typesByKey.get(categoryTypeKey);
        }
    }

    /**
     * Enum Type for on-boarding services
     */
     enum AssessmentCategoryType {
        /**
         * These keys overlap AssessmentSubCategoryType's: FOCUS and SOCIAL_INTERACTION are both
         * 101. A bare int must be looked up in the enum it came from.
         */
        ARCHETYPE(100), FOCUS(101), ENGAGEMENT_MODE(102);
        private static HashMap<Integer, AssessmentCategoryType> typesByKey = new HashMap<>();

        static {
            for (AssessmentCategoryType type : AssessmentCategoryType.values()) {
                typesByKey.put(type.getCategoryTypeKey(), type);
            }
        }

        int key;

        AssessmentCategoryType(int categoryTypeKey) {
            key = categoryTypeKey;
        }

        public int getCategoryTypeKey() {
            return key;
        }

        public static AssessmentCategoryType getInstance(int categoryTypeKey) {
            return typesByKey.get(categoryTypeKey);
        }
    }


    /**
     * Enum for mythical metaphore type
     */
     enum MythicalMetaphoreType {

        /**
         * NONE uses -1, so getInstance(-1) returns NONE while an unlisted code such as 0 or 9
         * returns null.
         */
        NONE(-1), THUNDERBIRD(1), ALUX(2), ABAIA(3), WILL_O_THE_WISP(4), QILIN(5), NAMAZU(6), PHOENIX(7), YETI(8);
        private static HashMap<Integer, MythicalMetaphoreType> typesByKey = new HashMap<>();

        static {
            for (MythicalMetaphoreType type : MythicalMetaphoreType.values()) {
                typesByKey.put(type.getMythicalMetaphoreTypeKey(), type);

            }
        }

        int key;

        MythicalMetaphoreType(int mythicalMetaphoreType) {
            key = mythicalMetaphoreType;
        }

        public int getMythicalMetaphoreTypeKey() {
            return key;
        }

        public static MythicalMetaphoreType getInstance(int mythicalMetaphoreType) {
            return typesByKey.get(mythicalMetaphoreType);
        }
    }


    /**
     * Enum Type for on-boarding services
     */
     enum Archetype {
        /**
         * As with the metaphor enums, NONE is -1 and real values run from 1 to 8. Any other code,
         * 0 included, gives null.
         */
        NONE(-1), THE_EXPLORER(1), THE_GIVER(2), THE_UNSHAKEABLE(3), THE_DREAMER(4), THE_ADVISOR(5), THE_TESTER(6), THE_PLANNER(7), THE_EASY_GO_ER(8);
        private static HashMap<Integer, Archetype> typesByKey = new HashMap<>();

        static {
            for (Archetype type : Archetype.values()) {
                typesByKey.put(type.getArcheTypeKey(), type);

            }
        }

        int key;

        Archetype(int archetype) {
            key = archetype;
        }

        public int getArcheTypeKey() {
            return key;
        }

        public static Archetype getInstance(int archetype) {
            return typesByKey.get(archetype);
        }

    }

    /**
     * Enum Type for on-boarding services
     */
     enum EngagementModeType {
        /**
         * NONE is -1 and real modes run from 1 to 4, so getInstance(0) or getInstance(5) returns
         * null.
         */
        NONE(-1), MASTERING(1), ASPIRING(2), FOCUSING(3), CONTENDING(4);
        private static HashMap<Integer, EngagementModeType> typesByKey = new HashMap<>();

        static {
            for (EngagementModeType type : EngagementModeType.values()) {
                typesByKey.put(type.getEngagementLevelTypeKey(), type);

            }
        }

        int key;

        EngagementModeType(int engagementLevelType) {
            key = engagementLevelType;
        }

        public int getEngagementLevelTypeKey() {
            return key;
        }

        public static EngagementModeType getInstance(int engagementLevelType) {
            return typesByKey.get(engagementLevelType);
        }
    }

    /**
     * Enum for animal metaphore type
     */
     enum AnimalMetaphoreType {

        /**
         * NONE is -1 and real values run from 1 to 8. getInstance(0) returns null, not NONE.
         */
        NONE(-1), GRAY_WOLF(1), DOLPHIN(2), ZEBRA(3), MEERKAT(4), BEAVER(5), FLYING_SQUIRREL(6), ORB_WEAVER_SPIDER(7), JELLYFISH(8);
        private static HashMap<Integer, AnimalMetaphoreType> typesByKey = new HashMap<>();

        static {
            for (AnimalMetaphoreType type : AnimalMetaphoreType.values()) {
                typesByKey.put(type.getAnimalMetaphoreTypeKey(), type);

            }
        }

        int key;

        AnimalMetaphoreType(int animalMetaPhore) {
            key = animalMetaPhore;
        }

        public int getAnimalMetaphoreTypeKey() {
            return key;
        }

        public static AnimalMetaphoreType getInstance(int animalMetaPhore) {
            return typesByKey.get(animalMetaPhore);
        }

    }

    /**
     * Enum to represent different locale support based on Employer
     */
     enum EmployerLocale {

        /**
         * NONE is 3 here, unlike the -1 used by NONE in the other enums. Code testing for "no
         * locale" must compare with NONE rather than look for a negative value.
         */
        US_ENGLISH(1), US_SPANISH(2), NONE(3);
        private static HashMap<Integer, EmployerLocale> typesByKey = new HashMap<>();

        static {
            for (EmployerLocale type : EmployerLocale.values()) {
                typesByKey.put(type.getEmployerLocale(), type);
            }
        }

        int key;

        EmployerLocale(int employerLocale) {
            key = employerLocale;
        }

        public int getEmployerLocale() {
            return key;
        }

        public static EmployerLocale getInstance(int employerLocale) {
            return typesByKey.get(employerLocale);
        }

    }

    /**
     * Enum to represent the supported authentication providers
     */
     enum CoachAuthType {

        /**
         * Only COACH_EMAIL is built with social false, and every other provider is social.
         */
        COACH_EMAIL(1, false), FACEBOOK(2, true), GOOGLE_PLUS(3, true), TWITTER(4, true), SAMSUNG(5, true), MY_MELDATEC(6, true), WEIBO(7, true), WECHAT(8, true), KAKAO(9, true);
        private static HashMap<Integer, CoachAuthType> typesByKey = new HashMap<>();

        static {
            for (CoachAuthType type : CoachAuthType.values()) {
                typesByKey.put(type.getCoachAuthType(), type);
            }
        }

        private final int authType;
        private final boolean social;

        public int getCoachAuthType() {
            return authType;
        }

        public boolean isSocial() {
            return social;
        }

        CoachAuthType(int authType, boolean isSocial) {
            this.authType = authType;
            this.social = isSocial;
        }

        /**
         * Maps every auth type, COACH_EMAIL included, whatever the parameter name suggests. An
         * unlisted code gives null.
         */
        public static CoachAuthType getInstance(int SocialProviderType) {
            return typesByKey.get(SocialProviderType);
        }
    }

}
