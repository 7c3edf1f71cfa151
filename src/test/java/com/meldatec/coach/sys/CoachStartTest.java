package com.meldatec.coach.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.CoachTestSupport;

import org.junit.Test;

public class CoachStartTest extends CoachTestSupport {

    @Test
    public void startBuildsTheDatabaseAtVersion18WithItsData() {
        CoachContext context = startCoach();

        assertTrue(context.isStarted());
        assertEquals(18, context.getDatabase().count());
        assertTrue(query(context, "SELECT COUNT(*) AS N FROM CONTENT").get(0).getInteger("N") > 0);
        assertTrue(query(context, "SELECT COUNT(*) AS N FROM PRGM").get(0).getInteger("N") >= 3);
    }
}
