// Stand-in for the analytics library's shrunk crash handler: logs the crash under tag "GAV" instead
// of sending it, then hands on to the previous handler.
package com.google.a.a.a;

import android.util.Log;

public final class t implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private s formatter;

    /**
     * previous may be null.
     */
    public t(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Sets the formatter for crash descriptions; without one, a plain description is used.
     */
    public void a(s formatter) {
        this.formatter = formatter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String description;
        if (this.formatter != null) {
            description = this.formatter.a(thread.getName(), ex);
        } else {
            description = thread.getName() + ": " + ex;
        }
        Log.e("GAV", "Crash: " + description);
        if (this.previous != null) {
            this.previous.uncaughtException(thread, ex);
        }
    }
}
