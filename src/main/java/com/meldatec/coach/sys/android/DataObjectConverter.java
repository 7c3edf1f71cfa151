/*
 * Translates values between public types in api.dataobjects and api.interfaces and their
 * counterparts in api.internal. Each toApi method builds the public form by passing an internal
 * constant's key to getInstance, its name to valueOf, or the internal object to a public
 * constructor. Each toInternal method goes back by key, by name, or through toInternal() on the
 * public object. Every method except wrapCoachResponse returns null for a null argument, and the
 * list methods apply the single-value converters element by element, keeping size and order. The
 * class keeps no state, so its static methods can be called in any order.
 */
package com.meldatec.coach.sys.android;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.Answer;
import com.meldatec.coach.api.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.dataobjects.Article;
import com.meldatec.coach.api.dataobjects.ArticleCategory;
import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.dataobjects.Badge;
import com.meldatec.coach.api.dataobjects.BadgeInfo;
import com.meldatec.coach.api.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.dataobjects.FocusItem;
import com.meldatec.coach.api.dataobjects.FocusMix;
import com.meldatec.coach.api.dataobjects.HeightConfig;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryItem;
import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.dataobjects.JournalItemProperty;
import com.meldatec.coach.api.dataobjects.LevelInfo;
import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.dataobjects.NewsFeed;
import com.meldatec.coach.api.dataobjects.Notification;
import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PointsInfo;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramFilterDetails;
import com.meldatec.coach.api.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.dataobjects.ProgramReview;
import com.meldatec.coach.api.dataobjects.ProgramReviewAndRating;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.dataobjects.RewardsInfo;
import com.meldatec.coach.api.dataobjects.SliderTrackerItem;
import com.meldatec.coach.api.dataobjects.StaticTrackerItem;
import com.meldatec.coach.api.dataobjects.TrackerBreatheTimerItem;
import com.meldatec.coach.api.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.api.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.api.dataobjects.TrackerRadioItem;
import com.meldatec.coach.api.dataobjects.TrackerSetTimerItem;
import com.meldatec.coach.api.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.api.dataobjects.WeightConfig;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenges;
import com.meldatec.coach.api.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.INotifications;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.api.internal.dataobjects.ActivityTracker.CalculationCategory;
import com.meldatec.coach.api.internal.dataobjects.ActivityTracker.ContentEval;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.internal.dataobjects.ArticleDetail;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramUserReview;
import com.meldatec.coach.api.internal.dataobjects.RegularJournalEntry;
import com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer;
import com.meldatec.coach.api.internal.dataobjects.TrackerCalculator;
import com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox;
import com.meldatec.coach.api.internal.dataobjects.TrackerCounter;
import com.meldatec.coach.api.internal.dataobjects.TrackerInput;
import com.meldatec.coach.api.internal.dataobjects.TrackerJournal;
import com.meldatec.coach.api.internal.dataobjects.TrackerRadio;
import com.meldatec.coach.api.internal.dataobjects.TrackerScale;
import com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer;
import com.meldatec.coach.api.internal.dataobjects.TrackerText;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.Gender;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.HeightUnit;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.WeightUnit;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.internal.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.internal.interfaces.IHealthLibrary.ArticleCategoryType;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard.AvatarType;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard.ChallengeRequestType;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard.ChallengeStatus;
import com.meldatec.coach.api.internal.interfaces.ILeaderboard.LeaderboardSortType;
import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard.JournalEntryType;
import com.meldatec.coach.api.internal.interfaces.IMenuAndDashboard.MotivationStatus;
import com.meldatec.coach.api.internal.interfaces.INotifications.NotificationType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.AnimalMetaphoreType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.AnswerType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.Archetype;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.CoachAuthType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.EmployerLocale;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.EngagementModeType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.FocusCategoryType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.MythicalMetaphoreType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.ServerStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ActivityTrackerType;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.MultiMediaType;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanActivityStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramFilterType;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramRank;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramType;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no fields and no constructor, so Java gives it a public no-argument one. An
 * instance carries nothing, and every method is reached statically.
 */
public class DataObjectConverter {
    /**
     * Builds a response whose payload type T may differ from w's, so a response holding an
     * internal object can be re-wrapped around that object's public form, for example the result
     * of toApiPlan. The error code and bonus points come from w. Any other state w holds is not
     * read here. w must be non-null because its getters are called without a check, while item
     * goes to create as given, null included.
     */
    public static <T> CoachResponse<T> wrapCoachResponse(CoachResponse<?> w, T item) {
        // The response is created first and then has w's error code and bonus points set on it, so
        // those two values on the result are w's, not defaults.
        final CoachResponse<T> o = CoachResponse.create(item);
        o.setCoachErrorCode(w.getCoachErrorCode());
        o.setBonusPoints(w.getBonusPoints());
        return o;
    }

    /**
     * Converts by key rather than by identity: the internal constant's getActivityTrackerType()
     * value is handed to the public type's getInstance. The two enum-like types therefore stay
     * linked only while their key values match.
     */
    public static IProgramsAndPlans.ActivityTrackerType toApiActivityTrackerType(ActivityTrackerType i) {
        return i == null ? null : IProgramsAndPlans.ActivityTrackerType.getInstance(i.getActivityTrackerType());
    }

    /**
     * Reverse of toApiActivityTrackerType over the same getActivityTrackerType() key. A constant
     * sent out and back is looked up once on each side by that key.
     */
    public static ActivityTrackerType toInternalActivityTrackerType(IProgramsAndPlans.ActivityTrackerType a) {
        return a == null ? null : ActivityTrackerType.getInstance(a.getActivityTrackerType());
    }

    /**
     * MultiMediaType is keyed through a getter named getActivityTrackerType() on both sides. New
     * constants must carry the same key on the internal and the public MultiMediaType for this
     * pair to find them.
     */
    public static IProgramsAndPlans.MultiMediaType toApiMultiMediaType(MultiMediaType i) {
        return i == null ? null : IProgramsAndPlans.MultiMediaType.getInstance(i.getActivityTrackerType());
    }

    /**
     * Uses the same getActivityTrackerType() key as toApiMultiMediaType, read here from the public
     * value and passed to the internal getInstance.
     */
    public static MultiMediaType toInternalMultiMediaType(IProgramsAndPlans.MultiMediaType a) {
        return a == null ? null : MultiMediaType.getInstance(a.getActivityTrackerType());
    }

    /**
     * Plan-activity statuses are matched through getPlanActivityStatus(). A null status passes
     * through as null, so optional status fields can be converted without a prior check.
     */
    public static IProgramsAndPlans.PlanActivityStatus toApiPlanActivityStatus(PlanActivityStatus i) {
        return i == null ? null : IProgramsAndPlans.PlanActivityStatus.getInstance(i.getPlanActivityStatus());
    }

    /**
     * Reverse direction over the same getPlanActivityStatus() key.
     */
    public static PlanActivityStatus toInternalPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus a) {
        return a == null ? null : PlanActivityStatus.getInstance(a.getPlanActivityStatus());
    }

    /**
     * Plan statuses are matched by their getPlanStatus() key. toInternalPlanStatuses reuses the
     * reverse method below for each list element.
     */
    public static IProgramsAndPlans.PlanStatus toApiPlanStatus(PlanStatus i) {
        return i == null ? null : IProgramsAndPlans.PlanStatus.getInstance(i.getPlanStatus());
    }

    public static PlanStatus toInternalPlanStatus(IProgramsAndPlans.PlanStatus a) {
        return a == null ? null : PlanStatus.getInstance(a.getPlanStatus());
    }

    /**
     * Filter types are matched by getProgramFilterType(). toInternalProgramFilterTypes calls the
     * reverse method below once per element.
     */
    public static IProgramsAndPlans.ProgramFilterType toApiProgramFilterType(ProgramFilterType i) {
        return i == null ? null : IProgramsAndPlans.ProgramFilterType.getInstance(i.getProgramFilterType());
    }

    public static ProgramFilterType toInternalProgramFilterType(IProgramsAndPlans.ProgramFilterType a) {
        return a == null ? null : ProgramFilterType.getInstance(a.getProgramFilterType());
    }

    /**
     * Ranks are matched by getProgramRank(). toApiProgramRanks and toInternalProgramRanks run this
     * pair over whole lists.
     */
    public static IProgramsAndPlans.ProgramRank toApiProgramRank(ProgramRank i) {
        return i == null ? null : IProgramsAndPlans.ProgramRank.getInstance(i.getProgramRank());
    }

    public static ProgramRank toInternalProgramRank(IProgramsAndPlans.ProgramRank a) {
        return a == null ? null : ProgramRank.getInstance(a.getProgramRank());
    }

    /**
     * Program types are matched by their getProgramType() key, in both directions.
     */
    public static IProgramsAndPlans.ProgramType toApiProgramType(ProgramType i) {
        return i == null ? null : IProgramsAndPlans.ProgramType.getInstance(i.getProgramType());
    }

    public static ProgramType toInternalProgramType(IProgramsAndPlans.ProgramType a) {
        return a == null ? null : ProgramType.getInstance(a.getProgramType());
    }

    /**
     * Program statuses are matched by their getProgramStatus() key, in both directions.
     */
    public static IProgramsAndPlans.ProgramStatus toApiProgramStatus(ProgramStatus i) {
        return i == null ? null : IProgramsAndPlans.ProgramStatus.getInstance(i.getProgramStatus());
    }

    public static ProgramStatus toInternalProgramStatus(IProgramsAndPlans.ProgramStatus a) {
        return a == null ? null : ProgramStatus.getInstance(a.getProgramStatus());
    }

    /**
     * The onboarding constants from here on are matched the same way, each through its own key
     * getter: here getAnimalMetaphoreTypeKey().
     */
    public static IOnBoarding.AnimalMetaphoreType toApiAnimalMetaphoreType(AnimalMetaphoreType i) {
        return i == null ? null : IOnBoarding.AnimalMetaphoreType.getInstance(i.getAnimalMetaphoreTypeKey());
    }

    public static AnimalMetaphoreType toInternalAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType a) {
        return a == null ? null : AnimalMetaphoreType.getInstance(a.getAnimalMetaphoreTypeKey());
    }

    /**
     * Mythical metaphor types use getMythicalMetaphoreTypeKey() as their shared key.
     */
    public static IOnBoarding.MythicalMetaphoreType toApiMythicalMetaphoreType(MythicalMetaphoreType i) {
        return i == null ? null : IOnBoarding.MythicalMetaphoreType.getInstance(i.getMythicalMetaphoreTypeKey());
    }

    public static MythicalMetaphoreType toInternalMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType a) {
        return a == null ? null : MythicalMetaphoreType.getInstance(a.getMythicalMetaphoreTypeKey());
    }

    /**
     * Onboarding answer types use getAnswerTypeKey(). The OnBoarding in the method names sets them
     * apart from other answer-related methods in this class.
     */
    public static IOnBoarding.AnswerType toApiOnBoardingAnswerType(AnswerType i) {
        return i == null ? null : IOnBoarding.AnswerType.getInstance(i.getAnswerTypeKey());
    }

    public static AnswerType toInternalOnBoardingAnswerType(IOnBoarding.AnswerType a) {
        return a == null ? null : AnswerType.getInstance(a.getAnswerTypeKey());
    }

    /**
     * Archetypes are matched through getArcheTypeKey().
     */
    public static IOnBoarding.Archetype toApiArchetype(Archetype i) {
        return i == null ? null : IOnBoarding.Archetype.getInstance(i.getArcheTypeKey());
    }

    public static Archetype toInternalArchetype(IOnBoarding.Archetype a) {
        return a == null ? null : Archetype.getInstance(a.getArcheTypeKey());
    }

    /**
     * Focus categories are matched through a getter named getFocusSpectrumKey(). The
     * health-library ArticleCategoryType pair further down calls a getter of the same name on its
     * own types.
     */
    public static IOnBoarding.FocusCategoryType toApiFocusCategoryType(FocusCategoryType i) {
        return i == null ? null : IOnBoarding.FocusCategoryType.getInstance(i.getFocusSpectrumKey());
    }

    public static FocusCategoryType toInternalFocusCategoryType(IOnBoarding.FocusCategoryType a) {
        return a == null ? null : FocusCategoryType.getInstance(a.getFocusSpectrumKey());
    }

    /**
     * Auth types are matched through getCoachAuthType().
     */
    public static IOnBoarding.CoachAuthType toApiCoachAuthType(CoachAuthType i) {
        return i == null ? null : IOnBoarding.CoachAuthType.getInstance(i.getCoachAuthType());
    }

    public static CoachAuthType toInternalCoachAuthType(IOnBoarding.CoachAuthType a) {
        return a == null ? null : CoachAuthType.getInstance(a.getCoachAuthType());
    }

    /**
     * Engagement modes are matched through getEngagementLevelTypeKey(), in both directions.
     */
    public static IOnBoarding.EngagementModeType toApiEngagementModeType(EngagementModeType i) {
        return i == null ? null : IOnBoarding.EngagementModeType.getInstance(i.getEngagementLevelTypeKey());
    }

    public static EngagementModeType toInternalEngagementModeType(IOnBoarding.EngagementModeType a) {
        return a == null ? null : EngagementModeType.getInstance(a.getEngagementLevelTypeKey());
    }

    /**
     * Converts toward the public type only, reading the internal constant's getServerStatusKey()
     * value.
     */
    public static IOnBoarding.ServerStatus toApiServerStatus(ServerStatus i) {
        return i == null ? null : IOnBoarding.ServerStatus.getInstance(i.getServerStatusKey());
    }

    /**
     * Converts toward the public type only, with getEmployerLocale() as the key passed to the
     * public getInstance.
     */
    public static IOnBoarding.EmployerLocale toApiEmployerLocale(EmployerLocale i) {
        return i == null ? null : IOnBoarding.EmployerLocale.getInstance(i.getEmployerLocale());
    }

    /**
     * Journal entry types from the menu and dashboard interface are matched through
     * getJournalType().
     */
    public static IMenuAndDashboard.JournalEntryType toApiMenuJournalEntryType(JournalEntryType i) {
        return i == null ? null : IMenuAndDashboard.JournalEntryType.getInstance(i.getJournalType());
    }

    public static JournalEntryType toInternalMenuJournalEntryType(IMenuAndDashboard.JournalEntryType a) {
        return a == null ? null : JournalEntryType.getInstance(a.getJournalType());
    }

    /**
     * Motivation statuses are matched through getMotivationStatus().
     */
    public static IMenuAndDashboard.MotivationStatus toApiMotivationStatus(MotivationStatus i) {
        return i == null ? null : IMenuAndDashboard.MotivationStatus.getInstance(i.getMotivationStatus());
    }

    public static MotivationStatus toInternalMotivationStatus(IMenuAndDashboard.MotivationStatus a) {
        return a == null ? null : MotivationStatus.getInstance(a.getMotivationStatus());
    }

    /**
     * Article category types are keyed by getFocusSpectrumKey(). Both directions name their
     * parameter i even though the reverse one receives a public value.
     */
    public static IHealthLibrary.ArticleCategoryType toApiArticleCategoryType(ArticleCategoryType i) {
        return i == null ? null : IHealthLibrary.ArticleCategoryType.getInstance(i.getFocusSpectrumKey());
    }

    public static ArticleCategoryType toInternalArticleCategoryType(IHealthLibrary.ArticleCategoryType i) {
        return i == null ? null : ArticleCategoryType.getInstance(i.getFocusSpectrumKey());
    }

    /**
     * Notification types are matched through getNotificationTypeKey().
     */
    public static INotifications.NotificationType toApiNotificationType(NotificationType i) {
        return i == null ? null : INotifications.NotificationType.getInstance(i.getNotificationTypeKey());
    }

    public static NotificationType toInternalNotificationType(INotifications.NotificationType a) {
        return a == null ? null : NotificationType.getInstance(a.getNotificationTypeKey());
    }

    /**
     * ContentEval is nested in ActivityTracker on both sides. Its constants are matched through a
     * getter named getCoachAuthType().
     */
    public static ActivityTracker.ContentEval toApiContentEval(ContentEval i) {
        return i == null ? null : ActivityTracker.ContentEval.getInstance(i.getCoachAuthType());
    }

    public static ContentEval toInternalContentEval(ActivityTracker.ContentEval a) {
        return a == null ? null : ContentEval.getInstance(a.getCoachAuthType());
    }

    /**
     * Calculation categories, also nested in ActivityTracker, are matched through
     * getCalculationCategory().
     */
    public static ActivityTracker.CalculationCategory toApiCalculationCategory(CalculationCategory i) {
        return i == null ? null : ActivityTracker.CalculationCategory.getInstance(i.getCalculationCategory());
    }

    public static CalculationCategory toInternalCalculationCategory(ActivityTracker.CalculationCategory a) {
        return a == null ? null : CalculationCategory.getInstance(a.getCalculationCategory());
    }

    /**
     * JournalEntryItem and TrackerInputItem each nest their own EditType, so each gets its own
     * pair of converters. The internal EditType is written fully qualified because the short name
     * JournalEntryItem refers to the imported public class. The key is getEditType().
     */
    public static JournalEntryItem.EditType toApiJournalEntryEditType(com.meldatec.coach.api.internal.dataobjects.JournalEntryItem.EditType i) {
        return i == null ? null : JournalEntryItem.EditType.getInstance(i.getEditType());
    }

    public static com.meldatec.coach.api.internal.dataobjects.JournalEntryItem.EditType toInternalJournalEntryEditType(JournalEntryItem.EditType a) {
        return a == null ? null : com.meldatec.coach.api.internal.dataobjects.JournalEntryItem.EditType.getInstance(a.getEditType());
    }

    /**
     * Same scheme as the journal EditType pair, for the EditType nested in TrackerInputItem, again
     * through getEditType().
     */
    public static TrackerInputItem.EditType toApiTrackerInputItemEditType(com.meldatec.coach.api.internal.dataobjects.TrackerInputItem.EditType i) {
        return i == null ? null : TrackerInputItem.EditType.getInstance(i.getEditType());
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerInputItem.EditType toInternalTrackerInputItemEditType(TrackerInputItem.EditType a) {
        return a == null ? null : com.meldatec.coach.api.internal.dataobjects.TrackerInputItem.EditType.getInstance(a.getEditType());
    }

    /**
     * Unlike the key-based converters above, this pairs constants by name(): the internal
     * constant's name goes to the public type's valueOf. Both types must declare identically
     * spelled constants, and renaming a constant on one side alone breaks the match. Keys and
     * declaration order play no part.
     */
    public static UserProfile.Gender toApiUserProfileGender(Gender i) {
        return i == null ? null : UserProfile.Gender.valueOf(i.name());
    }

    /**
     * Reverse name match: the public Gender constant's name() picks the internal constant of that
     * name.
     */
    public static Gender toInternalUserProfileGender(UserProfile.Gender a) {
        return a == null ? null : Gender.valueOf(a.name());
    }

    /**
     * Height units are paired by constant name through valueOf, in both directions, as Gender is.
     */
    public static UserProfile.HeightUnit toApiHeightUnit(HeightUnit i) {
        return i == null ? null : UserProfile.HeightUnit.valueOf(i.name());
    }

    public static HeightUnit toInternalHeightUnit(UserProfile.HeightUnit a) {
        return a == null ? null : HeightUnit.valueOf(a.name());
    }

    /**
     * Weight units are paired by constant name through valueOf, in both directions.
     */
    public static UserProfile.WeightUnit toApiWeightUnit(WeightUnit i) {
        return i == null ? null : UserProfile.WeightUnit.valueOf(i.name());
    }

    public static WeightUnit toInternalWeightUnit(UserProfile.WeightUnit a) {
        return a == null ? null : WeightUnit.valueOf(a.name());
    }

    /**
     * Picks the public wrapper from the runtime class of i. The ten instanceof tests run top to
     * bottom, and the first match is cast and handed to its dedicated toApiTracker method. An
     * object matching none of them, such as a plain internal ActivityTracker, goes to the public
     * ActivityTracker constructor and comes out as the base public type. Because the first match
     * wins, a new tracker class that extends one of these would have to be tested before its
     * parent.
     */
    public static ActivityTracker toApiActivityTracker(com.meldatec.coach.api.internal.dataobjects.ActivityTracker i) {
        return i == null ? null :
            i instanceof TrackerBreatheTimer ? toApiTrackerBreatheTimer((TrackerBreatheTimer) i) :
            i instanceof TrackerCalculator ? toApiTrackerCalculator((TrackerCalculator) i) :
            i instanceof TrackerCheckBox ? toApiTrackerCheckBox((TrackerCheckBox) i) :
            i instanceof TrackerCounter ? toApiTrackerCounter((TrackerCounter) i) :
            i instanceof TrackerInput ? toApiTrackerInput((TrackerInput) i) :
            i instanceof TrackerJournal ? toApiTrackerJournal((TrackerJournal) i) :
            i instanceof TrackerRadio ? toApiTrackerRadio((TrackerRadio) i) :
            i instanceof TrackerScale ? toApiTrackerScale((TrackerScale) i) :
            i instanceof TrackerSetTimer ? toApiTrackerSetTimer((TrackerSetTimer) i) :
            i instanceof TrackerText ? toApiTrackerText((TrackerText) i) :
            new ActivityTracker(i);
    }

    /**
     * Needs no type tests: toInternal() is an instance method, so the runtime class of the public
     * tracker decides how it turns back into an internal one.
     */
    public static com.meldatec.coach.api.internal.dataobjects.ActivityTracker toInternalActivityTracker(ActivityTracker a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Single answers are wrapped through the public Answer constructor, which takes the internal
     * object. toApiAnswers and toInternalAnswers reuse this pair per element.
     */
    public static Answer toApiAnswer(com.meldatec.coach.api.internal.dataobjects.Answer i) {
        return i == null ? null : new Answer(i);
    }

    /**
     * Turning a public Answer back is left to its own toInternal(). The result is whatever that
     * method returns.
     */
    public static com.meldatec.coach.api.internal.dataobjects.Answer toInternalAnswer(Answer a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Archetype info follows the constructor and toInternal() pattern in both directions.
     */
    public static ArcheTypeInfo toApiArcheTypeInfo(com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo i) {
        return i == null ? null : new ArcheTypeInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo toInternalArcheTypeInfo(ArcheTypeInfo a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Internal ArticleDetail objects go to toApiArticleDetail, so a detailed article keeps its
     * public detail type even when it arrives inside a plain Article list through toApiArticles.
     * Because that branch is returned as an Article, the public ArticleDetail must be a subtype of
     * the public Article.
     */
    public static Article toApiArticle(com.meldatec.coach.api.internal.dataobjects.Article i) {
        return i == null ? null :
            i instanceof ArticleDetail ? toApiArticleDetail((ArticleDetail) i) :
            new Article(i);
    }

    /**
     * No subtype test is needed here: the public object's own toInternal() is dispatched on its
     * runtime class.
     */
    public static com.meldatec.coach.api.internal.dataobjects.Article toInternalArticle(Article a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Same dispatch as toApiArticle: ArticleCategoryDetail instances become public detail objects,
     * and anything else becomes a public ArticleCategory. The public detail type is therefore a
     * subtype of the public ArticleCategory.
     */
    public static ArticleCategory toApiArticleCategory(com.meldatec.coach.api.internal.dataobjects.ArticleCategory i) {
        return i == null ? null :
            i instanceof ArticleCategoryDetail ? toApiArticleCategoryDetail((ArticleCategoryDetail) i) :
            new ArticleCategory(i);
    }
    /**
     * The public return type is written fully qualified because the import binds the short name
     * ArticleCategoryDetail to the internal class.
     */
    public static com.meldatec.coach.api.dataobjects.ArticleCategoryDetail toApiArticleCategoryDetail(ArticleCategoryDetail i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.ArticleCategoryDetail(i);
    }

    /**
     * Also written fully qualified: ArticleDetail on its own names the imported internal class.
     */
    public static com.meldatec.coach.api.dataobjects.ArticleDetail toApiArticleDetail(ArticleDetail i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.ArticleDetail(i);
    }

    /**
     * Assessment results are converted toward the public type only, through its constructor.
     */
    public static AssessmentResult toApiAssessmentResult(com.meldatec.coach.api.internal.dataobjects.AssessmentResult i) {
        return i == null ? null : new AssessmentResult(i);
    }

    /**
     * Badges follow the constructor and toInternal() pair, and toApiBadges and toInternalBadges
     * apply it per element.
     */
    public static Badge toApiBadge(com.meldatec.coach.api.internal.dataobjects.Badge i) {
        return i == null ? null : new Badge(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.Badge toInternalBadge(Badge a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Badge info is converted in both directions through the constructor and toInternal().
     */
    public static BadgeInfo toApiBadgeInfo(com.meldatec.coach.api.internal.dataobjects.BadgeInfo i) {
        return i == null ? null : new BadgeInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.BadgeInfo toInternalBadgeInfo(BadgeInfo a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Coach objects follow the constructor and toInternal() pair. toApiMeldatecCoaches applies the
     * toApi side to lists.
     */
    public static MeldatecCoach toApiMeldatecCoach(com.meldatec.coach.api.internal.dataobjects.MeldatecCoach i) {
        return i == null ? null : new MeldatecCoach(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.MeldatecCoach toInternalMeldatecCoach(MeldatecCoach a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Auth providers are wrapped through the public constructor, and toApiCoachAuthProviders
     * reuses this per element.
     */
    public static CoachAuthProvider toApiCoachAuthProvider(com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider i) {
        return i == null ? null : new CoachAuthProvider(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider toInternalCoachAuthProvider(CoachAuthProvider a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Converts the coach user profile toward the public type only.
     */
    public static CoachUserProfile toApiCoachUserProfile(com.meldatec.coach.api.internal.dataobjects.CoachUserProfile i){
        return i == null ? null : new CoachUserProfile(i);
    }

    /**
     * Engagement mode info follows the constructor and toInternal() pattern in both directions.
     */
    public static EngagementModeInfo toApiEngagementModeInfo(com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo i) {
        return i == null ? null : new EngagementModeInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo toInternalEngagementModeInfo(EngagementModeInfo a) {
        return a == null ? null : a.toInternal();
    }
    
    /**
     * Focus items are converted one at a time here, and toApiFocusItems and toInternalFocusItems
     * build on this pair.
     */
    public static FocusItem toApiFocusItem(com.meldatec.coach.api.internal.dataobjects.FocusItem i) {
        return i == null ? null : new FocusItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.FocusItem toInternalFocusItem(FocusItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Focus mixes follow the constructor and toInternal() pattern in both directions.
     */
    public static FocusMix toApiFocusMix(com.meldatec.coach.api.internal.dataobjects.FocusMix i) {
        return i == null ? null : new FocusMix(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.FocusMix toInternalFocusMix(FocusMix a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Height configs are converted toward the public type only. toApiHeightConfigs applies this to
     * lists.
     */
    public static HeightConfig toApiHeightConfig(com.meldatec.coach.api.internal.dataobjects.HeightConfig i) {
        return i == null ? null : new HeightConfig(i);
    }

    /**
     * RegularJournalEntry instances go to toApiRegularJournalEntry and keep their public subtype.
     * Other entries become plain public JournalEntry objects, so the public RegularJournalEntry
     * must be a subtype of the public JournalEntry.
     */
    public static JournalEntry toApiJournalEntry(com.meldatec.coach.api.internal.dataobjects.JournalEntry i) {
        return i == null ? null :
            i instanceof RegularJournalEntry ? toApiRegularJournalEntry((RegularJournalEntry) i) :
            new JournalEntry(i);
    }

    /**
     * The public entry's own toInternal() decides the internal class, so a public regular entry is
     * handled by its own override, if it has one.
     */
    public static com.meldatec.coach.api.internal.dataobjects.JournalEntry toInternalJournalEntry(JournalEntry a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Journal entry items follow the constructor and toInternal() pair. The list versions come
     * further down.
     */
    public static JournalEntryItem toApiJournalEntryItem(com.meldatec.coach.api.internal.dataobjects.JournalEntryItem i) {
        return i == null ? null : new JournalEntryItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.JournalEntryItem toInternalJournalEntryItem(JournalEntryItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Journal entry type info is converted toward the public type only.
     */
    public static JournalEntryTypeInfo toApiJournalEntryTypeInfo(com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo i) {
        return i == null ? null : new JournalEntryTypeInfo(i);
    }

    /**
     * Journal item properties follow the constructor and toInternal() pattern, and both list
     * methods reuse it.
     */
    public static JournalItemProperty toApiJournalItemProperty(com.meldatec.coach.api.internal.dataobjects.JournalItemProperty i) {
        return i == null ? null : new JournalItemProperty(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.JournalItemProperty toInternalJournalItemProperty(JournalItemProperty a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Level info is converted in both directions through the constructor and toInternal().
     */
    public static LevelInfo toApiLevelInfo(com.meldatec.coach.api.internal.dataobjects.LevelInfo i) {
        return i == null ? null : new LevelInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.LevelInfo toInternalLevelInfo(LevelInfo a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Motivations are converted in both directions. toApiMotivations covers lists in the public
     * direction only.
     */
    public static Motivation toApiMotivation(com.meldatec.coach.api.internal.dataobjects.Motivation i) {
        return i == null ? null : new Motivation(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.Motivation toInternalMotivation(Motivation a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * News feeds are converted toward the public type only.
     */
    public static NewsFeed toApiNewsFeed(com.meldatec.coach.api.internal.dataobjects.NewsFeed i) {
        return i == null ? null : new NewsFeed(i);
    }

    /**
     * Notifications are converted toward the public type only, one by one here and per element in
     * toApiNotifications.
     */
    public static Notification toApiNotification(com.meldatec.coach.api.internal.dataobjects.Notification i) {
        return i == null ? null : new Notification(i);
    }

    /**
     * Internal PlanDetails objects are routed to toApiPlanDetails, and other plans become public
     * Plan objects. A mixed list passed to toApiPlans therefore keeps each element's detail level.
     */
    public static Plan toApiPlan(com.meldatec.coach.api.internal.dataobjects.Plan i) {
        return i == null ? null :
            i instanceof PlanDetails ? toApiPlanDetails((PlanDetails) i) :
            new Plan(i);
    }

    /**
     * Dispatches through toInternal() on the public plan. Given a public PlanDetails, this yields
     * its internal form typed only as Plan.
     */
    public static com.meldatec.coach.api.internal.dataobjects.Plan toInternalPlan(Plan a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Plan activity details follow the constructor and toInternal() pair, reused by both list
     * methods.
     */
    public static PlanActivityDetails toApiPlanActivityDetails(com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails i) {
        return i == null ? null : new PlanActivityDetails(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails toInternalPlanActivityDetails(PlanActivityDetails a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public PlanDetails directly, with no subtype test. toApiPlan reaches here for
     * detail objects, and toApiPlanDetailsList calls it for every element.
     */
    public static com.meldatec.coach.api.dataobjects.PlanDetails toApiPlanDetails(PlanDetails i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.PlanDetails(i);
    }

    /**
     * Typed as internal PlanDetails, so the public PlanDetails.toInternal() must declare that
     * narrower return type. toInternalPlan on the same object returns the same result typed as
     * Plan.
     */
    public static PlanDetails toInternalPlanDetails(com.meldatec.coach.api.dataobjects.PlanDetails a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Points info is converted in both directions through the constructor and toInternal().
     */
    public static PointsInfo toApiPointsInfo(com.meldatec.coach.api.internal.dataobjects.PointsInfo i) {
        return i == null ? null : new PointsInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.PointsInfo toInternalPointsInfo(PointsInfo a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * ProgramDetails instances go to toApiProgramDetails and keep their public subtype, and
     * anything else becomes a public Program.
     */
    public static Program toApiProgram(com.meldatec.coach.api.internal.dataobjects.Program i) {
        return i == null ? null :
            i instanceof ProgramDetails ? toApiProgramDetails((ProgramDetails) i) :
            new Program(i);
    }

    /**
     * Uses the public program's own toInternal(), so detail objects are handled by their own
     * class.
     */
    public static com.meldatec.coach.api.internal.dataobjects.Program toInternalProgram(Program a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public ProgramDetails without any further type test.
     */
    public static com.meldatec.coach.api.dataobjects.ProgramDetails toApiProgramDetails(ProgramDetails i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.ProgramDetails(i);
    }

    /**
     * Returns the internal detail type, relying on the public ProgramDetails.toInternal()
     * declaring it.
     */
    public static ProgramDetails toInternalProgramDetails(com.meldatec.coach.api.dataobjects.ProgramDetails a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Filter details are converted toward the public type only. toApiProgramFilterDetailsList
     * applies this per element.
     */
    public static ProgramFilterDetails toApiProgramFilterDetails(com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails i) {
        return i == null ? null : new ProgramFilterDetails(i);
    }

    /**
     * Plan activity responses are converted toward the public type only.
     */
    public static ProgramPlanActivityResponse toApiProgramPlanActivityResponse(com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse i) {
        return i == null ? null : new ProgramPlanActivityResponse(i);
    }

    /**
     * Program reviews follow the constructor and toInternal() pair, reused by toApiProgramReviews
     * and toInternalProgramReviews.
     */
    public static ProgramReview toApiProgramReview(com.meldatec.coach.api.internal.dataobjects.ProgramReview i) {
        return i == null ? null : new ProgramReview(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.ProgramReview toInternalProgramReview(ProgramReview a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Same two-way choice as toApiProgram, written on one line: ProgramReviewAndRatingDetails
     * instances keep their public detail type, and others become a plain public
     * ProgramReviewAndRating.
     */
    public static ProgramReviewAndRating toApiProgramReviewAndRating(com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating i) {
        return i == null ? null : i instanceof ProgramReviewAndRatingDetails ? toApiProgramReviewAndRatingDetails((ProgramReviewAndRatingDetails) i) : new ProgramReviewAndRating(i);
    }

    /**
     * Dispatches through toInternal() on the public review-and-rating object.
     */
    public static com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating toInternalProgramReviewAndRating(ProgramReviewAndRating a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public detail form with no further type test.
     */
    public static com.meldatec.coach.api.dataobjects.ProgramReviewAndRatingDetails toApiProgramReviewAndRatingDetails(ProgramReviewAndRatingDetails i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.ProgramReviewAndRatingDetails(i);
    }

    /**
     * Converts toward the internal type only, through the public object's toInternal().
     */
    public static ProgramUserReview toInternalProgramUserReview(com.meldatec.coach.api.dataobjects.ProgramUserReview a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Question answers are wrapped through the public constructor. toApiQuestionAnswerList applies
     * this per element.
     */
    public static QuestionAnswers toApiQuestionAnswers(com.meldatec.coach.api.internal.dataobjects.QuestionAnswers i) {
        return i == null ? null : new QuestionAnswers(i);
    }

    /**
     * Overloaded: a single QuestionAnswers argument picks this method, while a List argument picks
     * the list version of the same name further down. Java chooses between them by the static type
     * of the argument.
     */
    public static com.meldatec.coach.api.internal.dataobjects.QuestionAnswers toInternalQuestionAnswers(QuestionAnswers a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Reached from toApiJournalEntry for internal RegularJournalEntry objects, and callable
     * directly when the caller already holds that type.
     */
    public static com.meldatec.coach.api.dataobjects.RegularJournalEntry toApiRegularJournalEntry(RegularJournalEntry i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.RegularJournalEntry(i);
    }

    /**
     * Rewards info is converted in both directions through the constructor and toInternal().
     */
    public static RewardsInfo toApiRewardsInfo(com.meldatec.coach.api.internal.dataobjects.RewardsInfo i) {
        return i == null ? null : new RewardsInfo(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.RewardsInfo toInternalRewardsInfo(RewardsInfo a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Slider tracker items follow the constructor and toInternal() pattern.
     */
    public static SliderTrackerItem toApiSliderTrackerItem(com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem i) {
        return i == null ? null : new SliderTrackerItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem toInternalSliderTrackerItem(SliderTrackerItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Static tracker items follow the constructor and toInternal() pattern.
     */
    public static StaticTrackerItem toApiStaticTrackerItem(com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem i) {
        return i == null ? null : new StaticTrackerItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.StaticTrackerItem toInternalStaticTrackerItem(StaticTrackerItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * One of the ten targets of the dispatch in toApiActivityTracker. It can also be called
     * directly with an internal breathe timer.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerBreatheTimer toApiTrackerBreatheTimer(TrackerBreatheTimer i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerBreatheTimer(i);
    }

    /**
     * Breathe timer items follow the constructor and toInternal() pair, reused by both list
     * methods.
     */
    public static TrackerBreatheTimerItem toApiTrackerBreatheTimerItem(com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem i) {
        return i == null ? null : new TrackerBreatheTimerItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem toInternalTrackerBreatheTimerItem(TrackerBreatheTimerItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Reached from toApiActivityTracker for calculator trackers, and builds the public calculator
     * from the internal one.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerCalculator toApiTrackerCalculator(TrackerCalculator i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerCalculator(i);
    }

    /**
     * Builds the public checkbox tracker. The checkbox items inside have their own converters just
     * below.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerCheckBox toApiTrackerCheckBox(TrackerCheckBox i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerCheckBox(i);
    }

    /**
     * Checkbox items follow the constructor and toInternal() pair, reused by both list methods.
     */
    public static TrackerCheckBoxItem toApiTrackerCheckBoxItem(com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem i) {
        return i == null ? null : new TrackerCheckBoxItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem toInternalTrackerCheckBoxItem(TrackerCheckBoxItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public counter tracker for the dispatch in toApiActivityTracker.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerCounter toApiTrackerCounter(TrackerCounter i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerCounter(i);
    }

    /**
     * Counter items follow the constructor and toInternal() pair.
     */
    public static TrackerCounterItem toApiTrackerCounterItem(com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem i) {
        return i == null ? null : new TrackerCounterItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem toInternalTrackerCounterItem(TrackerCounterItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public input tracker. Its items are converted singly or as lists of lists further
     * down.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerInput toApiTrackerInput(TrackerInput i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerInput(i);
    }

    /**
     * Input items follow the constructor and toInternal() pair. The nested list converters end up
     * here for each item.
     */
    public static TrackerInputItem toApiTrackerInputItem(com.meldatec.coach.api.internal.dataobjects.TrackerInputItem i) {
        return i == null ? null : new TrackerInputItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerInputItem toInternalTrackerInputItem(TrackerInputItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public journal tracker for the activity tracker dispatch.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerJournal toApiTrackerJournal(TrackerJournal i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerJournal(i);
    }

    /**
     * Builds the public radio tracker for the activity tracker dispatch.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerRadio toApiTrackerRadio(TrackerRadio i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerRadio(i);
    }

    /**
     * Radio items follow the constructor and toInternal() pair.
     */
    public static TrackerRadioItem toApiTrackerRadioItem(com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem i) {
        return i == null ? null : new TrackerRadioItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem toInternalTrackerRadioItem(TrackerRadioItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public scale tracker for the activity tracker dispatch.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerScale toApiTrackerScale(TrackerScale i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerScale(i);
    }

    /**
     * Builds the public set-timer tracker for the activity tracker dispatch.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerSetTimer toApiTrackerSetTimer(TrackerSetTimer i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerSetTimer(i);
    }

    /**
     * Set-timer items follow the constructor and toInternal() pair, reused by both list methods.
     */
    public static TrackerSetTimerItem toApiTrackerSetTimerItem(com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem i) {
        return i == null ? null : new TrackerSetTimerItem(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem toInternalTrackerSetTimerItem(TrackerSetTimerItem a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Builds the public text tracker, the last of the ten dispatch targets.
     */
    public static com.meldatec.coach.api.dataobjects.TrackerText toApiTrackerText(TrackerText i) {
        return i == null ? null : new com.meldatec.coach.api.dataobjects.TrackerText(i);
    }

    /**
     * User badge details are converted toward the public type only.
     */
    public static UserBadgeDetails toApiUserBadgeDetails(com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails i) {
        return i == null ? null : new UserBadgeDetails(i);
    }

    /**
     * Converts a public profile toward the internal type only, through its toInternal().
     */
    public static com.meldatec.coach.api.internal.dataobjects.UserProfile toInternalUserProfile(UserProfile a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Weight configs are converted toward the public type only. toApiWeightConfigs covers lists.
     */
    public static WeightConfig toApiWeightConfig(com.meldatec.coach.api.internal.dataobjects.WeightConfig i) {
        return i == null ? null : new WeightConfig(i);
    }

    /**
     * Each list converter below follows this shape. A null list gives null, an empty list gives a
     * new empty ArrayList, and otherwise each element is converted in order into a new list of the
     * same size. For example, [plain article, article detail, null] becomes [public Article,
     * public ArticleDetail, null], size 3. The source list is only read, not changed.
     */
    public static List<Article> toApiArticles(List<com.meldatec.coach.api.internal.dataobjects.Article> l) {
        // r stays null unless the input exists, so callers get null back for null input rather
        // than an empty list.
        List<Article> r = null;
        if (l != null) {
            // Capacity is set to the input size, so the ArrayList holds every element without
            // growing.
            r = new ArrayList<Article>(l.size());
            // Elements go through toApiArticle, so the detail-type dispatch applies to each
            // element on its own, and a null element yields a null entry.
            for (com.meldatec.coach.api.internal.dataobjects.Article i : l)
                r.add(toApiArticle(i));
        }
        return r;
    }

    /**
     * Reverse of toApiArticles. Each element's own toInternal() chooses its internal class, so
     * detail objects stay detailed.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.Article> toInternalArticles(List<Article> l) {
        List<com.meldatec.coach.api.internal.dataobjects.Article> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.Article>(l.size());
            for (Article a : l)
                r.add(toInternalArticle(a));
        }
        return r;
    }

    /**
     * Focus items are converted per element through toApiFocusItem. Null elements stay null and
     * duplicates become separate public objects, since each call constructs a new one.
     */
    public static List<FocusItem> toApiFocusItems(List<com.meldatec.coach.api.internal.dataobjects.FocusItem> l) {
        List<FocusItem> r = null;
        if (l != null) {
            r = new ArrayList<FocusItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.FocusItem i : l)
                r.add(toApiFocusItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for focus item lists, keeping order and null entries.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.FocusItem> toInternalFocusItems(List<FocusItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.FocusItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.FocusItem>(l.size());
            for (FocusItem a : l)
                r.add(toInternalFocusItem(a));
        }
        return r;
    }

    /**
     * Journal entry items are converted in order, one toApiJournalEntryItem call each.
     */
    public static List<JournalEntryItem> toApiJournalEntryItems(List<com.meldatec.coach.api.internal.dataobjects.JournalEntryItem> l) {
        List<JournalEntryItem> r = null;
        if (l != null) {
            r = new ArrayList<JournalEntryItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.JournalEntryItem i : l)
                r.add(toApiJournalEntryItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for journal entry item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.JournalEntryItem> toInternalJournalEntryItems(List<JournalEntryItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.JournalEntryItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.JournalEntryItem>(l.size());
            for (JournalEntryItem a : l)
                r.add(toInternalJournalEntryItem(a));
        }
        return r;
    }

    /**
     * Journal item properties are converted in order into a list of the same size.
     */
    public static List<JournalItemProperty> toApiJournalItemProperties(List<com.meldatec.coach.api.internal.dataobjects.JournalItemProperty> l) {
        List<JournalItemProperty> r = null;
        if (l != null) {
            r = new ArrayList<JournalItemProperty>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.JournalItemProperty i : l)
                r.add(toApiJournalItemProperty(i));
        }
        return r;
    }

    /**
     * Reverse conversion for journal item property lists, through each element's toInternal().
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.JournalItemProperty> toInternalJournalItemProperties(List<JournalItemProperty> l) {
        List<com.meldatec.coach.api.internal.dataobjects.JournalItemProperty> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.JournalItemProperty>(l.size());
            for (JournalItemProperty a : l)
                r.add(toInternalJournalItemProperty(a));
        }
        return r;
    }

    /**
     * Each element goes through toApiActivityTracker, so a mixed list of breathe timers, counters
     * and so on comes back with each matching public subtype in the same position.
     */
    public static List<ActivityTracker> toApiActivityTrackers(List<com.meldatec.coach.api.internal.dataobjects.ActivityTracker> l) {
        List<ActivityTracker> r = null;
        if (l != null) {
            r = new ArrayList<ActivityTracker>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.ActivityTracker i : l)
                r.add(toApiActivityTracker(i));
        }
        return r;
    }

    /**
     * Reverse conversion for tracker lists. Each public tracker's own toInternal() picks its
     * internal class.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.ActivityTracker> toInternalActivityTrackers(List<ActivityTracker> l) {
        List<com.meldatec.coach.api.internal.dataobjects.ActivityTracker> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.ActivityTracker>(l.size());
            for (ActivityTracker a : l)
                r.add(toInternalActivityTracker(a));
        }
        return r;
    }

    /**
     * Plan activity details are converted in order into a list of the same size.
     */
    public static List<PlanActivityDetails> toApiPlanActivityDetailsList(List<com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails> l) {
        List<PlanActivityDetails> r = null;
        if (l != null) {
            r = new ArrayList<PlanActivityDetails>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails i : l)
                r.add(toApiPlanActivityDetails(i));
        }
        return r;
    }

    /**
     * Reverse conversion for plan activity detail lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails> toInternalPlanActivityDetailsList(List<PlanActivityDetails> l) {
        List<com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails>(l.size());
            for (PlanActivityDetails a : l)
                r.add(toInternalPlanActivityDetails(a));
        }
        return r;
    }

    /**
     * Calls toApiPlanDetails directly for each element, with no dispatch, since every element is
     * already typed as internal PlanDetails.
     */
    public static List<com.meldatec.coach.api.dataobjects.PlanDetails> toApiPlanDetailsList(List<PlanDetails> l) {
        List<com.meldatec.coach.api.dataobjects.PlanDetails> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.dataobjects.PlanDetails>(l.size());
            for (PlanDetails a : l)
                r.add(toApiPlanDetails(a));
        }
        return r;
    }

    /**
     * Reverse conversion typed as internal PlanDetails throughout, relying on the narrower
     * toInternal() of the public PlanDetails.
     */
    public static List<PlanDetails> toInternalPlanDetailsList(List<com.meldatec.coach.api.dataobjects.PlanDetails> l) {
        List<PlanDetails> r = null;
        if (l != null) {
            r = new ArrayList<PlanDetails>(l.size());
            for (com.meldatec.coach.api.dataobjects.PlanDetails a : l)
                r.add(toInternalPlanDetails(a));
        }
        return r;
    }

    /**
     * Ranks are converted by key per element. A null rank in the input stays null in the output.
     */
    public static List<IProgramsAndPlans.ProgramRank> toApiProgramRanks(List<ProgramRank> l) {
        List<IProgramsAndPlans.ProgramRank> r = null;
        if (l != null) {
            r = new ArrayList<IProgramsAndPlans.ProgramRank>(l.size());
            for (ProgramRank i : l)
                r.add(toApiProgramRank(i));
        }
        return r;
    }

    /**
     * Reverse conversion of rank lists by key.
     */
    public static List<ProgramRank> toInternalProgramRanks(List<IProgramsAndPlans.ProgramRank> l) {
        List<ProgramRank> r = null;
        if (l != null) {
            r = new ArrayList<ProgramRank>(l.size());
            for (IProgramsAndPlans.ProgramRank a : l)
                r.add(toInternalProgramRank(a));
        }
        return r;
    }

    /**
     * Program reviews are converted in order into a list of the same size.
     */
    public static List<ProgramReview> toApiProgramReviews(List<com.meldatec.coach.api.internal.dataobjects.ProgramReview> l) {
        List<ProgramReview> r = null;
        if (l != null) {
            r = new ArrayList<ProgramReview>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.ProgramReview i : l)
                r.add(toApiProgramReview(i));
        }
        return r;
    }

    /**
     * Reverse conversion for program review lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.ProgramReview> toInternalProgramReviews(List<ProgramReview> l) {
        List<com.meldatec.coach.api.internal.dataobjects.ProgramReview> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.ProgramReview>(l.size());
            for (ProgramReview a : l)
                r.add(toInternalProgramReview(a));
        }
        return r;
    }

    /**
     * Answers are converted per element through toApiAnswer.
     */
    public static List<Answer> toApiAnswers(List<com.meldatec.coach.api.internal.dataobjects.Answer> l) {
        List<Answer> r = null;
        if (l != null) {
            r = new ArrayList<Answer>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Answer i : l)
                r.add(toApiAnswer(i));
        }
        return r;
    }

    /**
     * Reverse conversion for answer lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.Answer> toInternalAnswers(List<Answer> l) {
        List<com.meldatec.coach.api.internal.dataobjects.Answer> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.Answer>(l.size());
            for (Answer a : l)
                r.add(toInternalAnswer(a));
        }
        return r;
    }

    /**
     * Breathe timer items are converted in order, one constructor call each.
     */
    public static List<TrackerBreatheTimerItem> toApiTrackerBreatheTimerItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem> l) {
        List<TrackerBreatheTimerItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerBreatheTimerItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem i : l)
                r.add(toApiTrackerBreatheTimerItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for breathe timer item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem> toInternalTrackerBreatheTimerItems(List<TrackerBreatheTimerItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem>(l.size());
            for (TrackerBreatheTimerItem a : l)
                r.add(toInternalTrackerBreatheTimerItem(a));
        }
        return r;
    }

    /**
     * Checkbox items are converted in order into a list of the same size.
     */
    public static List<TrackerCheckBoxItem> toApiTrackerCheckBoxItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem> l) {
        List<TrackerCheckBoxItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerCheckBoxItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem i : l)
                r.add(toApiTrackerCheckBoxItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for checkbox item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem> toInternalTrackerCheckBoxItems(List<TrackerCheckBoxItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem>(l.size());
            for (TrackerCheckBoxItem a : l)
                r.add(toInternalTrackerCheckBoxItem(a));
        }
        return r;
    }

    /**
     * Counter items are converted in order into a list of the same size.
     */
    public static List<TrackerCounterItem> toApiTrackerCounterItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem> l) {
        List<TrackerCounterItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerCounterItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem i : l)
                r.add(toApiTrackerCounterItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for counter item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem> toInternalTrackerCounterItems(List<TrackerCounterItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem>(l.size());
            for (TrackerCounterItem a : l)
                r.add(toInternalTrackerCounterItem(a));
        }
        return r;
    }

    /**
     * Input items are converted in order. This is also the inner step of
     * toApiTrackerInputItemLists.
     */
    public static List<TrackerInputItem> toApiTrackerInputItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem> l) {
        List<TrackerInputItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerInputItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerInputItem i : l)
                r.add(toApiTrackerInputItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for input item lists, and the inner step of
     * toInternalTrackerInputItemLists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem> toInternalTrackerInputItems(List<TrackerInputItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem>(l.size());
            for (TrackerInputItem a : l)
                r.add(toInternalTrackerInputItem(a));
        }
        return r;
    }

    /**
     * Converts a list of lists by running toApiTrackerInputItems on each inner list. The outer and
     * inner null rules both apply, so [[a, b], null, []] becomes [[A, B], null, []], and a null
     * outer list gives null.
     */
    public static List<List<TrackerInputItem>> toApiTrackerInputItemLists(List<List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem>> l) {
        List<List<TrackerInputItem>> r = null;
        if (l != null) {
            r = new ArrayList<List<TrackerInputItem>>(l.size());
            // Each inner list gets its own new ArrayList, so the result shares no list objects
            // with the input.
            for (List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem> i : l)
                r.add(toApiTrackerInputItems(i));
        }
        return r;
    }

    /**
     * Reverse of the nested conversion: inner lists go through toInternalTrackerInputItems, so
     * null inner lists and null items are kept in place.
     */
    public static List<List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem>> toInternalTrackerInputItemLists(List<List<TrackerInputItem>> l) {
        List<List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem>> r = null;
        if (l != null) {
            r = new ArrayList<List<com.meldatec.coach.api.internal.dataobjects.TrackerInputItem>>(l.size());
            for (List<TrackerInputItem> a : l)
                r.add(toInternalTrackerInputItems(a));
        }
        return r;
    }

    /**
     * Radio items are converted in order into a list of the same size.
     */
    public static List<TrackerRadioItem> toApiTrackerRadioItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem> l) {
        List<TrackerRadioItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerRadioItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem i : l)
                r.add(toApiTrackerRadioItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for radio item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem> toInternalTrackerRadioItems(List<TrackerRadioItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem>(l.size());
            for (TrackerRadioItem a : l)
                r.add(toInternalTrackerRadioItem(a));
        }
        return r;
    }

    /**
     * Set-timer items are converted in order into a list of the same size.
     */
    public static List<TrackerSetTimerItem> toApiTrackerSetTimerItems(List<com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem> l) {
        List<TrackerSetTimerItem> r = null;
        if (l != null) {
            r = new ArrayList<TrackerSetTimerItem>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem i : l)
                r.add(toApiTrackerSetTimerItem(i));
        }
        return r;
    }

    /**
     * Reverse conversion for set-timer item lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem> toInternalTrackerSetTimerItems(List<TrackerSetTimerItem> l) {
        List<com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem>(l.size());
            for (TrackerSetTimerItem a : l)
                r.add(toInternalTrackerSetTimerItem(a));
        }
        return r;
    }

    /**
     * Badges are converted per element, with null entries kept.
     */
    public static List<Badge> toApiBadges(List<com.meldatec.coach.api.internal.dataobjects.Badge> l) {
        List<Badge> r = null;
        if (l != null) {
            r = new ArrayList<Badge>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Badge i : l)
                r.add(toApiBadge(i));
        }
        return r;
    }

    /**
     * Reverse conversion for badge lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.Badge> toInternalBadges(List<Badge> l) {
        List<com.meldatec.coach.api.internal.dataobjects.Badge> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.Badge>(l.size());
            for (Badge a : l)
                r.add(toInternalBadge(a));
        }
        return r;
    }

    /**
     * Each category goes through toApiArticleCategory, so detail categories keep their public
     * detail type within the list.
     */
    public static List<ArticleCategory> toApiArticleCategories(List<com.meldatec.coach.api.internal.dataobjects.ArticleCategory> l) {
        List<ArticleCategory> r = null;
        if (l != null) {
            r = new ArrayList<ArticleCategory>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.ArticleCategory i : l)
                r.add(toApiArticleCategory(i));
        }
        return r;
    }

    /**
     * Motivations are converted toward the public type only, in order.
     */
    public static List<Motivation> toApiMotivations(List<com.meldatec.coach.api.internal.dataobjects.Motivation> l) {
        List<Motivation> r = null;
        if (l != null) {
            r = new ArrayList<Motivation>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Motivation i : l)
                r.add(toApiMotivation(i));
        }
        return r;
    }

    /**
     * Coach lists are converted toward the public type only.
     */
    public static List<MeldatecCoach> toApiMeldatecCoaches(List<com.meldatec.coach.api.internal.dataobjects.MeldatecCoach> l) {
        List<MeldatecCoach> r = null;
        if (l != null) {
            r = new ArrayList<MeldatecCoach>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.MeldatecCoach i : l)
                r.add(toApiMeldatecCoach(i));
        }
        return r;
    }

    /**
     * Each entry goes through toApiJournalEntry, so regular entries keep their public subtype in
     * the list.
     */
    public static List<JournalEntry> toApiJournalEntries(List<com.meldatec.coach.api.internal.dataobjects.JournalEntry> l) {
        List<JournalEntry> r = null;
        if (l != null) {
            r = new ArrayList<JournalEntry>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.JournalEntry i : l)
                r.add(toApiJournalEntry(i));
        }
        return r;
    }

    /**
     * Journal entry type infos are converted toward the public type only.
     */
    public static List<JournalEntryTypeInfo> toApiJournalEntryTypeInfos(List<com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo> l) {
        List<JournalEntryTypeInfo> r = null;
        if (l != null) {
            r = new ArrayList<JournalEntryTypeInfo>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo i : l)
                r.add(toApiJournalEntryTypeInfo(i));
        }
        return r;
    }

    /**
     * Notifications are converted in order into a list of the same size.
     */
    public static List<Notification> toApiNotifications(List<com.meldatec.coach.api.internal.dataobjects.Notification> l) {
        List<Notification> r = null;
        if (l != null) {
            r = new ArrayList<Notification>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Notification i : l)
                r.add(toApiNotification(i));
        }
        return r;
    }

    /**
     * Auth providers are converted in order into a list of the same size.
     */
    public static List<CoachAuthProvider> toApiCoachAuthProviders(List<com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider> l) {
        List<CoachAuthProvider> r = null;
        if (l != null) {
            r = new ArrayList<CoachAuthProvider>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider i : l)
                r.add(toApiCoachAuthProvider(i));
        }
        return r;
    }

    /**
     * Named with a List suffix, unlike its reverse, which shares the name
     * toInternalQuestionAnswers with the single-value method and is told apart only by parameter
     * type.
     */
    public static List<QuestionAnswers> toApiQuestionAnswerList(List<com.meldatec.coach.api.internal.dataobjects.QuestionAnswers> l) {
        List<QuestionAnswers> r = null;
        if (l != null) {
            r = new ArrayList<QuestionAnswers>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.QuestionAnswers i : l)
                r.add(toApiQuestionAnswers(i));
        }
        return r;
    }

    /**
     * List overload of toInternalQuestionAnswers. Inside the loop, each element has the static
     * type QuestionAnswers, so the call resolves to the single-value overload, not back to this
     * method.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.QuestionAnswers> toInternalQuestionAnswers(List<QuestionAnswers> l) {
        List<com.meldatec.coach.api.internal.dataobjects.QuestionAnswers> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.QuestionAnswers>(l.size());
            for (QuestionAnswers a : l)
                r.add(toInternalQuestionAnswers(a));
        }
        return r;
    }

    /**
     * Weight configs are converted toward the public type only, in order.
     */
    public static List<WeightConfig> toApiWeightConfigs(List<com.meldatec.coach.api.internal.dataobjects.WeightConfig> l) {
        List<WeightConfig> r = null;
        if (l != null) {
            r = new ArrayList<WeightConfig>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.WeightConfig i : l)
                r.add(toApiWeightConfig(i));
        }
        return r;
    }

    /**
     * Height configs are converted toward the public type only, in order.
     */
    public static List<HeightConfig> toApiHeightConfigs(List<com.meldatec.coach.api.internal.dataobjects.HeightConfig> l) {
        List<HeightConfig> r = null;
        if (l != null) {
            r = new ArrayList<HeightConfig>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.HeightConfig i : l)
                r.add(toApiHeightConfig(i));
        }
        return r;
    }

    /**
     * Each program goes through toApiProgram, so ProgramDetails elements come back as public
     * ProgramDetails in the same positions.
     */
    public static List<Program> toApiPrograms(List<com.meldatec.coach.api.internal.dataobjects.Program> l) {
        List<Program> r = null;
        if (l != null) {
            r = new ArrayList<Program>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Program i : l)
                r.add(toApiProgram(i));
        }
        return r;
    }

    /**
     * Filter details are converted toward the public type only, in order.
     */
    public static List<ProgramFilterDetails> toApiProgramFilterDetailsList(List<com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails> l) {
        List<ProgramFilterDetails> r = null;
        if (l != null) {
            r = new ArrayList<ProgramFilterDetails>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails i : l)
                r.add(toApiProgramFilterDetails(i));
        }
        return r;
    }

    /**
     * Public plan statuses are converted by key into internal ones, with null entries kept.
     */
    public static List<PlanStatus> toInternalPlanStatuses(List<IProgramsAndPlans.PlanStatus> l) {
        List<PlanStatus> r = null;
        if (l != null) {
            r = new ArrayList<PlanStatus>(l.size());
            for (IProgramsAndPlans.PlanStatus a : l)
                r.add(toInternalPlanStatus(a));
        }
        return r;
    }

    /**
     * Public filter types are converted by key into internal ones, with null entries kept.
     */
    public static List<ProgramFilterType> toInternalProgramFilterTypes(List<IProgramsAndPlans.ProgramFilterType> l) {
        List<ProgramFilterType> r = null;
        if (l != null) {
            r = new ArrayList<ProgramFilterType>(l.size());
            for (IProgramsAndPlans.ProgramFilterType a : l)
                r.add(toInternalProgramFilterType(a));
        }
        return r;
    }

    /**
     * Each plan goes through toApiPlan, so detail plans keep their public detail type.
     */
    public static List<Plan> toApiPlans(List<com.meldatec.coach.api.internal.dataobjects.Plan> l) {
        List<Plan> r = null;
        if (l != null) {
            r = new ArrayList<Plan>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.Plan i : l)
                r.add(toApiPlan(i));
        }
        return r;
    }

    /**
     * Profile fields follow the constructor and toInternal() pair.
     */
    public static UserProfileField toApiUserProfileField(com.meldatec.coach.api.internal.dataobjects.UserProfileField i) {
        return i == null ? null : new UserProfileField(i);
    }

    public static com.meldatec.coach.api.internal.dataobjects.UserProfileField toInternalUserProfileField(UserProfileField a) {
        return a == null ? null : a.toInternal();
    }

    /**
     * Profile fields are converted in order into a list of the same size.
     */
    public static List<UserProfileField> toApiUserProfileFields(List<com.meldatec.coach.api.internal.dataobjects.UserProfileField> l) {
        List<UserProfileField> r = null;
        if (l != null) {
            r = new ArrayList<UserProfileField>(l.size());
            for (com.meldatec.coach.api.internal.dataobjects.UserProfileField i : l)
                r.add(toApiUserProfileField(i));
        }
        return r;
    }

    /**
     * Reverse conversion for profile field lists.
     */
    public static List<com.meldatec.coach.api.internal.dataobjects.UserProfileField> toInternalUserProfileFields(List<UserProfileField> l) {
        List<com.meldatec.coach.api.internal.dataobjects.UserProfileField> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.internal.dataobjects.UserProfileField>(l.size());
            for (UserProfileField a : l)
                r.add(toInternalUserProfileField(a));
        }
        return r;
    }

    /**
     * Field keys are paired by constant name through valueOf rather than by a key getter. Both
     * Field types must spell their constants identically.
     */
    public static UserProfileField.Field toApiUserProfileFieldKey(com.meldatec.coach.api.internal.dataobjects.UserProfileField.Field i) {
        return i == null ? null : UserProfileField.Field.valueOf(i.name());
    }

    /**
     * Reverse name match for field keys.
     */
    public static com.meldatec.coach.api.internal.dataobjects.UserProfileField.Field toInternalUserProfileFieldKey(UserProfileField.Field a) {
        return a == null ? null : com.meldatec.coach.api.internal.dataobjects.UserProfileField.Field.valueOf(a.name());
    }

    /**
     * Field types are also paired by constant name, so a rename on one side alone breaks the
     * match.
     */
    public static UserProfileField.Type toApiUserProfileFieldType(com.meldatec.coach.api.internal.dataobjects.UserProfileField.Type i) {
        return i == null ? null : UserProfileField.Type.valueOf(i.name());
    }

    /**
     * Reverse name match for field types.
     */
    public static com.meldatec.coach.api.internal.dataobjects.UserProfileField.Type toInternalUserProfileFieldType(UserProfileField.Type a) {
        return a == null ? null : com.meldatec.coach.api.internal.dataobjects.UserProfileField.Type.valueOf(a.name());
    }

    /**
     * Leaderboard challenge statuses are matched through getChallengeStatus(), in both directions.
     */
    public static ILeaderboard.ChallengeStatus toApiChallengeStatus(ChallengeStatus i) {
        return i == null ? null : ILeaderboard.ChallengeStatus.getInstance(i.getChallengeStatus());
    }

    public static ChallengeStatus toInternalChallengeStatus(ILeaderboard.ChallengeStatus a) {
        return a == null ? null : ChallengeStatus.getInstance(a.getChallengeStatus());
    }

    /**
     * Converts toward the internal type only, keyed by getChallengeRequestType().
     */
    public static ChallengeRequestType toInternalChallengeRequestType(ILeaderboard.ChallengeRequestType a) {
        return a == null ? null : ChallengeRequestType.getInstance(a.getChallengeRequestType());
    }

    /**
     * Avatar types are matched through getAvatarName(), which serves as the lookup key for
     * getInstance.
     */
    public static ILeaderboard.AvatarType toApiAvatarType(AvatarType i) {
        return i == null ? null : ILeaderboard.AvatarType.getInstance(i.getAvatarName());
    }

    /**
     * Reverse avatar lookup by the same getAvatarName() value.
     */
    public static  AvatarType toInternalAvatarType(ILeaderboard.AvatarType a) {
        return a == null ? null : AvatarType.getInstance(a.getAvatarName());
    }

    /**
     * Converts a public sort type toward the internal one only, through getLeaderboardSortType().
     * The parameter is named i here even though it holds the public value.
     */
    public static LeaderboardSortType toInternalLeaderboardSortType(ILeaderboard.LeaderboardSortType i) {
        return i == null ? null : LeaderboardSortType.getInstance(i.getLeaderboardSortType());
    }

    /**
     * Challenges are converted in order through toApiChallenge. That method is declared after this
     * one, which makes no difference in Java.
     */
    public static List<com.meldatec.coach.api.dataobjects.leaderboards.Challenge> toApiChallengeList(List<Challenge> l) {
        List<com.meldatec.coach.api.dataobjects.leaderboards.Challenge> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.dataobjects.leaderboards.Challenge>(l.size());
            for (Challenge c : l) {
                r.add(toApiChallenge(c));
            }
        }
        return r;
    }

    /**
     * Wraps a single internal challenge in the public leaderboards Challenge through its
     * constructor.
     */
    public static com.meldatec.coach.api.dataobjects.leaderboards.Challenge toApiChallenge(Challenge c) {
        return c == null ? null : new com.meldatec.coach.api.dataobjects.leaderboards.Challenge(c);
    }

    /**
     * Reverse conversion for challenge lists, with null entries kept.
     */
    public static List<Challenge> toInternalChallengeList(List<com.meldatec.coach.api.dataobjects.leaderboards.Challenge> l) {
        List<Challenge> r = null;
        if (l != null) {
            r = new ArrayList<Challenge>(l.size());
            for (com.meldatec.coach.api.dataobjects.leaderboards.Challenge i : l) {
                r.add(toInternalChallenge(i));
            }
        }
        return r;
    }

    /**
     * Uses the public challenge's toInternal().
     */
    public static Challenge toInternalChallenge(com.meldatec.coach.api.dataobjects.leaderboards.Challenge c) {
        return c == null ? null : c.toInternal();
    }

    /**
     * Leaderboards are converted in order into a list of the same size.
     */
    public static List<com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard> toApiLeaderboardList(List<Leaderboard> l) {
        List<com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard> r = null;
        if (l != null) {
            r = new ArrayList<com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard>(l.size());
            for (Leaderboard i : l) {
                r.add(toApiLeaderboard(i));
            }
        }
        return r;
    }

    /**
     * Here l is a single leaderboard, not a list, so the null test covers one object.
     */
    public static com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard toApiLeaderboard(Leaderboard l) {
        return l == null ? null : new com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard(l);
    }

    /**
     * Reverse conversion for leaderboard lists.
     */
    public static List<Leaderboard> toInternalLeaderboardList(List<com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard> l) {
        List<Leaderboard> r = null;
        if (l != null) {
            r = new ArrayList<Leaderboard>(l.size());
            for (com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard i : l) {
                r.add(toInternalLeaderboard(i));
            }
        }
        return r;
    }

    /**
     * Uses the public leaderboard's toInternal(). As in toApiLeaderboard, l is a single object.
     */
    public static Leaderboard toInternalLeaderboard(com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard l) {
        return l == null ? null : l.toInternal();
    }

    /**
     * The parameter r is the internal challenge collection, and it is wrapped whole by the public
     * Challenges constructor, not element by element.
     */
    public static Challenges toApiChallenges(com.meldatec.coach.api.internal.dataobjects.leaderboards.Challenges r) {
        return r == null ? null : new Challenges(r);
    }

    /**
     * Wraps an internal leaderboard page in the public LeaderboardPage through its constructor,
     * toward the public type only.
     */
    public static LeaderboardPage toApiLeaderboardPage(com.meldatec.coach.api.internal.dataobjects.leaderboards.LeaderboardPage r) {
        return r == null ? null : new LeaderboardPage(r);
    }
}
