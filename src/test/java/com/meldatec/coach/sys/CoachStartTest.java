/*
 * Starts the coach through CoachTestSupport and checks the database it builds. It checks a first
 * start, a start under a Turkish default locale, a restart after resetProcessState, and a restart
 * from a database rolled back to version 17. Row counts come from the count helper, which runs a
 * COUNT(*) query.
 */
package com.meldatec.coach.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.CoachTestSupport;
import com.meldatec.coach.base.RowValues;

import java.util.Locale;

import org.junit.Test;

public class CoachStartTest extends CoachTestSupport {

    /**
     * The table name is concatenated into the SQL, so callers pass only fixed table names.
     */
    private static int count(CoachContext context, String table) {
        return query(context, "SELECT COUNT(*) AS N FROM " + table).get(0).getInteger("N");
    }

    @Test
    public void startBuildsTheDatabaseAtVersion18WithItsData() {
        CoachContext context = startCoach();

        assertTrue(context.isStarted());
        assertTrue(context.hasBeenStartedAtLeastOnce());
        assertEquals(18, context.getDatabase().count());
        assertTrue(count(context, "CONTENT") > 0);
        assertTrue(count(context, "PRGM") >= 3);
        assertEquals(5, count(context, "VERSN"));
    }

    @Test
    public void startOnATurkishPhoneLoadsAllReferenceTables() {
        Locale phone = Locale.getDefault();
        // A Turkish default locale changes how Java's default-locale case conversion treats i and
        // I. Any startup step that relies on it is exercised here.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            CoachContext context = startCoach();
            assertTrue(count(context, "PRGM_INST") > 0);
            assertTrue(count(context, "JNL_ITEM") > 0);
        } finally {
            // Restored in finally so later tests run under the phone's own locale even when an
            // assertion fails.
            Locale.setDefault(phone);
        }
    }

    @Test
    public void startingAgainOpensTheDatabaseWithoutBuildingItTwice() throws Exception {
        CoachContext first = startCoach();
        int contentRows = count(first, "CONTENT");
        RowValues user = new RowValues();
        user.putString("USR_UUID", "kept-user");
        first.getDatabase().insert("USR_PROF", user);

        // Clears in-process state but keeps the database. The second start must open the existing
        // database, so the content count stays the same and the inserted user row survives.
        resetProcessState();
        CoachContext second = startCoach();

        assertEquals(contentRows, count(second, "CONTENT"));
        assertEquals(1, query(second, "SELECT USR_ID FROM USR_PROF WHERE USR_UUID = ?", "kept-user").size());
    }

    @Test
    public void databaseLeftAtAnOlderVersionIsUpgraded() throws Exception {
        // Rolls the database back by dropping the two challenge tables and marking it version 17.
        // The next start must recreate both tables, empty, and report 18 again.
        Database old = startCoach().getDatabase();
        old.execSQL("DROP TABLE USR_CHALLENGE_POINTS;");
        old.execSQL("DROP TABLE USR_CHALLENGE_DET;");
        old.setVersion(17);

        resetProcessState();
        CoachContext upgraded = startCoach();

        assertEquals(18, upgraded.getDatabase().count());
        assertEquals(0, count(upgraded, "USR_CHALLENGE_DET"));
        assertEquals(0, count(upgraded, "USR_CHALLENGE_POINTS"));
        assertTrue(count(upgraded, "CONTENT") > 0);
        // Question 1's picture, a language-independent row
        assertEquals("drawable/img_assessment_social", query(upgraded,
                "SELECT CNTNT_TXT FROM CONTENT WHERE CNTNT_ID = ? AND LANG_CD = ?", "33201", "en").get(0).getString("CNTNT_TXT"));
    }
}
