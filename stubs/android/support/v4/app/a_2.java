// Stand-in for the support library's shrunk drawer toggle: ties the action bar's home button to the
// drawer of a DrawerLayout.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class a_2 implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;

    public a_2(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    /** Called when the drawer has opened. */
    public void a(View drawerView) {
        a();
    }

    /** Called when the drawer has closed. */
    public void b(View drawerView) {
        a();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        a(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        b(drawerView);
    }

    /** Syncs the home button's description with the drawer state. */
    public void a() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(
                    drawerLayout.f(drawer()) ? "Close navigation drawer" : "Open navigation drawer");
        }
    }

    /** Called on a configuration change. */
    public void b() {
        a();
    }

    /** Toggles the drawer when the home item was picked; true when it handled the item. */
    public boolean a(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        final View drawerView = drawer();
        if (drawerLayout.f(drawerView)) {
            drawerLayout.e(drawerView);
        } else {
            drawerLayout.d(drawerView);
        }
        return true;
    }

    private View drawer() {
        return drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
    }
}
