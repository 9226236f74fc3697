/*
 * Installs YwCrashExceptionManager through MainActivity startup, then throws an uncaught exception
 * on a spare thread. It reads what the manager saved: a sys_event_crash with time, message and
 * stack, plus the app exit time and the use duration. Around each test the singleton field is
 * cleared by reflection and the previous default handler is restored. Each test therefore builds
 * its own manager over whatever handler is installed at that moment.
 */
package com.velsavex.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.velsavex.MainActivity;
import com.velsavex.RecordingListeners;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YwCrashExceptionManagerTest {
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void keepPreviousHandler() throws Exception {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Clearing instance before MainActivity starts makes getIntance build a new manager in
        // this test, rather than reuse one from an earlier test that holds an older handler.
        resetInstance();
    }

    @After
    public void restorePreviousHandler() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        resetInstance();
    }

    @Test
    public void uncaughtExceptionRecordsTheCrashAndTheAppExitThenHandsItOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before setup, so the new manager takes this lambda as the handler it hands
        // crashes on to, as the assert on handedOn shows.
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> handedOn.add(exception));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(YwCrashExceptionManager.getIntance(), Thread.getDefaultUncaughtExceptionHandler());
        // Three seconds of looper time pass before the crash; the use-duration check below relies
        // on this.
        idleMainLooper(3000, TimeUnit.MILLISECONDS);

        RuntimeException boom = new RuntimeException("boom", new IllegalStateException("the cause"));
        crash(boom);
        assertEquals(Collections.singletonList(boom), handedOn);
        List<JSONObject> crashes = RecordingListeners.stored("sys_event_crash");
        assertEquals(1, crashes.size());
        JSONObject crash = crashes.get(0);
        // The time is four digits, then two-digit parts joined by underscores, with a dash between
        // the date and the time.
        assertTrue(crash.getString("crash_time").matches("\\d{4}_\\d{2}_\\d{2}-\\d{2}_\\d{2}_\\d{2}"));
        assertEquals("java.lang.RuntimeException: boom", crash.getString("error"));
        String stack = crash.getString("error_stack");
        // The stack text starts with the exception line, followed by frame lines that each begin
        // with a space and "at". The cause follows on its own line with the same frame layout.
        assertTrue(stack.startsWith("java.lang.RuntimeException: boom\n at "));
        assertTrue(stack.contains("\nCased by: java.lang.IllegalStateException: the cause\n at "));
        assertTrue(YwStatisticsUtils.getPreferences().getLong(YwStatisticsUtils.APP_EXIT_TIME_KEY, 0) > 0);
        assertTrue(YwStatisticsUtils.getPreferences().getLong(YwAppUseDurationManager.APP_USE_DURATION_KEY, 0) >= 3000);
    }

    @Test
    public void stackWithoutACauseHasNoCauseLine() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        crash(new IllegalArgumentException("no cause"));
        String stack = RecordingListeners.stored("sys_event_crash").get(0).getString("error_stack");
        assertTrue(stack.startsWith("java.lang.IllegalArgumentException: no cause\n at "));
        assertFalse(stack.contains("Cased by"));
    }

    /**
     * The default handler runs on the throwing thread before that thread ends, so join returns
     * only after the manager has stored the crash.
     */
    private static void crash(RuntimeException exception) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw exception;
        });
        thread.start();
        thread.join();
    }

    private static void resetInstance() throws Exception {
        Field instance = YwCrashExceptionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
