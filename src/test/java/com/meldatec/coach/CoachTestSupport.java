package com.meldatec.coach;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.DatabaseProvider;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.sys.notifications.NotificationUpdater;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the tests that run the core under Robolectric: each test gets a new app data folder, so
 * the process-wide singletons that cache the database and the rules are cleared around it. The
 * core is built by the test, as the app's services build it, so the app class does not start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CoachTestSupport {

    protected Application app;

    @Before
    public void setUpCoach() throws Exception {
        resetProcessState();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDownCoach() throws Exception {
        resetProcessState();
    }

    /** Builds and starts the core as the app's services do. */
    protected CoachContext startCoach() {
        CoachContext context = CoachActivity.createCoachContext(app);
        context.start(null);
        return context;
    }

    protected static List<RowValues> query(CoachContext context, String sql, String... args) {
        return context.getDatabase().query(sql, args);
    }

    protected static void resetProcessState() throws Exception {
        setStatic(DatabaseProvider.class, "instance", null);
        setStatic(NotificationUpdater.class, "instance", null);
        clearStaticMaps(ContentManager.class);
        setStatic(DelegatingCoachObserver.class, "mainObserver", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void clearStaticMaps(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Map.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
    }
}
