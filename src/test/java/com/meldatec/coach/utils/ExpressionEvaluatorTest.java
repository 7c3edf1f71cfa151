/*
 * Exercises both expression evaluators. PlanExpressionEvaluator reads @An.STATUS and @An.VALUE
 * from a list of PlanActivityDetails and returns a boolean. RuleExpressionEvaluator takes
 * space-separated postfix input and returns its result as a string, with "1" and "0" for true and
 * false.
 */
package com.meldatec.coach.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanActivityStatus;

import java.util.Arrays;

import org.junit.Test;

public class ExpressionEvaluatorTest {

    /**
     * Builds a plan activity carrying only the status and result value that the expressions read.
     */
    private static PlanActivityDetails activity(PlanActivityStatus status, int value) {
        PlanActivityDetails details = new PlanActivityDetails();
        details.setPlanActivityStatus(status);
        details.setActivityResultValue(value);
        return details;
    }

    @Test
    public void planConditionsReadActivityStatusAndValue() {
        // @A1 and @A2 refer to the list entries by 1-based position: A1 is the completed activity
        // with value 7, and A2 is the skipped one with value 2.
        PlanExpressionEvaluator evaluator = new PlanExpressionEvaluator(Arrays.asList(
                activity(PlanActivityStatus.COMPLETED, 7), activity(PlanActivityStatus.SKIPPED, 2)));

        // The test expects COMPLETED to compare equal to 4 and SKIPPED not to.
        assertTrue(evaluator.evaluate("@A1.STATUS==4"));
        assertFalse(evaluator.evaluate("@A2.STATUS==4"));
        assertTrue(evaluator.evaluate("@A1.VALUE>5 && @A2.VALUE<3"));
        assertFalse(evaluator.evaluate("@A1.VALUE>5 && @A2.VALUE>3"));
        // 7 + 2 = 9, so arithmetic over variables works inside a comparison.
        assertTrue(evaluator.evaluate("@A1.VALUE+@A2.VALUE==9"));
    }

    @Test
    public void ruleExpressionsArePostfix() {
        RuleExpressionEvaluator evaluator = new RuleExpressionEvaluator();

        assertEquals("1", evaluator.evaluate("3 2 >"));
        assertEquals("0", evaluator.evaluate("3 2 <"));
        // The ternary takes the condition, then the true value, then the false value: 1 picks 5
        // and 0 picks 7.
        assertEquals("5", evaluator.evaluate("1 5 7 ?:"));
        assertEquals("7", evaluator.evaluate("0 5 7 ?:"));
        assertEquals("0", evaluator.evaluate("1 0 &&"));
        assertEquals("1", evaluator.evaluate("1 0 ||"));
        assertEquals("0", evaluator.evaluate("0 0 ||"));
    }

    /**
     * Without an activity list, a variable reference must throw instead of evaluating.
     */
    @Test(expected = RuntimeException.class)
    public void ruleVariableWithoutContextIsRefused() {
        new RuleExpressionEvaluator().evaluate("@A1.VALUE 1 ==");
    }
}
