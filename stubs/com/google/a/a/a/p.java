// Stand-in for the analytics library's shrunk EasyTracker: counts started activities and installs
// the crash handler, with no network.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public final class p {
    private static p instance;

    /**
     * The number of started activities.
     */
    public int a;

    /**
     * The time of the last activity stop, in milliseconds.
     */
    public long b;

    public Clock c = System::currentTimeMillis;

    /**
     * The timer and task that end the session once no activity is started; null when none is
     * pending.
     */
    public Timer d;

    public TimerTask e;


    /**
     * The one tracker, created on first use.
     */
    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /**
     * Cancels the pending session end, if any.
     */
    public void a() {
        if (this.e != null) {
            this.e.cancel();
            this.e = null;
        }
        if (this.d != null) {
            this.d.cancel();
            this.d = null;
        }
    }

    /**
     * An activity started: counts it and makes sure the crash handler is the default handler.
     */
    public void a(Activity activity) {
        a();
        this.a++;
        am.a().a(an.EASY_TRACKER_ACTIVITY_START);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof t)) {
            Thread.setDefaultUncaughtExceptionHandler(new t(current));
        }
    }

    /**
     * The source of the current time, in milliseconds.
     */
    public interface Clock {
        long a();
    }
}
