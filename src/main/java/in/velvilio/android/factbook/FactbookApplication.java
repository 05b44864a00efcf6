package in.velvilio.android.factbook;

import android.app.Application;
import android.content.res.Resources;

/**
 * Contains initialization code for the Factbook app.
 */
public final class FactbookApplication extends Application {
    /**{@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();

        final Resources resources = getResources();
        // Runs once per process, before any activity is created.
        a.a.a.a.a_2.a = new a.a.a.a.a_2(resources.getString(R.string.default_font));
    }
}
