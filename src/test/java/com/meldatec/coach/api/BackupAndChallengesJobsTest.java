/*
 * Runs two server-backed jobs from start to end. The first is a journal backup that is restored on
 * a second device using the same account. The second checks a challenge code, joins the challenge
 * and reads the points leaderboard page by page. The first test switches the device id through the
 * TelephonyManager shadow, deletes the database and the process-wide state, and builds a new
 * activity to act as the new device. The second test adds eleven other players through the
 * server's API, then reads two leaderboard pages. Small helpers wrap each callback call with
 * await.
 */
package com.meldatec.coach.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.TestCoachActivity;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.dataobjects.leaderboards.Leaderboard;
import com.meldatec.coach.api.dataobjects.leaderboards.LeaderboardPage;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.badge.BadgeRepository;
import com.meldatec.coach.journal2.BackupRestoreManager;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.RewardsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The backup-and-restore and the challenge jobs, through the app's API against the back-end stand-in. */
public class BackupAndChallengesJobsTest extends BackendTestSupport {

    /**
     * The password for both accounts these tests register.
     */
    private static final String PASSWORD = "Secret123!";

    @Test
    public void journalWrittenOnOneDeviceIsBackAfterRestoreOnANewDevice() throws Exception {
        // The core reads the device id from TelephonyManager, so changing it later makes the same
        // account appear as a second device.
        useDeviceId("device-A");
        register("bob@example.com", PASSWORD);
        IMenuAndDashboard menu = coach.getMenuAndSettingsInstance();
        JournalEntry entry = menu.getJournalEntryConfig(IMenuAndDashboard.JournalEntryType.REGULAR, -1, -1).getObject();
        entry.setJournalTitle("Ran by the river");
        entry.setJournalNotes("Felt great");
        entry.setJournalDate(Calendar.getInstance());
        assertEquals(CoachError.SUCCESS, menu.setJournal(entry).getCoachErrorCode());
        // A restore takes the device data set with the most badges, then the latest entry; the new
        // device's own fresh backup is the latest, so the old device has earned a badge, as a
        // completed program gives one (PlanActivityHelper).
        int badgeId = query(activity.getCoachContext(), "SELECT BADGE_ID FROM BADGE WHERE ACTV_IND=1").get(0).getInteger("BADGE_ID");
        assertTrue(new BadgeRepository(activity.getCoachContext()).saveReward(badgeId, Calendar.getInstance()));
        // What BackupScheduler runs every ten minutes.
        assertTrue(new BackupRestoreManager(activity.getCoachContext()).startBackup());

        // The same account on a new device: a new, empty database.
        activity.finish();
        // The session, the static singletons and the database file are all dropped, so device B
        // starts with nothing from device A except the server account.
        AuthSession.clearSession();
        resetProcessState();
        // The assertion also shows that the database file existed under this name.
        assertTrue(app.deleteDatabase("CoachV2.db"));
        useDeviceId("device-B");
        // The rebuilt activity builds a new core on the empty database.
        activity = Robolectric.buildActivity(TestCoachActivity.class).setup().get();
        coach = new CoachFactory(activity.getCoachContext());
        assertEquals(null, logIn("bob@example.com", PASSWORD));
        // Logging in alone does not bring the journal back.
        assertFalse(journalTitles().contains("Ran by the river"));

        assertTrue(new BackupRestoreManager(activity.getCoachContext()).startBackup());
        assertTrue(journalTitles().contains("Ran by the river"));
    }

    @Test
    public void challengeCodeIsCheckedJoinedAndTheLeaderboardListsThePointsPageByPage() throws Exception {
        register("ann@example.com", PASSWORD);
        // True means a verification was pending on the server for this address.
        assertTrue(server.verifyEmail("ann@example.com"));
        AtomicReference<Object> loggedIn = new AtomicReference<>();
        // Starting a screen asks isLoggedIn, which also fetches the e-mail state.
        coach.getOnboardingInstance().isLoggedIn(activity, new IOnBoarding.IOnIsLoggedIn() {
            public void onIsLoggedIn(CoachResponse<Boolean> r) { loggedIn.set(r.getObject()); }
            public void onFailure(CoachError e, String m) { loggedIn.set(e); }
        });
        assertEquals(true, await(loggedIn));
        Leaderboards boards = new Leaderboards(activity.getCoachContext());

        // An unknown code gives an error rather than a challenge.
        assertEquals(CoachError.CHALLENGE_NOT_FOUND, validate(boards, "NOPE"));
        Challenge challenge = (Challenge) validate(boards, "STEPUP");
        assertEquals("CH-1001", challenge.getChallengeId());
        assertEquals(ILeaderboard.ChallengeStatus.STARTED, challenge.getStatus());

        AtomicReference<Object> joined = new AtomicReference<>();
        boards.joinChallenge(challenge.getChallengeId(), "Annie", ILeaderboard.AvatarType.AVATAR1, new ILeaderboard.IOnJoinChallenge() {
            public void onJoinSuccess(CoachResponse<Challenge> r) { joined.set(r.getObject()); }
            public void onFailure(CoachError e, String m) { joined.set(e); }
        });
        // Right after joining, only this user takes part; the other players join below.
        assertEquals(1, ((Challenge) await(joined)).getParticipants());
        for (int i = 1; i <= 11; i++) {
            // Player i gets i*10+5 points: Player1 has 15 and Player11 has 115. None of them ties
            // with Annie's 40.
            otherDeviceJoins(challenge.getChallengeId(), "Player" + i, i * 10 + 5);
        }
        // Annie's points go through the app's rewards path and reach the server later, which is
        // why page 0 is polled below.
        new RewardsManager(activity.getCoachContext()).awardPoints(40, RewardsManager.RewardsSource.PROGRAMS, 1);

        LeaderboardPage first = page(boards, challenge.getChallengeId(), 0);
        // Page 0 is fetched again every 100 ms, for up to 10 s, until the user row shows 40
        // points.
        for (long end = System.currentTimeMillis() + 10000; first.getUser().getPoints() != 40 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            first = page(boards, challenge.getChallengeId(), 0);
        }
        // There are 12 players and 10 rows per page, so there are 2 pages; asking for page 0
        // returns current page 1.
        assertEquals(Arrays.asList(1, 2, 12), Arrays.asList(first.getCurrentPage(), first.getTotalPage(), first.getTotalElement()));
        assertEquals(Arrays.asList("Player11 115", "Player10 105", "Player9 95", "Player8 85", "Player7 75",
                "Player6 65", "Player5 55", "Player4 45", "Annie 40", "Player3 35"), rows(first));
        // Eight players score from 45 to 115, above Annie's 40, so her rank is 9.
        assertEquals(9, first.getUser().getRank());
        LeaderboardPage second = page(boards, challenge.getChallengeId(), 2);
        assertEquals(2, second.getCurrentPage());
        // The last two rows, with the lowest scores.
        assertEquals(Arrays.asList("Player2 25", "Player1 15"), rows(second));
    }

    // ------------------------------------------------------------------ helpers

    private void useDeviceId(String deviceId) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    private List<String> journalTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        for (JournalEntry journal : coach.getMenuAndSettingsInstance().getAllJournals().getObject()) {
            titles.add(journal.getJournalTitle());
        }
        return titles;
    }

    /** The challenge a code opens, or the error the join screen shows for it. */
    private static Object validate(Leaderboards boards, String code) throws Exception {
        // Returns a Challenge or a CoachError; the caller casts it.
        AtomicReference<Object> answer = new AtomicReference<>();
        boards.validateChallenge(code, new ILeaderboard.IOnValidateChallenge() {
            public void onValidateSuccess(CoachResponse<Challenge> r) { answer.set(r.getObject()); }
            public void onFailure(CoachError e, String m) { answer.set(e); }
        });
        return await(answer);
    }

    private static LeaderboardPage page(Leaderboards boards, String challengeId, int pageNum) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        boards.retrieveLeaderboards(challengeId, pageNum, ILeaderboard.LeaderboardSortType.POINT, new ILeaderboard.IOnRetrieveLeaderboards() {
            public void onRetrieveSuccess(CoachResponse<LeaderboardPage> r) { answer.set(r.getObject()); }
            public void onFailure(CoachError e, String m) { answer.set(e); }
        });
        // If an error comes back instead, this cast throws ClassCastException and the test fails.
        return (LeaderboardPage) await(answer);
    }

    private static List<String> rows(LeaderboardPage page) {
        List<String> rows = new ArrayList<>();
        for (Leaderboard row : page.getLeaderboardList()) {
            // Each row becomes "name points", for example "Annie 40".
            rows.add(row.getGameName() + " " + row.getPoints());
        }
        return rows;
    }
}
