/*
 * Polls a condition for up to 1000 rounds, each sleeping 20 ms of real time and advancing the main
 * looper 20 ms. The whole wait is about 20 seconds, and the test fails if the condition still does
 * not hold.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Runs the main looper (and its clock) while loaders work on their own threads. */
final class Wait {
    private Wait() {
    }

    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void idle() {
        try {
            // The real sleep lets loader threads progress; idleFor then moves the paused looper
            // clock forward and runs the tasks that have fallen due.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }
}
