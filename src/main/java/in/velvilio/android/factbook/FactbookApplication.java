package in.velvilio.android.factbook;

import android.app.Application;

/**
 * Contains initialization code for the Factbook app.
 */
public final class FactbookApplication extends Application {
    /**{@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process, before any activity is created.
        a.a.a.a.a_2.a = new a.a.a.a.a_2(getResources().getString(R.string.default_font));
    }
}
