/*
 * Builds one report string of the form Thread: name, Exception: followed by the throwable's full
 * printed stack trace, including its causes.
 */
package in.velvilio.android.factbook.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThreadExceptionFormatter implements com.google.a.a.a.s {
    @Override
    public final String a(String threadName, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        throwable.printStackTrace(printWriter);
        return "Thread: " + threadName + ", Exception: " + writer.getBuffer().toString();
    }
}
