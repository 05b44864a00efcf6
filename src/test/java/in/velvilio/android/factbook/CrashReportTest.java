/*
 * Checks the crash path. A recording handler is set as the default, then AboutActivity is set up;
 * a worker thread then throws. The test expects the handler in place afterwards to log the thread
 * name and exception under tag GAV and to pass the same Throwable on to the recorder. The original
 * field holds the default found when the test instance was made, and restore puts it back after
 * each test.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsFormattedAndHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Set before the activity is built, so anything the activity installs finds this recorder
        // as the handler to pass on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.set(ex));
        Robolectric.buildActivity(AboutActivity.class).setup();

        IllegalStateException crash = new IllegalStateException("boom");
        Thread thread = new Thread(() -> {
            throw crash;
        }, "worker");
        thread.start();
        // join returns only after the worker has ended, which is after its uncaught exception was
        // dispatched, so both asserts see the result.
        thread.join();

        assertSame(crash, handedOn.get());
        assertTrue(ShadowLog.getLogsForTag("GAV").stream().anyMatch(log -> log.msg.contains(
                "Thread: worker, Exception: java.lang.IllegalStateException: boom")));
    }
}
