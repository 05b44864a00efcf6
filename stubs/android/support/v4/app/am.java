// Stand-in for the support library's TaskStackBuilder under its shrunk name.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

public final class am {
    private final TaskStackBuilder builder;

    private am(Context context) {
        builder = TaskStackBuilder.create(context);
    }

    public static am a(Context context) {
        return new am(context);
    }

    public am a(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    public void a() {
        builder.startActivities();
    }
}
