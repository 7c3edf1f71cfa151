/*
 * Loads a user's program instances from the program, plan, plan-activity and tracker repositories
 * and fills in display state: the join/repeat flags, start and end dates, current day and week,
 * each plan's inferred status and schedule, activity lock flags and third-party info. It also
 * writes activation and cancellation back. When loading, loadProgram calls enrichProgram, which
 * calls buildPlanDetails, which calls buildPlanActivities for each plan; buildPlanActivities calls
 * attachTrackers for each activity. When writing, activateProgram either updates existing rows
 * through updateProgramStatus and updatePlanStatuses, or inserts new rows through the repository's
 * scheduleProgram and activatePlans. Every tracker lookup gets the profile captured when the
 * manager is built.
 */
package com.meldatec.coach.programs;

import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramDetails;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanActivityStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanStatus;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.planactivity.PlanActivityHelper;
import com.meldatec.coach.planactivity.PlanActivityRepository;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.programs.dataobjects.ProgramData;
import com.meldatec.coach.programs.dataobjects.ThirdPartyProgramInfoData;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.rewards.RewardsManager.RewardsSource;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.tracker.TrackerRepository;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.utils.PlanExpressionEvaluator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgramManager extends AbstractCoachComponent
{
    /**
     * Read once in the constructor and passed to every tracker lookup in attachTrackers, so a
     * profile change after construction is not seen by this instance.
     */
    private UserProfile userProfile;
    private static final String TAG = Log.getTag(ProgramManager.class);

    public ProgramManager(CoachContext coachContext) {
        super(coachContext);
        userProfile = new AuthSession(coachContext).getProfile();
    }

    /**
     * Returns null when the repository has no such instance; enrichment and marking as viewed
     * happen only for a loaded program.
     */
    public ProgramData loadProgram(int programId, int programInstId) {
        ProgramRepository adapter = new ProgramRepository(this.getCoachContext());
        ProgramData program = adapter.getProgramInstance(programId, programInstId);

        if (program != null) {
            // Enrich data
            program = enrichProgram(programId, adapter, program);
            // markAsViewed reports whether anything changed, so the nav bar is invalidated only on
            // the first view, not on every load.
            boolean updated = adapter.markAsViewed(programId);
            if (updated) {
                 getCoachContext().getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "updateIsNewProgramInst updated(" + updated + " Program Id" + programId);
            }
        }
        return program;
    }

    /**
     * Mutates the given program and returns that same object. The user id comes from the session
     * string, and Integer.valueOf throws NumberFormatException if it is not numeric. The start
     * date is defaulted before currentDateTime is taken, so the end date and every plan schedule
     * below are anchored to a non-null start.
     */
    public ProgramData enrichProgram(int programId, ProgramRepository adapter, ProgramData program) throws NumberFormatException {
        //Calculate the infered status of the program/plans based on the dates and the current status
        int userId = Integer.valueOf(AuthSession.getUserIdString());

        //Determine if the join button should be visible or not.
        program.setCanJoin(false);
        // Defaults hold for every status not handled below, e.g. ACTIVE: no join button and no
        // repeat.
        program.setRepeat(false);
        // A finished or cancelled instance may be joined again as a repeat, but only when no other
        // instance of the same program is ACTIVE for this user.
        if (program.getStatus() == ProgramStatus.COMPLETED || program.getStatus() == ProgramStatus.USER_CANCELED) {
            //Check if any other instance of this program is active
            if (adapter.getUserProgramInstanceId(program.getProgramId(), userId, ProgramStatus.ACTIVE) > 0) {
                program.setCanJoin(false);
                program.setRepeat(false);
            } else {
                program.setCanJoin(true);
                program.setRepeat(true);
            }
        }

        // An offered program can always be joined; it counts as a repeat when the user has a
        // completed or cancelled instance of it.
        if (program.getStatus() == ProgramStatus.RECOMMENDED || program.getStatus() == ProgramStatus.AVAILABLE) {
            //check if any other instance of the program is completed or Canceled
            if (adapter.getUserProgramInstanceIdForStatuses(program.getProgramId(), userId, ProgramStatus.COMPLETED, ProgramStatus.USER_CANCELED) > 0) {
                program.setCanJoin(true);
                program.setRepeat(true);
            } else {
                program.setCanJoin(true);
                program.setRepeat(false);
            }
        }

        //If start date is null set it to today
        if (program.getStartDate() == null) {
            program.setStartDate(CalendarUtil.createTodayCalendar());
            if (Log.isD(TAG)) {
                Log.d(TAG, "start date(" + CalendarUtil.formatCalendarAsString(program.getStartDate()) + " Program Id" + programId);
            }
        }

        //if End date is null Add duration to start date to arrive at the end date
        Long currentDateTime = CalendarUtil.fromCalendarToMilliSecs(program.getStartDate());
        if (Log.isD(TAG)) {
            Log.d(TAG, "End date is not null(" + CalendarUtil.formatCalendarAsString(program.getEndDate()) + " Program Id" + programId);
        }
        // An existing end date is kept as is; only a missing one is derived from start plus
        // duration.
        if (program.getEndDate() == null) {
            Calendar.getInstance();
            Calendar cal = CalendarUtil.fromMilliSecToCalendar(currentDateTime);
            cal.add(Calendar.DATE, durationToDays(program.getDuration()));
            program.setEndDate(cal);

            if (Log.isD(TAG)) {
                Log.d(TAG, "ENd date(" + CalendarUtil.formatCalendarAsString(program.getEndDate()) + " Program Id : " + programId + "Program start date : " + CalendarUtil.formatCalendarAsString(program.getStartDate()));
            }
        }
        if (program.getStatus() == ProgramStatus.ACTIVE) {
            // The day and week use 7-day weeks from the start to now. Results of zero or less,
            // e.g. from a start date still in the future, are raised to 1 so the display never
            // shows day or week 0.
            int dayDiff = CalendarUtil.getDayOfWeek(program.getStartDate(), Calendar.getInstance(), 7);
            if (dayDiff <= 0) {
                dayDiff = 1;
            }
            program.setDay(dayDiff);

            int week = CalendarUtil.getNoOfWeeks(program.getStartDate(), Calendar.getInstance(), 7);
            if (week <= 0) {
                week = 1;
            }
            program.setWeek(week);
        }
        //Build the Plans details List
        program = buildPlanDetails(program, currentDateTime);
        return program;
    }

    /**
     * Treats duration as weeks and subtracts one day, so the end date is the last day of the span
     * rather than the day after it. For example 4 gives 27 days, so a start on the 1st ends on the
     * 28th; 1.5 gives 9.5, truncated to 9.
     */
    private int durationToDays(float duration) {
        return (int) (duration * 7 - 1);
    }

    /**
     * Prefers the plans already created for this program instance (no status filter passed) and
     * falls back to the template plans of the program when that list is empty. Each plan is given
     * a schedule, an inferred status, a status text, day and week, third-party info and its
     * activities, then collected into the program.
     */
    private ProgramData buildPlanDetails(ProgramData program, Long currentDateTime)  {
        //create the list of plans for the program
        List<PlanDetails> planDetailsList = new ArrayList<PlanDetails>();
        PlanRepository fetchPlanDet = new PlanRepository(coachContext);
        // Hour offset for plans with no stored schedule. It grows by 24 for every plan in list
        // order, including plans that already have a date, so the third plan gets start + 48
        // hours.
        int adder = 0;
        // Status inference below runs only while the program is not completed or user-cancelled.
        List<PlanData> planList = fetchPlanDet.findByProgramAndStatuses(program.getProgramInstanceId(), null);
        if (planList != null && planList.size() <= 0) {
            planList = fetchPlanDet.findByProgramId(program.getProgramId());
        }

        for (PlanData plan: planList) {
            if (Log.isD(TAG)) {
                Log.d(TAG, "get planDetails for planid : " + plan.getPlanId() + " & plan seqID: " + plan.getPlanInstanceId());
            }
            //Calculate the scheduled date of the plan based on start date of the program
            if (plan.getScheduledDate() == null) {
                Calendar.getInstance();
                Calendar cal = CalendarUtil.fromMilliSecToCalendar(currentDateTime);
                cal.add(Calendar.HOUR, adder);
                plan.setScheduledDate(cal);

                if (Log.isD(TAG)) {
                    Log.d(TAG, "Scheduled date" + CalendarUtil.formatCalendarAsString(plan.getScheduledDate()) + " Plan Id " + plan.getPlanId() + "Program start date : " + CalendarUtil.formatCalendarAsString(program.getStartDate()));
                }

            }
            //Calculate the inferred status of the plan
            if (Log.isD(TAG)) {
                Log.d(TAG, "plan.getPlanStatus() :" + plan.getPlanStatus());
            }
            // Status inference only touches plans with no status or an ACTIVE, PAST_DUE or
            // UPCOMING status; other stored statuses are left as loaded.
            if (program.getStatus() != ProgramStatus.COMPLETED && program.getStatus() != ProgramStatus.USER_CANCELED) {
                if (plan.getPlanStatus() == null || plan.getPlanStatus() == PlanStatus.ACTIVE || plan.getPlanStatus() == PlanStatus.PAST_DUE || plan.getPlanStatus() == PlanStatus.UPCOMING) {
                    // Both sides are cut to the start of day, so only calendar dates count. For
                    // example, today the 10th against a schedule on the 12th gives UPCOMING, on
                    // the 8th gives PAST_DUE, and on the 10th gives ACTIVE.
                    Calendar today = CalendarUtil.getStartOfDay(CalendarUtil.createTodayCalendar());
                    if (Log.isD(TAG)) {
                        Log.d(TAG, "today: " + CalendarUtil.formatCalendarAsString(today));
                        Log.d(TAG, "plan.getScheduledDate() : " + CalendarUtil.formatCalendarAsString(plan.getScheduledDate()));
                    }
                    if (plan.getScheduledDate() != null) {
                        if (plan.getPlanStatus() == PlanStatus.SYSTEM_CANCELLED) {
                            plan.setPlanStatus(PlanStatus.SYSTEM_CANCELLED);
                        } else if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) < 0) {
                            plan.setPlanStatus(PlanStatus.UPCOMING);
                        } else if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) > 0) {
                            plan.setPlanStatus(PlanStatus.PAST_DUE);
                        } else {
                            plan.setPlanStatus(PlanStatus.ACTIVE);
                        }
                    }
                }
            }
            if (Log.isD(TAG)) {
                Log.d(TAG, "plan.setPlanStatus :" + plan.getPlanStatus() + " Status ContentID : " + fetchPlanDet.getPlanStatusTextCntId(plan));
            }
            // Looked up after inference so the display text matches the status just set.
            plan.setPlanStatusDisplayTextCntntId(fetchPlanDet.getPlanStatusTextCntId(plan));
            // Day and week are measured from the program start using plansPerWeek as the week
            // length, unlike the fixed 7 used for the program itself.
            plan.setDay(CalendarUtil.getDayOfWeek(CalendarUtil.fromMilliSecToCalendar(currentDateTime), plan.getScheduledDate(), program.getPlansPerWeek()));
            plan.setWeekNumber(CalendarUtil.getNoOfWeeks(CalendarUtil.fromMilliSecToCalendar(currentDateTime), plan.getScheduledDate(), program.getPlansPerWeek()));
            plan.setWeek(plan.getWeekNumber());
            adder += 24;

            if (Log.isD(TAG)) {
                Log.d(TAG, "Day(" + plan.getDay() + " Plan Id" + plan.getPlanId());
            }
            // Set 3P program info
            plan.setThirdPartyPlan(program.isThirdPartyProgram());
            plan.setThirdPartyDisplayNameCntntId(program.getThirdPartyDisplayNameCntntId());
            plan.setThirdPartyLogoCntntId(program.getThirdPartyLogoCntntId());
            plan.setThirdPartyUrlCntntId(program.getThirdPartyUrlCntntId());

            // Build the list of plan planActivities.
            plan.setPlanActivities(buildPlanActivities(plan));

            //build the plan detail data object
            planDetailsList.add(plan);
        }

        //Set the list of plans in the ProgramDetails object
        program.setPlansDetailsList(planDetailsList);
        return program;
    }


    /**
     * Uses the user's activity instances when the plan has an instance id above zero, and
     * otherwise, or when that list is empty, the template activities of the plan. Activities are
     * handled in list order, and each tracker lookup and lock expression sees only the activities
     * added before it, so reordering the list changes the results.
     */
    public List<PlanActivityDetails> buildPlanActivities(PlanData plan) {
        List<PlanActivityDetails> planActivityDetails = new ArrayList<PlanActivityDetails>();
        PlanActivityRepository planActivityAdapter = new PlanActivityRepository(coachContext);
        List<PlanActivityData> activityList = null;

        if (plan.getPlanInstanceId() > 0) {
            activityList = planActivityAdapter.getUserPlanActivities(plan.getPlanInstanceId());
        }
        if (activityList == null || activityList.size() <= 0) {
            activityList = planActivityAdapter.getPlanActivities(plan.getPlanId());
        }
        // Captured once; a PAST_DUE plan marks each of its activities PAST_DUE unless that
        // activity is already COMPLETED or SKIPPED.
        PlanStatus cp = plan.getPlanStatus();
        for (PlanActivityData act : activityList) {
            // attachTrackers returns the same object it is given, so the third-party fields set on
            // act below also land on planActitvity.
            PlanActivityDetails planActitvity = attachTrackers(act, planActivityDetails);
            //If the plan status is past due then mark that activity status is Past due if it is not completed or skipped
            PlanActivityStatus cpx = planActitvity.getPlanActivityStatus();
            //Set 3P info
            act.setThirdPartyPlanActivity(plan.isThirdPartyPlan());
            act.setThirdPartyDisplayNameCntntId(plan.getThirdPartyDisplayNameCntntId());
            act.setThirdPartyLogoCntntId(plan.getThirdPartyLogoCntntId());
            act.setThirdPartyUrlCntntId(plan.getThirdPartyUrlCntntId());

            if (cp == PlanStatus.PAST_DUE && cpx != PlanActivityStatus.COMPLETED && cpx != PlanActivityStatus.SKIPPED) {
                planActitvity.setPlanActivityStatus(PlanActivityStatus.PAST_DUE);
            }
            // The lock flag is computed only when the result expression type is 0; other types
            // keep whatever lock flag was loaded.
            if (act.getRsltExpressionType() == 0) {
                //Evaluate the locked expression
                PlanExpressionEvaluator po = new PlanExpressionEvaluator(planActivityDetails);
                if (Log.isD(TAG)) {
                    Log.d(TAG, "Parsing expression for locked: expression='" + act.getRsltExpressionStr() + "'");
                }
                boolean status = po.evaluate(act.getRsltExpressionStr());
                planActitvity.setIsLocked(status);
            }
            planActivityDetails.add(planActitvity);
        }

        return planActivityDetails;
    }

    /**
     * Loads the trackers for the activity's id, instance id and current status, passing the
     * details built so far and the cached profile. It sets them on the same object and returns
     * that object.
     */
    public PlanActivityData attachTrackers(PlanActivityData planActitvity, List<PlanActivityDetails> planActivityDetails) {
        // build tracker details
        TrackerRepository fetchTrackerDet = new TrackerRepository(this.coachContext);
        PlanActivityStatus status = planActitvity.getPlanActivityStatus();
        planActitvity.setTrackers(fetchTrackerDet.getActivityTrackers(
                planActitvity.getPlanActivityId(),
                planActitvity.getPlanActivityInstId(),
                status,
                planActivityDetails,
                userProfile));
        return planActitvity;
    }

    /**
     * A plan instance id of -1 loads the first plan of the program instance as stored, with no
     * re-inference or day/week calculation. Any other id loads that active plan, derives day and
     * week from the program start using 7-day weeks, and re-infers its status. Either way, when a
     * plan is found it gets third-party info and freshly built activities.
     */
    public PlanData loadPlan(int programInstanceId, int planInstanceId) {
        PlanData plan;
        PlanRepository planDBHelper = new PlanRepository(this.coachContext);
        if (planInstanceId != -1) {
            plan = planDBHelper.findActivePlan(planInstanceId);
            if (plan != null) {
                //Build the plan related infromation
                Calendar programStartDate = planDBHelper.getProgramStartDate(planInstanceId);
                plan.setPlanStatusDisplayTextCntntId(planDBHelper.getPlanStatusTextCntId(plan));
                plan.setDay(CalendarUtil.getDayOfWeek(programStartDate, plan.getScheduledDate(), 7));
                plan.setWeek(CalendarUtil.getNoOfWeeks(programStartDate, plan.getScheduledDate(), 7));
                plan.setDayOfWeekDisplayTxtCntntId(101878);

                //Evaluate the status immediately if the plan is fetched from DB for displaying on the screen status change once again
                Calendar today = CalendarUtil.getStartOfDay(CalendarUtil.createTodayCalendar());
                if (plan.getScheduledDate() != null) {
                    if (plan.getPlanStatus() == PlanStatus.SYSTEM_CANCELLED) {
                        plan.setPlanStatus(PlanStatus.SYSTEM_CANCELLED);
                    } else if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) < 0) {
                        plan.setPlanStatus(PlanStatus.UPCOMING);
                    } else if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) > 0) {
                        plan.setPlanStatus(PlanStatus.PAST_DUE);
                    } else {
                        plan.setPlanStatus(PlanStatus.ACTIVE);
                    }
                }
            }
        } else {
            plan = planDBHelper.findFirstPlan(programInstanceId);
        }

        ProgramRepository adapter = new ProgramRepository(this.coachContext);
        if (plan != null) {
            // Set 3P info
            ThirdPartyProgramInfoData thirdPartyProgramInfo = adapter.getThirdPartyInfo(plan.getProgramId());
            plan.setThirdPartyPlan(thirdPartyProgramInfo.isThirdPartyProgram());
            plan.setThirdPartyDisplayNameCntntId(thirdPartyProgramInfo.getThirdPartyDisplayNameCntntId());
            plan.setThirdPartyLogoCntntId(thirdPartyProgramInfo.getThirdPartyLogoCntntId());
            plan.setThirdPartyUrlCntntId(thirdPartyProgramInfo.getThirdPartyUrlCntntId());
            plan.setPlanActivities(buildPlanActivities(plan));
        }
        return plan;
    }

    /**
     * Returns true only if both the program write and the plan writes report success. The instance
     * must be a ProgramData at runtime when its status is finished or cancelled, because it is
     * cast for enrichProgram.
     */
    public Boolean activateProgram(ProgramDetails programDetails)  {
        Boolean programUpdateSuccess = false;
        Boolean planUpdateSuccess = false;
        PlanRepository planAdapter = new PlanRepository(this.getCoachContext());
        ProgramRepository progDBHelper = new ProgramRepository(this.getCoachContext());

        // A finished or cancelled program is restarted. An existing ACTIVE instance is reused
        // first, then a RECOMMENDED one; reusing either clears repeat. Otherwise, if repeat is
        // still set, a fresh id is taken as max + 1, e.g. max 12 gives instance 13.
        if (programDetails.getStatus() == ProgramStatus.COMPLETED || programDetails.getStatus() == ProgramStatus.USER_CANCELED || programDetails.getStatus() == ProgramStatus.SYSTEM_CANCELLED) {
            //check for currently active instance of this program

            int programInstanceId = 0;
            int userId = Integer.valueOf(AuthSession.getUserIdString());
            programInstanceId = progDBHelper.getUserProgramInstanceId(programDetails.getProgramId(), userId, ProgramStatus.ACTIVE);
            if (programInstanceId > 0) {
                programDetails.setProgramInstanceId(programInstanceId);
                programDetails.setRepeat(false);
            } else {
                programInstanceId = progDBHelper.getUserProgramInstanceId(programDetails.getProgramId(), userId, ProgramStatus.RECOMMENDED);
                if (programInstanceId > 0) {
                    programDetails.setProgramInstanceId(programInstanceId);
                    programDetails.setRepeat(false);
                }
            }

            //Assign a new instance id when the program is repeated
            if (programDetails.isRepeat()) {
                programDetails.setProgramInstanceId(progDBHelper.getMaxProgramInstanceId() + 1);
            }
            // Clearing only the start date makes enrichProgram restart the program today and
            // rebuild plan schedules from today; an existing end date is not cleared.
            programDetails.setStartDate(null);
            programDetails = enrichProgram(programDetails.getProgramId(), progDBHelper, (ProgramData) programDetails);
        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "start date if Not null(" + CalendarUtil.formatCalendarAsString(programDetails.getStartDate()) + " Program Id" + programDetails.getProgramId());
        }

        // Check whether the user already has a plan instance for this program
        Boolean userViewedProgram = false;
        int userId = Integer.valueOf(AuthSession.getUserIdString());
        // A plan instance row for the first plan, this user and this program instance means the
        // rows already exist and only need status updates; without it, new rows are inserted.
        if (programDetails.getPlansDetailsList() != null && programDetails.getPlansDetailsList().size() > 0) {
            userViewedProgram = (planAdapter.getPlanInstanceId(programDetails.getPlansDetailsList().get(0).getPlanInstanceId(),userId,programDetails.getProgramInstanceId())>0);
        }

        // Accepting a recommended program awards 100 points and reports the same 100 to the main
        // observer.
        if (programDetails.getStatus() == ProgramStatus.RECOMMENDED) {
            //Provide points for the JOIN/Accept operation
            RewardsManager fu = new RewardsManager(this.getCoachContext());
            fu.awardPoints(100, RewardsSource.RECOMMENDED, programDetails.getProgramId());

            DelegatingCoachObserver.getMainObserver().onPointsReceive(100);
        }

        if (userViewedProgram) {
            // user has already viewed the program update the user table with status active but also make sure to
            // activate all the plans and plan activities
            programUpdateSuccess = this.updateProgramStatus(programDetails.getProgramId(),programDetails.getProgramInstanceId(), programDetails, true);
            // updateProgramStatus already covers the plans, so the plan flag is simply set to
            // true.
            planUpdateSuccess = true;
        } else {
            // for adhoc requests, need to create the new entry in the user program table and then activate all the plans
            programUpdateSuccess = progDBHelper.scheduleProgram(programDetails.getProgramInstanceId(), programDetails.getProgramId(),
                    programDetails.getStartDate(), String.valueOf(ProgramStatus.ACTIVE.getProgramStatus()), userId);
            // Plan rows are inserted against the same program instance id that was just scheduled.
            planUpdateSuccess = activatePlans(programDetails.getPlansDetailsList(), programDetails.getProgramInstanceId(), userId);
        }
        return (programUpdateSuccess && planUpdateSuccess);
    }

    /**
     * Marks every plan ACTIVE, inserts one USR_PLAN row per plan and uses the returned row id as
     * the plan instance id for that plan's activity inserts. Always returns true.
     */
    private Boolean activatePlans(List<PlanDetails> planDetails, int programInstanceId, int userId) {
        PlanRepository planAdapter = new PlanRepository(this.getCoachContext());
        PlanActivityHelper planActivityHelper = new PlanActivityHelper(this.getCoachContext());

        for (PlanDetails plan : planDetails) {
            plan.setPlanStatus(PlanStatus.ACTIVE);
            RowValues planRow = planAdapter.buildPlanRecord(plan, programInstanceId, userId);
            int planInstanceId = getDatabase().insert("USR_PLAN", planRow);
            planActivityHelper.insertPlanActivities(programInstanceId, planInstanceId, plan.getPlanActivities());
        }

        return true;
    }

    /**
     * Activating writes the program and every plan as ACTIVE. Otherwise it writes the program as
     * USER_CANCELED, applies the cancelled status to the plans and notifies the main observer
     * after both writes. Statuses travel as the string form of their numeric codes.
     */
    public Boolean updateProgramStatus(int programId, int programInstanceId, ProgramDetails programDetails, boolean activate) {
        Boolean programUpdateSuccess = false;
        Boolean planUpdateSuccess = false;

        ProgramRepository progDBHelper = new ProgramRepository(this.getCoachContext());
        int userId = Integer.valueOf(AuthSession.getUserIdString());
        // first update the program details and all the plan details.
        if (activate) {
            programUpdateSuccess = progDBHelper.scheduleProgram(programDetails.getProgramInstanceId(), programDetails.getProgramId(),
                    programDetails.getStartDate(), String.valueOf(ProgramStatus.ACTIVE.getProgramStatus()), userId);
            planUpdateSuccess = updatePlanStatuses(programDetails.getPlansDetailsList(), programDetails.getProgramInstanceId(), userId, String.valueOf(PlanStatus.ACTIVE.getPlanStatus()), activate);
        } else {
            programUpdateSuccess = progDBHelper.scheduleProgram(programDetails.getProgramInstanceId(), programDetails.getProgramId(),
                    programDetails.getStartDate(), String.valueOf(ProgramStatus.USER_CANCELED.getProgramStatus()), userId);
            planUpdateSuccess = updatePlanStatuses(programDetails.getPlansDetailsList(), programDetails.getProgramInstanceId(), userId, String.valueOf(PlanStatus.USER_CANCELED.getPlanStatus()), activate);
            DelegatingCoachObserver.getMainObserver().onProgramCancel(programDetails);
        }
        return (programUpdateSuccess && planUpdateSuccess);
    }

    /**
     * The status string must hold a numeric status code, because it is parsed with
     * Integer.parseInt for plans that take it. Every plan is written back with its schedule date,
     * whether or not its status changed.
     */
    private Boolean updatePlanStatuses(List<PlanDetails> planDetails, int programInstanceId, int userId, String status, boolean activate) {
        PlanRepository planDBHelper = new PlanRepository(this.getCoachContext());
        PlanActivityHelper planActivityHelper = new PlanActivityHelper(this.getCoachContext());

        for (PlanDetails plan : planDetails) {
            // An ACTIVE target forces every plan to ACTIVE. For any other target, active and
            // upcoming plans take it; past due and finished plans keep their status.
            if (status.equalsIgnoreCase(String.valueOf(PlanStatus.ACTIVE.getPlanStatus()))) {
                plan.setPlanStatus(PlanStatus.ACTIVE);
            } else if (plan.getPlanStatus() == PlanStatus.ACTIVE || plan.getPlanStatus() == PlanStatus.UPCOMING) {
                plan.setPlanStatus(PlanStatus.getInstance(Integer.parseInt(status)));
            }

            planDBHelper.cancelPlan(programInstanceId, plan.getPlanId(), plan.getPlanInstanceId(),
                    String.valueOf(plan.getPlanStatus().getPlanStatus()), plan.getScheduledDate());
            //plan deails are now updated. Now change the planActivity status
            if (activate) {
                // Activating sets each plan's activities ACTIVE; any other target sets them
                // SKIPPED.
                planActivityHelper.updateActivityStatuses(programInstanceId, plan.getPlanInstanceId(), plan.getPlanActivities(), PlanActivityStatus.ACTIVE.getPlanActivityStatus(), userId);
            } else {
                planActivityHelper.updateActivityStatuses(programInstanceId, plan.getPlanInstanceId(), plan.getPlanActivities(), PlanActivityStatus.SKIPPED.getPlanActivityStatus(), userId);
            }
            // Fires for every plan in the list, on activation as well as on cancellation.
            DelegatingCoachObserver.getMainObserver().onPlanCancel(plan);
        }
        return true;
    }

    /**
     * Returns an empty list when the program instance is missing or has no start date, since day
     * and week cannot be placed without it. Only plans matching statusList are returned. Status
     * inference follows the same date rule as buildPlanDetails but has no SYSTEM_CANCELLED branch.
     * Day and week use 7-day weeks from the program start. The casts to PlanData hold because the
     * list comes from findByProgramAndStatuses.
     */
    public List<Plan> getPlans(int programId, int programInstId, List<PlanStatus> statusList) {
        List<Plan> planDetailsList = new ArrayList<Plan>(); //create the list of plans for the program
        PlanRepository planDBHelper = new PlanRepository(this.getCoachContext());
        ProgramRepository progDBHelper = new ProgramRepository(this.getCoachContext());

        ProgramData program = progDBHelper.getProgramInstance(programId, programInstId);
        List<PlanData> planList = planDBHelper.findByProgramAndStatuses(programInstId, statusList);
        if (program != null && program.getStartDate() != null) {
            for (Plan plan : planList) {
                //Calculate the inferred status of the plan
                if (program.getStatus() != ProgramStatus.COMPLETED && program.getStatus() != ProgramStatus.USER_CANCELED) {
                    if (plan.getPlanStatus() == null || plan.getPlanStatus() == PlanStatus.ACTIVE || plan.getPlanStatus() == PlanStatus.PAST_DUE || plan.getPlanStatus() == PlanStatus.UPCOMING) {
                        // Compare against the start of today.
                        Calendar today = CalendarUtil.getStartOfDay(CalendarUtil.createTodayCalendar());
                        if (Log.isD(TAG)) {
                            Log.d(TAG, "today: " + CalendarUtil.formatCalendarAsString(today));
                            Log.d(TAG, "plan.getScheduledDate() : " + CalendarUtil.formatCalendarAsString(plan.getScheduledDate()));
                        }
                        if (plan.getScheduledDate() != null) {
                            if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) < 0) {
                                plan.setPlanStatus(PlanStatus.UPCOMING);
                            } else if (today.compareTo(CalendarUtil.getStartOfDay(plan.getScheduledDate())) > 0) {
                                plan.setPlanStatus(PlanStatus.PAST_DUE);
                            } else {
                                plan.setPlanStatus(PlanStatus.ACTIVE);
                            }
                        }
                    }
                }

                if (Log.isD(TAG)) {
                    Log.d(TAG, "plan.setPlanStatus :" + plan.getPlanStatus() + "planDBManager.getStatusTextCntntId(plan) : " + planDBHelper.getPlanStatusTextCntId((PlanData) plan));
                }
                ((PlanData) plan).setPlanStatusDisplayTextCntntId(planDBHelper.getPlanStatusTextCntId((PlanData) plan));
                ((PlanData) plan).setDay(CalendarUtil.getDayOfWeek(program.getStartDate(), plan.getScheduledDate(), 7));
                ((PlanData) plan).setWeek(CalendarUtil.getNoOfWeeks(program.getStartDate(), plan.getScheduledDate(), 7));
                ((PlanData) plan).setDayOfWeekDisplayTxtCntntId(101878);
                //build the plan detail data object
                planDetailsList.add(plan);
            }
        }
        return planDetailsList;
    }

    /**
     * Moves the program to the given start date: the end date is always recomputed from the
     * duration, and plans are set one calendar day apart, plan i on start + i days (e.g. start on
     * the 1st gives the 1st, 2nd and 3rd). Data is written only when the program is ACTIVE and
     * every activity of every plan is ACTIVE or PAST_DUE. Otherwise the method returns false, and
     * the new dates exist only on the passed objects.
     */
    public Boolean scheduleProgram(ProgramDetails program, Calendar startDate) {
        Boolean programUpdateSuccess = false;
        Boolean planUpdateSuccess = false;

        program.setStartDate(startDate);
        if (Log.isD(TAG)) {
            Log.d(TAG, "start date(" + CalendarUtil.formatCalendarAsString(startDate));
        }
        Long currentDateTime = CalendarUtil.fromCalendarToMilliSecs(startDate);
        //Add duration to start date to arrive at the end date
        Calendar.getInstance();
        Calendar cal = CalendarUtil.fromMilliSecToCalendar(currentDateTime);
        cal.add(Calendar.DATE, durationToDays(program.getDuration()));
        program.setEndDate(cal);

        if (Log.isD(TAG)) {
            Log.d(TAG, "End date(" + CalendarUtil.formatCalendarAsString(cal));
        }
        int adder = 0;

        //for each plan set the scheduled date
        List<PlanDetails> planDetailsList = program.getPlansDetailsList();
        // Once this turns false, the activities of later plans are no longer checked, but those
        // plans still get their dates.
        Boolean allActive = true;

        for (PlanDetails plan : planDetailsList) {
            //Update the scheduled Date of the plan based on start date of the program
            Calendar.getInstance();
            Calendar cal1 = CalendarUtil.fromMilliSecToCalendar(currentDateTime);
            cal1.add(Calendar.DATE, adder);
            plan.setScheduledDate(cal1);

            if (Log.isD(TAG)) {
                Log.d(TAG, "Schedule date(" + CalendarUtil.formatCalendarAsString(cal1) + "Plan id : " + plan.getPlanId());
            }
            List<PlanActivityDetails> actList = plan.getPlanActivities();
            // Verify if all the activities are active. if not then dont activate the whole program
            if (allActive == true) {
                for (PlanActivityDetails activity : actList) {
                    if (activity.getPlanActivityStatus() != PlanActivityStatus.ACTIVE && activity.getPlanActivityStatus() != PlanActivityStatus.PAST_DUE) {
                        allActive = false;
                    }
                }
            }
            adder = adder + 1;
        }
        // Goes through updateProgramStatus with activate true, so the new start date and plan
        // schedules are written and all plans and activities are set ACTIVE.
        if (program.getStatus() == ProgramStatus.ACTIVE && allActive == true) {
            // update the entire program to activate.
            programUpdateSuccess = this.updateProgramStatus(program.getProgramId(), program.getProgramInstanceId(), program, true);
            planUpdateSuccess = true;
        }
        return (programUpdateSuccess && planUpdateSuccess);
    }
}
