package in.velvilio.android.factbook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import in.velvilio.android.factbook.utils.ThreadExceptionFormatter;

import java.util.Timer;

/**
 * The base class for activities in this application.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Final, so every activity in the application gets its base context wrapped the same way and
     * subclasses cannot skip it.
     */
    @Override
    protected final void attachBaseContext(Context newBase) {
        super.attachBaseContext(new a.a.a.a.b(newBase));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Start the activity in the analytics tracker.
        com.google.a.a.a.p.a((Context) this).a(this);
        // Use our own exception formatter with the Google Analytics crash handler.
        Thread.UncaughtExceptionHandler originalHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Only a default handler of this exact type gets the formatter; any other installed
        // handler is left untouched.
        if (originalHandler instanceof com.google.a.a.a.t) {
            ((com.google.a.a.a.t) originalHandler)
                    .a(new ThreadExceptionFormatter());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stop the activity in the analytics tracker.
        com.google.a.a.a.p tracker = com.google.a.a.a.p.a((Context) this);
        // Record the activity stop.
        com.google.a.a.a.am.a().a(
                com.google.a.a.a.an.EASY_TRACKER_ACTIVITY_STOP);
        // Decrement, then clamp, so the value never goes below zero even if stops outnumber
        // starts.
        tracker.a--;
        tracker.a = Math.max(0, tracker.a);
        tracker.b = tracker.c.a();
        // Only when the count reaches zero is the one-second timer scheduled; 1000 is in
        // milliseconds.
        if (tracker.a == 0) {
            tracker.a();
            // Wait a second for another activity to start.
            tracker.e = new com.google.a.a.a.r(tracker, (byte) 0);
            tracker.d = new Timer("waitForActivityStart");
            tracker.d.schedule(tracker.e, 1000);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Tint the system bars.
        com.a.a.a_2 tintManager = new com.a.a.a_2(this);
        // The color is read once and applied to each enabled bar; disabled bars are skipped.
        tintManager.d = true;
        if (tintManager.b) {
            tintManager.e.setVisibility(View.VISIBLE);
        }
        int tintColor = getResources().getColor(R.color.tint);
        if (tintManager.b) {
            tintManager.e.setBackgroundColor(tintColor);
        }
        if (tintManager.c) {
            tintManager.f.setBackgroundColor(tintColor);
        }
    }
}
