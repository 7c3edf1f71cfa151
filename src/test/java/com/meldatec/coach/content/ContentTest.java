/*
 * Checks that ContentManager.setContent fills a badge's text from its content ids, and that a
 * locale change reloads that text. Each read builds a fresh badge through badge(). The test reads
 * the English text first. It then switches the Robolectric qualifiers to German, starts
 * LocaleSwitcherService, waits for the reload thread and reads again. Finally it checks how a
 * Colombian Spanish locale maps to a LocaleType.
 */
package com.meldatec.coach.content;

import static org.junit.Assert.assertEquals;

import com.meldatec.coach.CoachTestSupport;
import com.meldatec.coach.badges.dataobjects.BadgeData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.LocaleSwitcherService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContentTest extends CoachTestSupport {

    private static BadgeData badge(CoachContext context) throws Exception {
        BadgeData badge = new BadgeData();
        badge.setContentId(36001);
        badge.setDescriptionContentId(36011);
        new ContentManager(context).setContent(badge);
        return badge;
    }

    /**
     * Joins every live thread with this name for up to 10 s each. If none is running, it returns
     * at once.
     */
    private static void joinThread(String name) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void contentFieldsAreFilledAndALocaleChangeReloadsThem() throws Exception {
        CoachContext context = startCoach();
        assertEquals("Move More", badge(context).getBadge());

        RuntimeEnvironment.setQualifiers("de-rDE");
        Robolectric.buildService(LocaleSwitcherService.class).create().startCommand(0, 1);
        // The reload runs on this background thread, so without the join the German read could
        // still see English text.
        joinThread("loadLanguageContentThread");

        BadgeData german = badge(context);
        assertEquals("Mehr Bewegung", german.getBadge());
        assertEquals("Die Hälfte eines Bewegungsprogramms geschafft.", german.getBadgeDescription());

        RuntimeEnvironment.setQualifiers("es-rCO");
        assertEquals(ContentManager.LocaleType.US_SPANISH, new ContentManager(context).getLocaleFromContext());
    }
}
