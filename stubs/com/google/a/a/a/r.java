// Stand-in for the analytics library's shrunk session-end task, scheduled by the tracker after the
// last activity stops.
package com.google.a.a.a;

import android.util.Log;

import java.util.TimerTask;

public final class r extends TimerTask {
    private final p tracker;

    /**
     * The byte argument is ignored.
     */
    public r(p tracker, byte unused) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // No activity started within the wait, so the session ends.
        if (this.tracker.a == 0) {
            Log.i("GAV", "session ended");
            this.tracker.a();
        }
    }
}
