/*
 * Holds a ProgramDetails and a PlanDetails as one value, set by the constructor and read through
 * two getters; neither is checked for null.
 */
package com.meldatec.coach.app.components;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;

/*
Wrapper class for return types
 */
public class ProgramPlanPair {
    ProgramDetails programDetails;
    PlanDetails planDetails;

    public ProgramPlanPair(ProgramDetails programDetails, PlanDetails planDetails) {
        this.programDetails=programDetails;
        this.planDetails=planDetails;
    }

    public ProgramDetails getProgramDetails() {
        return programDetails;
    }

    public PlanDetails getPlanDetails() {
        return planDetails;
    }

}
