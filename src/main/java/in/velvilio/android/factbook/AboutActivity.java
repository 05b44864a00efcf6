package in.velvilio.android.factbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.utils.ActivityTransitions;

/**
 * A simple {@link android.app.Activity} subclass that shows the app info and other details.
 */
public final class AboutActivity extends BaseActivity {
    /**
     * Shows this activity.
     * @param parent    The parent activity. Must not be null.
     */
    public static void start(Activity parent) {
        // Fails fast on null, because the parent is needed both to start this activity and to
        // override its transition.
        Preconditions.checkNotNull(parent, "parent cannot be null");

        final Intent intent = new Intent(parent, AboutActivity.class);
        parent.startActivity(intent);

        // Slide transitions are only used on phones:
        if (!parent.getResources().getBoolean(R.bool.is_tablet)) {
            // This must follow startActivity to apply to this launch; tablets keep the default
            // animation.
            parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**{@inheritDoc} */
    @Override
    public void finish() {
        super.finish();
        // Slide transitions are only used on phones:
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            ActivityTransitions.slideInFromLeft(this);
        }
    }

    /**{@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, AboutFragment.newInstance())
                    .commit();
        }
    }
}
