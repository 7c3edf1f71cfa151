package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;

import java.util.Calendar;

/**
 * All the CoachObserver methods to notify and register or un-register with
 * the Coach application.
 *
 */
public abstract class CoachObserver {


    /**
     * Enum representing the coach observer type.
     */
    public enum CoachEventType {
        /**
         * Sign up event notification type.
         */
        SIGNUP,
        /**
         * Login event notification type.
         */
        LOGIN,
        /**
         * Logout event notification type.
         */
        LOGOUT,
        /**
         * Profile edit event notification type.
         */
        PROFILE_EDIT,
        /**
         * Assessment response event notification type.
         */
        ASSESSMENT_RESPONSE,
        /**
         * Assessment submit event notification type.
         */
        ASSESSMENT_SUBMIT,
        /**
         * Program enroll event notification type.
         */
        PROGRAM_ENROLL,
        /**
         * Program cancel event notification type.
         */
        PROGRAM_CANCEL,
        /**
         * Program complete event notification type.
         */
        PROGRAM_COMPLETE,
        /**
         * Plan cancel event notification type.
         */
        PLAN_CANCEL,
        /**
         * Plan complete event notification type.
         */
        PLAN_COMPLETE,
        /**
         * Activity cancel event notification type.
         */
        ACTIVITY_CANCEL,
        /**
         * Activity complete event notification type.
         */
        ACTIVITY_COMPLETE,
        /**
         * Points receive event notification type.
         */
        POINTS_RECEIVE,
        /**
         * Level up event notification type.
         */
        LEVEL_UP,
        /**
         * Midnight event notification type.
         */
        MIDNIGHT,
        /**
         * Badge earn event notification type.
         */
        BADGE_EARN;
    }


    /**
     * Register the Observer with the Coach application.
     */
    public final void register() {
        // Adds this instance to the main observer returned by DelegatingCoachObserver. The method
        // is final, so a subclass cannot change how it joins. Events arrive only after this call.
        DelegatingCoachObserver.getMainObserver().addObserver(this);
    }

    /**
     * Unregister the observer with the coach application.
     */
    public final void unregister() {
        // Removes this same instance from the main observer. The instance must be the one passed
        // to register for the removal to match it.
        DelegatingCoachObserver.getMainObserver().removeObserver(this);
    }

    /**
     * Called when any event occurs. Every specific callback of this class forwards its event type here
     * unless it is overridden.
     *
     * @param event The type of event that the Coach app is responding to.
     */
    public void onEvent(final CoachEventType event) {
        /**
         * Can be overridden by the client app
         */
    }

    /**
     * Called when ever a user signup successfully.
     *
     * @param userProfile UserProfile
     */
    public void onSignup(final UserProfile userProfile) {
        // The default passes on only the event type and drops the profile, so a subclass that
        // overrides onEvent alone never sees it. An override of this method that does not call
        // super no longer reaches onEvent.
        onEvent(CoachEventType.SIGNUP);
    }

    /**
     * Called when ever a user login successfully.
     *
     * @param userProfile UserProfile
     */
    public void onLogin(final UserProfile userProfile) {
        onEvent(CoachEventType.LOGIN);
    }

    /**
     * Called when ever a user logout successfully.
     *
     * @param userProfile UserProfile
     */
    public void onLogout(final UserProfile userProfile) {
        onEvent(CoachEventType.LOGOUT);
    }

    /**
     * Called when ever the user profile edit successfully.
     *
     * @param userProfile UserProfile
     */
    public void onProfileEdit(final UserProfile userProfile) {
        onEvent(CoachEventType.PROFILE_EDIT);
    }

    /**
     * Called when ever the user goes through an assessment journey,
     * when each question answered.
     *
     * @param questionAnswers QuestionAnswers
     */
    public void onAssessmentResponse(final QuestionAnswers questionAnswers) {
        // Runs once per answered question, so onEvent may see ASSESSMENT_RESPONSE many times
        // before a single ASSESSMENT_SUBMIT.
        onEvent(CoachEventType.ASSESSMENT_RESPONSE);
    }

    /**
     * Called when the user submit the assessment journey.
     *
     * @param assessmentSeqId The assessment sequence id
     */
    public void onAssessmentSubmit(final int assessmentSeqId) {
        // The assessment sequence id is not forwarded. Override this method to use it.
        onEvent(CoachEventType.ASSESSMENT_SUBMIT);
    }

    /**
     * Called when the user enrolls to a program successfully.
     *
     * @param program Program
     */
    public void onProgramEnroll(final Program program) {
        onEvent(CoachEventType.PROGRAM_ENROLL);
    }

    /**
     * Called when the user cancels a program successfully.
     *
     * @param program This parameter is of type Program
     */
    public void onProgramCancel(final Program program) {
        onEvent(CoachEventType.PROGRAM_CANCEL);
    }

    /**
     * Called when the user completes a program successfully.
     *
     * @param program Program
     */
    public void onProgramComplete(final Program program) {
        onEvent(CoachEventType.PROGRAM_COMPLETE);
    }

    /**
     * Called when the user cancels a plan successfully.
     *
     * @param plan Plan
     */
    public void onPlanCancel(final Plan plan) {
        onEvent(CoachEventType.PLAN_CANCEL);
    }

    /**
     * Called when the user completes a plan successfully.
     *
     * @param plan Plan
     */
    public void onPlanComplete(final Plan plan) {
        onEvent(CoachEventType.PLAN_COMPLETE);
    }

    /**
     * Called when the user cancels a plan activity.
     *
     * @param planActivity PlanActivity
     */
    public void onActivityCancel(final PlanActivity planActivity) {
        onEvent(CoachEventType.ACTIVITY_CANCEL);
    }

    /**
     * Called when the user completes a plan activity.
     *
     * @param planActivity PlanActivity
     */
    public void onActivityComplete(final PlanActivity planActivity) {
        onEvent(CoachEventType.ACTIVITY_COMPLETE);
    }

    /**
     * Called when the user earns a badge successfully from the program.
     *
     * @param badge  Badge
     * @param points int
     */
    public void onBadgeEarn(final Badge badge, final int points) {
        // Both the badge and its points are dropped here. Only BADGE_EARN reaches onEvent.
        onEvent(CoachEventType.BADGE_EARN);
    }

    /**
     * Called when the user receives the points for successful completion of activities.
     *
     * @param points int
     */
    public void onPointsReceive(final int points) {
        // The points value is dropped. Override this method to read the amount.
        onEvent(CoachEventType.POINTS_RECEIVE);
    }

    /**
     * Called when the user level up for the points.
     *
     * @param level int
     */
    public void onLevelUp(final int level) {
        // The new level is dropped. Only LEVEL_UP reaches onEvent.
        onEvent(CoachEventType.LEVEL_UP);
    }

    /**
     * Called on the day end of the user.
     *
     * @param date The current time
     */
    public void onMidnight(final Calendar date) {
        // The calendar passed in is dropped. Override this method to act on the date.
        onEvent(CoachEventType.MIDNIGHT);
    }
}
