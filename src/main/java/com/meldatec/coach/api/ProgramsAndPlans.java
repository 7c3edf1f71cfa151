/*
 * Exposes program and plan operations (catalogue, filters, search, the user's recommended, active
 * and completed programs, plans, activities, reviews, scheduling and status) by delegating each
 * call to an internal ProgramsAndPlans built from the same CoachContext. Every method is
 * synchronous. API arguments are converted to internal types with DataObjectConverter, the
 * internal method runs, and any non-Boolean payload is converted back and re-wrapped with
 * wrapCoachResponse. Programs, plans and activities are addressed by an id plus an instance id,
 * both passed through unchanged. The class keeps no state besides the internal delegate.
 */
package com.meldatec.coach.api;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.dataobjects.ProgramFilterDetails;
import com.meldatec.coach.api.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.dataobjects.ProgramReviewAndRatingDetails;
import com.meldatec.coach.api.dataobjects.ProgramUserReview;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.Calendar;
import java.util.List;

public class ProgramsAndPlans implements IProgramsAndPlans {
    /**
     * Sole field and the target of every method; it is created once in the constructor and never
     * replaced.
     */
    private final com.meldatec.coach.api.internal.ProgramsAndPlans internalProgramsAndPlans;

    public ProgramsAndPlans(CoachContext coachContext) {
        this.internalProgramsAndPlans = new com.meldatec.coach.api.internal.ProgramsAndPlans(coachContext);
    }

    @Override
    public CoachResponse<List<Program>> getAllPrograms() throws CoachException {
        // The internal list is fetched first. toApiPrograms then converts its payload, and
        // wrapCoachResponse combines the converted list with the original response into the
        // API-typed result.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getAllPrograms();
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<ProgramFilterDetails>> getProgramFilters() throws CoachException {
        // Filter details go through their own list converter, toApiProgramFilterDetailsList, not
        // toApiPrograms.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails>> internalResponse =
                internalProgramsAndPlans.getProgramFilters();

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgramFilterDetailsList(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Program>> getFilteredPrograms(List<IProgramsAndPlans.ProgramFilterType> programFilterTypes) throws CoachException {
        // Converts in both directions: the caller's filter types are mapped to internal ones
        // before the query, and the matching programs come back through toApiPrograms.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getFilteredPrograms(DataObjectConverter.toInternalProgramFilterTypes(programFilterTypes));

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Program>> searchPrograms(String searchKey) throws CoachException {
        // The search key passes through unchanged, so any handling of a null or empty key is left
        // to the internal search.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.searchPrograms(searchKey);
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Program>> getUserRecommendedPrograms() throws CoachException {
        // This method and the active, completed and today's completed program lists share one
        // shape: fetch the internal list, convert it with toApiPrograms, then wrap it.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getUserRecommendedPrograms();
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Program>> getUserActivePrograms() throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getUserActivePrograms();
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Program>> getUserCompletedPrograms() throws CoachException {
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getUserCompletedPrograms();
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<Program> getProgram(int programId, int programInstanceId) throws CoachException {

        // A single program is identified by both programId and programInstanceId. The pair goes to
        // the internal layer as given, and the single result is converted with toApiProgram
        // instead of the list converter.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Program> internalResponse =
                internalProgramsAndPlans.getProgram(programId, programInstanceId);
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgram(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<ProgramReviewAndRatingDetails> getProgramReviewAndRatingDetails(int programId, int programInstanceId) throws CoachException {
        // Review and rating details are only read here; a review is written through
        // submitProgramUserReview with the same id pair.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails> internalResponse =
                internalProgramsAndPlans.getProgramReviewAndRatingDetails(programId, programInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgramReviewAndRatingDetails(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<Boolean> submitProgramUserReview(int programId, int programInstanceId, ProgramUserReview userProgramReview) throws CoachException {
        // The review is converted to internal form. The Boolean reply needs no conversion and is
        // returned as is.
        return internalProgramsAndPlans.submitProgramUserReview(programId, programInstanceId, DataObjectConverter.toInternalProgramUserReview(userProgramReview));
    }

    @Override
    public CoachResponse<ProgramDetails> getProgramDetails(int programId, int programInstanceId) throws CoachException {
        // The ProgramDetails returned here is the same API type that scheduleProgram,
        // cancelProgram and alterProgramStartDate take, which convert it back with
        // toInternalProgramDetails.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ProgramDetails> internalResponse =
                internalProgramsAndPlans.getProgramDetails(programId, programInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgramDetails(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<PlanDetails> getPlanDetails(int planId, int planInstanceId) throws CoachException {
        // Plans are keyed by planId and planInstanceId; the PlanDetails fetched here is the type
        // setPlan accepts back.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.PlanDetails> internalResponse =
                internalProgramsAndPlans.getPlanDetails(planId, planInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlanDetails(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<ProgramPlanActivityResponse> setPlan(int planId, int planInstanceId, boolean isDidIt, PlanDetails planDetails) throws CoachException {
        // isDidIt is the third argument here but the last in setPlanActivity, so the two calls
        // differ in argument order. The details are converted inward and the
        // ProgramPlanActivityResponse outward.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse> internalResponse =
                internalProgramsAndPlans.setPlan(planId, planInstanceId, isDidIt, DataObjectConverter.toInternalPlanDetails(planDetails));

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgramPlanActivityResponse(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<PlanActivityDetails> getActivityDetails(int planActivityId, int planActivityInstanceId) throws CoachException {
        // Activity details are keyed by planActivityId and planActivityInstanceId and converted
        // with toApiPlanActivityDetails.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails> internalResponse =
                internalProgramsAndPlans.getActivityDetails(planActivityId, planActivityInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlanActivityDetails(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<ProgramPlanActivityResponse> setPlanActivity(int planActivityId, int planActivityInstanceId, PlanActivityDetails planActivityDetails, boolean isDidIt) throws CoachException {
        // Uses the same conversions as setPlan: the details are converted inward before the call,
        // and the shared ProgramPlanActivityResponse type is converted outward. Here isDidIt
        // follows the details object.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse> internalResponse =
                internalProgramsAndPlans.setPlanActivity(planActivityId, planActivityInstanceId, DataObjectConverter.toInternalPlanActivityDetails(planActivityDetails), isDidIt);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
        DataObjectConverter.toApiProgramPlanActivityResponse(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<Boolean> scheduleProgram(int programId, int programInstanceId, ProgramDetails programDetails) throws CoachException {
        // Scheduling and cancelling have identical shapes. The ProgramDetails is converted to
        // internal form alongside the id pair, and the Boolean response is returned unchanged.
        return internalProgramsAndPlans.scheduleProgram(programId, programInstanceId, DataObjectConverter.toInternalProgramDetails(programDetails));
    }

    @Override
    public CoachResponse<Boolean> cancelProgram(int programId, int programInstanceId, ProgramDetails programDetails) throws CoachException {
        return internalProgramsAndPlans.cancelProgram(programId, programInstanceId, DataObjectConverter.toInternalProgramDetails(programDetails));
    }

    @Override
    public CoachResponse<Plan> getTodaysPlanFromProgram(int activeProgramId, int activeProgramInstanceId) throws CoachException {
        // Takes the active program's id pair and returns one Plan, converted with toApiPlan
        // instead of the list form toApiPlans.
        CoachResponse<com.meldatec.coach.api.internal.dataobjects.Plan> internalResponse =
                internalProgramsAndPlans.getTodaysPlanFromProgram(activeProgramId, activeProgramInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlan(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<List<Plan>> getAllPlansForProgram(int programId, int programInstanceId) throws CoachException {
        // This overload passes no status list to the internal layer; the overload below narrows
        // the result by PlanStatus.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Plan>> internalResponse =
                internalProgramsAndPlans.getAllPlansForProgram(programId, programInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlans(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<Boolean> alterProgramStartDate(ProgramDetails programDetails, Calendar startDate) throws CoachException {
        // The Calendar start date is passed through as is; only the ProgramDetails is converted.
        return internalProgramsAndPlans.alterProgramStartDate(DataObjectConverter.toInternalProgramDetails(programDetails), startDate);
    }

    @Override
    public CoachResponse<List<Plan>> getAllPlansForProgram(int programId, int programInstanceId, List<IProgramsAndPlans.PlanStatus> planStatus) throws CoachException {
        // The status list is mapped to internal values with toInternalPlanStatuses before the
        // query. The result uses the same toApiPlans conversion as the overload without statuses.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Plan>> internalResponse =
                internalProgramsAndPlans.getAllPlansForProgram(programId, programInstanceId, DataObjectConverter.toInternalPlanStatuses(planStatus));

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlans(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<ProgramStatus> getProgramStatus(int programId, int programInstanceId) {
        // This method and the plan and activity status getters declare no CoachException. Each
        // maps the internal IProgramsAndPlans status type to the API interface's type of the same
        // name.
        CoachResponse<com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramStatus> internalResponse =
                internalProgramsAndPlans.getProgramStatus(programId, programInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiProgramStatus(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<PlanStatus> getPlanStatus(int planId, int planInstanceId) {
        CoachResponse<com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanStatus> internalResponse =
                internalProgramsAndPlans.getPlanStatus(planId, planInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlanStatus(internalResponse.getObject()));
    }

    @Override
    public CoachResponse<PlanActivityStatus> getActivityStatus(int activityId, int activityInstanceId) {
        CoachResponse<com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanActivityStatus> internalResponse=
                internalProgramsAndPlans.getActivityStatus(activityId, activityInstanceId);

        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPlanActivityStatus(internalResponse.getObject()));
    }
    @Override
    public CoachResponse<List<Program>> getTodaysCompletedPrograms() throws CoachException {
        // Same fetch, convert and wrap sequence as getAllPrograms, over the programs completed
        // today.
        CoachResponse<List<com.meldatec.coach.api.internal.dataobjects.Program>> internalResponse =
                internalProgramsAndPlans.getTodaysCompletedPrograms();
        return DataObjectConverter.wrapCoachResponse(internalResponse,
                DataObjectConverter.toApiPrograms(internalResponse.getObject()));
    }
}
