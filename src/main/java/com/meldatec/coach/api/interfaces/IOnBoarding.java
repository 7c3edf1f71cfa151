package com.meldatec.coach.api.interfaces;

import android.annotation.SuppressLint;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.FocusMix;
import com.meldatec.coach.api.dataobjects.HeightConfig;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.dataobjects.WeightConfig;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * This interface provides an abstraction to enable onboarding capabilities of users into the Coach platform.
 * It includes registering a new user, using existing credentials to login, and logging out from the Platform.
 * It also provides capabilities for capturing User Profile information into the Coach Platform and retrieving the same later.
 */
public interface IOnBoarding {

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the logIn Request completes (whether successful or unsuccessful). During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    public interface IOnLogin extends ICoachCallBack {
        void onLoginSuccess(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the logOut Request completes (whether successful or unsuccessful). During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     */
    public interface IOnLogOut extends ICoachCallBack {
        void onLogOut(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the signUp Request completes (whether successful or unsuccessful). During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     */
    public interface IOnSignUp extends ICoachCallBack {
        /**
         * Unlike the other callbacks in this interface, sign-up delivers a list of the user's
         * profile fields rather than a Boolean.
         */
        void onSignUpSuccess(CoachResponse<List<UserProfileField>> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to compare the received AuthToken and the logged-in User's email id.
     * During the invocation of its implementation, the Coach service layer would provide the details of the response in the onResponseReceived() method of its base class.
     */
    public interface IOnValidate extends ICoachCallBack {
        void onValidateSuccess(CoachResponse<Boolean> response);
    }


    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the isLoggedIn Request completes (whether successful or unsuccessful). During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnIsLoggedIn extends ICoachCallBack {
        void onIsLoggedIn(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the 'Forgot Password' workflow Request completes (whether successful or unsuccessful).
     * During the invocation of its implementation, the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnForgotPassword extends ICoachCallBack {
        void onForgotPassword(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the 'Reset Password' workflow Request completes (whether successful or unsuccessful).
     * During the invocation of its implementation, the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnResetPassword extends ICoachCallBack {
        void onResetPassword(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to get control
     * back when the 'Register' workflow Request completes (whether successful or unsuccessful).
     * During the invocation of its implementation, the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnRegister extends ICoachCallBack {
        void onRegisterSuccess(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to
     * resend an Email to the user for whatever reason. During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnResendEmail extends ICoachCallBack {
        void onResendSuccess(CoachResponse<Boolean> response);
    }

    /**
     * This interface must be implemented by the Application Host if it wishes to update the UserProfile for whatever reason. During the invocation of its implementation,
     * the Coach Service layer would provide the details of the response in the onResponseReceived() method of its base class.
     *
     */
    interface IOnUpdateProfile extends ICoachCallBack {
        void onUpdateSuccess(CoachResponse<Boolean> response);
    }

    /**
     * Sign-in channels with numeric codes. getCoachAuthType() gives the code and getInstance(int)
     * turns it back into the constant. Codes 1 to 9 are all distinct, so every constant
     * round-trips.
     */
    enum CoachAuthType {
        /**
         * This is the only channel built with social set to false. isSocial() returns true for
         * every other constant.
         */
        COACH_EMAIL(1, false),
        FACEBOOK(2, true),
        GOOGLE_PLUS(3, true),
        TWITTER(4, true),
        SAMSUNG(5, true),
        MY_MELDATEC(6, true),
        WEIBO(7, true),
        WECHAT(8, true),
        KAKAO(9, true);

        /**
         * This suppresses the Android lint hint to use SparseArray for Integer keys. Each lookup
         * boxes the int code into an Integer before hashing.
         */
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, CoachAuthType> authByKey = new HashMap<>();

        static {
            // Enum constructors may not read non-constant static fields, so the map is filled here
            // rather than in the constructor. This block runs after every constant exists. It
            // reads authByKey by simple name, so the field must stay declared above it, because a
            // use before the declaration does not compile. The map is filled once during class
            // initialization and only read afterwards, so concurrent getInstance callers all see
            // the complete map.
            for (CoachAuthType auth : values()) {
                // A repeated code would overwrite the earlier constant here without any error, and
                // that constant could then never come back from getInstance.
                authByKey.put(auth.getCoachAuthType(), auth);
            }
        }

        public int getCoachAuthType() {
            return authType;
        }

        public boolean isSocial() {
            return social;
        }

        private final int authType;
        /**
         * This is the value passed as isSocial in the constructor. It is fixed per constant.
         */
        private final boolean social;

        CoachAuthType(int authType, boolean isSocial) {
            this.authType = authType;
            this.social = isSocial;
        }

        /**
         * This returns null for any code outside 1 to 9, for example 0. Callers must check the
         * result before using it.
         */
        public static CoachAuthType getInstance(final int SocialProviderType) {
            return authByKey.get(SocialProviderType);
        }
    }

    /**
     * Engagement modes use codes 1 to 4, with NONE at -1. getInstance(-1) yields NONE, while an
     * unrecognised code such as 0 or 5 yields null, so "no mode" and "unknown code" stay
     * distinguishable.
     */
    enum EngagementModeType {
        NONE(-1),
        MASTERING(1),
        ASPIRING(2),
        FOCUSING(3),
        CONTENDING(4);
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, EngagementModeType> engagementModeByKey = new HashMap<>();

        static {
            for (EngagementModeType engagement : values()) {
                // The map keeps whatever engagementLevelKey held when the class was initialized.
                engagementModeByKey.put(engagement.getEngagementLevelTypeKey(), engagement);
            }
        }

        public int getEngagementLevelTypeKey() {
            return engagementLevelKey;
        }

        /**
         * This field is not final. getInstance keeps resolving by the value captured at class
         * initialization, even if this field is assigned again later.
         */
        int engagementLevelKey;

        EngagementModeType(int engagementLevelType) {
            this.engagementLevelKey = engagementLevelType;
        }

        /**
         * This returns null for any code other than -1 and 1 to 4.
         */
        public static EngagementModeType getInstance(final int engagementLevelType) {
            return engagementModeByKey.get(engagementLevelType);
        }
    }

    /**
     * Codes are 1 to 8, with NONE at -1. Codes only mean something inside their own enum: 1 is
     * THUNDERBIRD here, GRAY_WOLF in AnimalMetaphoreType and THE_EXPLORER in Archetype.
     */
    enum MythicalMetaphoreType {
        NONE(-1),
        THUNDERBIRD(1),
        ALUX(2),
        ABAIA(3),
        WILL_O_THE_WISP(4),
        QILIN(5),
        NAMAZU(6),
        PHOENIX(7),
        YETI(8);
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, MythicalMetaphoreType> metaphoreByKey = new HashMap<>();

        static {
            for (MythicalMetaphoreType metaphore : values()) {
                metaphoreByKey.put(metaphore.getMythicalMetaphoreTypeKey(), metaphore);
            }
        }

        public int getMythicalMetaphoreTypeKey() {
            return metaphoreKey;
        }

        int metaphoreKey;

        MythicalMetaphoreType(int mythicalMetaphoreType) {
            this.metaphoreKey = mythicalMetaphoreType;
        }

        /**
         * -1 gives NONE. Every code outside -1 and 1 to 8 gives null.
         */
        public static MythicalMetaphoreType getInstance(final int mythicalMetaphoreType) {
            return metaphoreByKey.get(mythicalMetaphoreType);
        }
    }

    /**
     * This follows the same layout as MythicalMetaphoreType: NONE at -1 and eight constants at 1
     * to 8. A code must be decoded with the enum it was written from.
     */
    enum AnimalMetaphoreType {
        NONE(-1),
        GRAY_WOLF(1),
        DOLPHIN(2),
        ZEBRA(3),
        MEERKAT(4),
        BEAVER(5),
        FLYING_SQUIRREL(6),
        ORB_WEAVER_SPIDER(7),
        JELLYFISH(8);
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, AnimalMetaphoreType> animalByKey = new HashMap<>();

        static {
            for (AnimalMetaphoreType metaphore : values()) {
                animalByKey.put(metaphore.getAnimalMetaphoreTypeKey(), metaphore);
            }
        }

        public int getAnimalMetaphoreTypeKey() {
            return animalKey;
        }

        int animalKey;

        AnimalMetaphoreType(int animalMetaPhore) {
            this.animalKey = animalMetaPhore;
        }

        /**
         * This returns null for any code outside -1 and 1 to 8.
         */
        public static AnimalMetaphoreType getInstance(final int animalMetaPhore) {
            return animalByKey.get(animalMetaPhore);
        }
    }

    /**
     * Codes are 1 to 8, with NONE at -1. As with the two metaphor enums, -1 is the only way to get
     * NONE back, and 0 gives null.
     */
    enum Archetype {
        NONE(-1),
        THE_EXPLORER(1),
        THE_GIVER(2),
        THE_UNSHAKEABLE(3),
        THE_DREAMER(4),
        THE_ADVISOR(5),
        THE_TESTER(6),
        THE_PLANNER(7),
        THE_EASY_GO_ER(8);
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, Archetype> archetypeByKey = new HashMap<>();

        static {
            for (Archetype archetype : values()) {
                archetypeByKey.put(archetype.getArcheTypeKey(), archetype);
            }
        }

        public int getArcheTypeKey() {
            return archetypeKey;
        }

        int archetypeKey;

        Archetype(int archetype) {
            this.archetypeKey = archetype;
        }

        /**
         * This returns null for any code outside -1 and 1 to 8.
         */
        public static Archetype getInstance(final int archetype) {
            return archetypeByKey.get(archetype);
        }
    }

    /**
     * Keys 201 to 205 equal those of EXERCISE to WEIGHT in AssessmentSubCategoryType, so a
     * sub-category key converts by value. For example,
     * FocusCategoryType.getInstance(AssessmentSubCategoryType.SLEEP.getCategoryTypeKey()) returns
     * SLEEP (203). A sub-category key outside that range, such as 101, gives null.
     */
    enum FocusCategoryType {
        EXERCISE(201),
        NUTRITION(202),
        SLEEP(203),
        STRESS(204),
        WEIGHT(205);
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, FocusCategoryType> focusByKey = new HashMap<>();

        static {
            for (FocusCategoryType category : values()) {
                focusByKey.put(category.getFocusSpectrumKey(), category);
            }
        }

        public int getFocusSpectrumKey() {
            return focusKey;
        }

        int focusKey;

        FocusCategoryType(int focusAreaType) {
            this.focusKey = focusAreaType;
        }

        /**
         * There is no NONE constant here, so every code outside 201 to 205 returns null.
         */
        public static FocusCategoryType getInstance(final int focusAreaType) {
            return focusByKey.get(focusAreaType);
        }
    }

    /**
     * Keys come in three blocks: 101 to 103, 201 to 205 and 301 to 303. Codes in the gaps, such as
     * 104 or 206, return null from getInstance.
     */
    enum AssessmentSubCategoryType {

        SOCIAL_INTERACTION(101),
        RECEPTIVENESS(102),
        RESILIENCE(103),

        /**
         * These five keys are identical to FocusCategoryType's. If either enum's keys change,
         * conversion by key between the two no longer lines up.
         */
        EXERCISE(201),
        NUTRITION(202),
        SLEEP(203),
        STRESS(204),
        WEIGHT(205),

        CONSCIENTIOUSNESS(301),
        VALUES_HEALTH(302),
        HEALTH_LITERACY_LEVEL(303);

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, AssessmentSubCategoryType> subCategoryByKey = new HashMap<>();

        static {
            for (AssessmentSubCategoryType subCategory : values()) {
                subCategoryByKey.put(subCategory.getCategoryTypeKey(), subCategory);
            }
        }


        public int getCategoryTypeKey() {
            return subCategoryKey;
        }

        int subCategoryKey;

        AssessmentSubCategoryType(int categoryTypeKey) {
            this.subCategoryKey = categoryTypeKey;
        }

        /**
         * This returns null for any code outside the three blocks above.
         */
        public static AssessmentSubCategoryType getInstance(final int categoryTypeKey) {
            return subCategoryByKey.get(categoryTypeKey);
        }
    }

    /**
     * Keys 100 to 102 overlap AssessmentSubCategoryType. 101 is FOCUS here but SOCIAL_INTERACTION
     * there, and 102 is ENGAGEMENT_MODE here but RECEPTIVENESS there. A key must be decoded with
     * the enum it came from.
     */
    enum AssessmentCategoryType {
        ARCHETYPE(100),
        FOCUS(101),
        ENGAGEMENT_MODE(102);

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, AssessmentCategoryType> categoryByKey = new HashMap<>();

        static {
            for (AssessmentCategoryType category : values()) {
                categoryByKey.put(category.getCategoryTypeKey(), category);
            }
        }


        public int getCategoryTypeKey() {
            return categoryKey;
        }

        int categoryKey;

        AssessmentCategoryType(int categoryTypeKey) {
            this.categoryKey = categoryTypeKey;
        }

        /**
         * 100 to 102 are the only codes that resolve. Anything else returns null.
         */
        public static AssessmentCategoryType getInstance(final int categoryTypeKey) {
            return categoryByKey.get(categoryTypeKey);
        }
    }

    /**
     * REFERENCE uses 0, so an int field left at its default decodes to REFERENCE rather than null.
     * Only codes other than 0 and 1 give null.
     */
    enum AnswerType {
        REFERENCE(0),
        VALUE(1);

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, AnswerType> answerByKey = new HashMap<>();

        static {
            for (AnswerType type : values()) {
                answerByKey.put(type.getAnswerTypeKey(), type);
            }
        }


        public int getAnswerTypeKey() {
            return answerKey;
        }

        int answerKey;

        AnswerType(int answerType) {
            this.answerKey = answerType;
        }

        public static AnswerType getInstance(final int scoreType) {
            return answerByKey.get(scoreType);
        }
    }

    /**
     * NOT_REGISTERED uses 0, so an unset int decodes to NOT_REGISTERED. Codes other than 0 and 1
     * give null.
     */
    enum ServerStatus {
        NOT_REGISTERED(0),
        REGISTERED(1);

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, ServerStatus> statusByKey = new HashMap<>();

        static {
            for (ServerStatus status : values()) {
                statusByKey.put(status.getServerStatusKey(), status);
            }
        }

        public int getServerStatusKey() {
            return statusKey;
        }

        int statusKey;

        ServerStatus(int statusKey) {
            this.statusKey = statusKey;
        }

        public static ServerStatus getInstance(final int statusKey) {
            return statusByKey.get(statusKey);
        }
    }

    /**
     * NONE is 3 here, not -1 as in the other enums of this interface. getInstance(-1) returns null
     * for this enum, while getInstance(3) returns NONE.
     */
    enum EmployerLocale {
        US_ENGLISH (1),
        US_SPANISH(2),
        NONE(3);

        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, EmployerLocale> localeByKey =
                new HashMap<>();

        static {
            for (EmployerLocale locale : values()) {
                localeByKey.put(locale.getEmployerLocale(), locale);
            }
        }

        public int getEmployerLocale() {
            return localeKey;
        }

        int localeKey;

        EmployerLocale(int employerLocale) {
            this.localeKey = employerLocale;
        }

        /**
         * This returns null for any code other than 1, 2 and 3.
         */
        public static EmployerLocale getInstance(final int employerLocale) {
            return localeByKey.get(employerLocale);
        }


    }

    /**
     * This method allows the Coach Application Host to enable its end users to login into the Coach platform
     * using their existing social (SNS Media) account, one of the PHR's (Personal Health Records) like Samsung, Google Fit etc.
     * using one of the other pre-approved 'authentication' providers.
     *
     * logIn requests need to be async by nature as it involves communication with the external party for validating the credentials that
     * are being used by the user. If the request is accepted, the user is logged-in into the platform and remembered for subsequent requests
     * to the platform for 'anonymous' user id. Once the request is completed, the IOnLogin callback is invoked to let
     * the caller know the result of the invocation.
     *
     * Since this request is a direct request on the main UI thread, it is expected that the parent activity should support
     * the result based callback invocation based on the <code>Activity#startActivityForResult</code> pattern.
     *
     * @param coachActivity the parent activity that is responsible for handling the onActivityResult callback.
     * @param authProvider the Authentication provider to be used to verify the user credentials
     * @param callback the IOnLogin callback as defined in this interface.
     */
    void logIn(CoachActivity coachActivity, final CoachAuthProvider authProvider, IOnLogin callback) throws CoachException;

    /**
     * This method should be invoked by the Coach Application Host after verifying from the provided credentials. Typically,
     * in case the user login fails via the Social Channels or Personal Health Record apps, the Host would provide to the user another
     * provider (used during Signup) via which she can login to the Coach Platform . This invocation would trigger validation of the 'Emailid'
     * specified by the user (through a '.getValue()' method of the UserProfileField object) against the EmailId returned by the underlying Social
     * Auth provider.
     *
     * @param authProvider      the Authentication provider that is to be used to authenticate the user at the time of signup.
     * @param callback          the interface definition that defines the completion mechanism of the login workflow.
     */
    void validateUserCredentials(final CoachAuthProvider authProvider, IOnValidate callback)
            throws CoachException;

    /**
     * This method logs out the user from the coach platform. It triggers a request to the Coach Platform service APIs
     * to logout and invalidates the session token (if any). It also triggers a logout on the underlying OAuth 2.0 provider
     * based on the user account and provider.
     *
     * @param coachActivity       the parent activity that is responsible for handling the onActivityResult callback.
     * @param callback          the IOnLogOut Callback that will be activated on completion of the logout workflow.
     */
    void logOut(CoachActivity coachActivity, IOnLogOut callback) throws CoachException;

    /**
     * This method returns a Boolean value that represents if the method logIn() has already been invoked before
     * or not. The value returned would depend on prior login (or autoLogin) operations.
     *
     *
     * @param coachActivity    the parent activity that is responsible for handling the onActivityResult callback.
     * @param callback         the IOnIsLoggedIn callback to be implemented to complete the workflow.
     */
    void isLoggedIn(CoachActivity coachActivity, IOnIsLoggedIn callback) throws CoachException;

    /**
     * This method allows the Coach Application Host to enable its end users to signup/register with the Coach platform
     * using their existing social (SNS Media) account, one of the PHR's (Personal Health Records) like Samsung, Google Fit etc.
     * using one of the other pre-approved 'authentication' providers.
     *  It provides and interface callback
     *  'IOnSignUp' that must be implemented to get control after the completion of the registration process.
     *  During the invocation of its implementation, the Host would be provided details of the response in the
     *  onResponseReceived() method of its base class.
     *
     * Since this request is a direct request on the main UI thread, it is expected that the parent activity should support
     * the result based callback invocation based on the <code>Activity#startActivityForResult</code> pattern.
     *
     * Since the request will invoke code in the Authentication providers, the <code>retval</code> early during the workflow
     * would be a {@link CoachResponse} object and not the actual return value from the operation. When the workflow completes,
     * the 'requested' Object will be returned in the ICoachCallBack interface that must be implemented by the Host.
     *
     * @param coachActivity   the parent activity that is responsible for handling the onActivityResult callback.
     * @param authProvider    the Authentication provider that is to bve used to authenticate the user at the time of signup.
     * @param callback        the interface that defines the completion mechanism of the signup workflow. Must not be null.
     */
    void signUp(CoachActivity coachActivity, CoachAuthProvider authProvider, IOnSignUp callback) throws CoachException;

    void register(CoachActivity coachActivity, CoachAuthProvider authProvider, List<UserProfileField> userProfileFields, IOnRegister callback) throws CoachException;

    /**
     * This method should be invoked to fetch the current UserProfile that is available at the Coach Application Host.
     *
     * @return List of UserProfileFields of the current logged in user.
     */
    CoachResponse<List<UserProfileField>> getUserProfileField() throws CoachException;

    /**
     * This method should be invoked to tell the Coach SDK that the ProfileData Warning box should no longer be shown
     * for the loggedInUser.
     *
     */
    void dontShowDataWarning();

    /**
     * This method should be invoked to check if the ProfileData Warning box needs to be shown for the loggedInUser or not.
     * Default return value is 'true'.
     *
     * @return Boolean value indicating the decision.
     */
    CoachResponse<Boolean> isShowDataWarning();

    /**
     * This method should be invoked once the data warning has been displayed to the user. This will reset the state of the
     * DONT_SHOW_AGAIN flag, allowing the user to see the warning yet again.
     *
     */
    void resetDataWarningMessageStatus();

    /**
     * This method must be invoked to figure out if the current Profile Data for the loggedInUser is locked or not.
     * The Host application may choose not to use this method or react differently based on the current lock status.
     *
     * @return the current lock status of the User Profile for the currently logged-in user.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<Boolean> isProfileLocked() throws CoachException;

    /**
     * This method would be invoked to trigger a password reset request for the given user. This request will be an
     * async request that takes as its second parameter, the callback interface 'IOnResetPassword' that must be
     * implemented by the caller to get control back when the request completes.
     *
     * @param userProfile         the User Profile field returned by the 'SignUp' method.
     * @param callback            the callback interface of this method.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    void resetPassword(UserProfile userProfile, final IOnResetPassword callback) throws CoachException;


    /**
     * This method should be invoked to determine whether the currently logged-in user should be reauthenticated based on
     * its state on the server. Typically, this should be called when the user opens the app, to interact with the data
     * services and their related data.
     *
     * Important Note: This needs to be a 'blocking' call as
     * it needs to be determined whether the user needs to login back to the service before any data is fetched from the
     * platform, or marked at the Host Platform layers.
     *
     * A boolean 'true' returned by this call back means a failure.
     *
     * @return false if the platform allows the data operations to the user, true otherwise
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<Boolean> isUserReAuthRequired() throws CoachException;

    /**
     * This method should be invoked to get the User Terms Of Use Message. Typically, this should be called when the user opens the app and navigate to Terms of use Tab,
     * to interact with the data services and their related data.
     *
     * @return Service response for User Terms Of Use message
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<String> getUserTermsOfUse() throws CoachException;

    /**
     * This method should be invoked to determine whether an account exists for the given authentication provider.
     *
     * @param authProvider the Authentication provider to be checked.
     * @return Coach service response indicating whether the account was found.
     *
     */
    CoachResponse<Boolean> isAccountFound(CoachAuthProvider authProvider);

    /**
     * This method should be invoked to determine whether the Employer Email ID field needs to be shown or not.
     *
     * @return Coach service response containing the EmployerLocale for the Employer field display.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<EmployerLocale> getEmployerFieldDisplay() throws CoachException;


    /**
     * This method should be invoked to determine whether the User Is Asked Opt In To Comarketing or not
     *
     * @return Service Response for Opt In Co-MarketingField Display
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<Boolean> getOptInFieldDisplay() throws CoachException;

    /**
     * This method should be invoked to check for the added UserEmail.
     *
     * @return Service Status for Email address needs to entered or not.
     */
    CoachResponse<Boolean> isEmailIdRequired() throws CoachException;


    /**
     * This method should be invoked to determine whether the email address that has been provided by the user is valid.
     *
     *
     * @param email the email address to be validated.
     * @return true if the value is a valid email address, false otherwise.
     *
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<Boolean> isValidEmailAddress(final String email) throws CoachException;

    /**
     * This method should be invoked to determine whether the Terms Of use messages needs ot be shown or not.
     *
     * @return Service Response for Terms Of use screen needs to see or not.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<Boolean> shouldShowTermsOfUse() throws CoachException;

    /**
     * This method should be invoked to get the List of Terms And Conditions message list
     *
     * @return List of Service Response for Terms And Conditions.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<List<String>> getTermsAndConditionsList() throws CoachException;


    /**
     * This method must be invoked to ask the Coach SDK to return it the list of 'CoachAuthProvider'
     * instances backing the 'LogIn' screen.
     *
     * @return list of coach auth definitions applicable for the currently logged-in user.
     * @throws CoachException
     *
     */
    CoachResponse<List<CoachAuthProvider>> getCoachLogInProviders() throws CoachException;

    /**
     * This method must be invoked to ask the Coach SDK to return it the list of 'AuthProvider'
     * instances backing the 'Signup' screen.
     *
     * @return list of auth provider definitions applicable for the currently signed-up user.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<List<CoachAuthProvider>> getCoachSignUpProviders() throws CoachException;

    /**
     * This method must be invoked to ask the Coach SDK to return it the list of Question Answers questions.
     *
     * @return list of assessment questions and their answers.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<List<QuestionAnswers>> getAssessmentQuestionAnswers() throws CoachException;


    /**
     * This method must be invoked to show the progress of the user on assessment and other information
     * @return the progress in current assessment.
     * @throws CoachException
     *
     */
    CoachResponse<Integer> getProfileCompletionStatus() throws CoachException;

    /**
     * This method must be invoked to submit a single assessment answer of the user.
     * @param singleAnswerUserResponse the answer given by the user
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<Integer> setAssessmentAnswer(QuestionAnswers singleAnswerUserResponse) throws CoachException;

    /**
     * this method must be invoked to submit all the assessment answers of the user.
     * @param userResponses the answers given by the user
     * @return the resulting assessment result
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    @Deprecated
    CoachResponse<AssessmentResult> setAssessmentAnswers(List<QuestionAnswers> userResponses) throws CoachException;

    /**
     * This method provides details of the current, latest user assessment results whose AuditTimeStamp and Timestamp are the same.
     *
     * @return the User Assessment Results for the currently logged-in user; could return null.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     *
     */
    CoachResponse<AssessmentResult> getLatestAssessmentResults() throws CoachException;

    /**
     * This method would be used to set the focus mix selected by the user.
     * @param mix the focus mix selected by the user.
     *
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<Boolean> setFocusMix(final FocusMix mix) throws CoachException;

    /**
     * This method is used to get the current Calculated BMI using Unit types and values
     * @throws CoachException
     */
    CoachResponse<Double> getBMI(double heightValue, UserProfile.HeightUnit heightUnit, double weightValue, UserProfile.WeightUnit weightUnit) throws CoachException;

    /**
     * This method is used to get the server status whether it is registered or not registered
     * @throws CoachException
     */
    CoachResponse<ServerStatus> getServerRegistrationStatus() throws CoachException;

    /**
     * This method would be used to return the list of Height Configuration available for coach.
     * @return the list of Height Configuration available for coach.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */

    CoachResponse<List<HeightConfig>> getHeightConfigurations() throws CoachException;

    /**
     * This method would be used to return the list of Weight Configuration available for coach.
     * @return the list of Weight Configuration available for coach.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */

    CoachResponse<List<WeightConfig>> getWeightConfigurations() throws CoachException;

}
