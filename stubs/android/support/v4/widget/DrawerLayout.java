// Stand-in for the support library's DrawerLayout under its shrunk member names: the first child is
// the content, every later child is a drawer that is hidden until it is opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told when a drawer opens or closes. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (indexOfChild(child) > 0) {
            child.setVisibility(View.GONE);
        }
    }

    /** Set-up: every drawer is closed. */
    public void a() {
        for (int index = 1; index < getChildCount(); index++) {
            e(getChildAt(index));
        }
    }

    /** Opens the drawer. */
    public void d(View drawerView) {
        if (!f(drawerView)) {
            drawerView.setVisibility(View.VISIBLE);
            drawerView.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawerView);
            }
        }
    }

    /** Closes the drawer. */
    public void e(View drawerView) {
        if (f(drawerView)) {
            drawerView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawerView);
            }
        }
    }

    /** Tests whether the drawer is open. */
    public boolean f(View drawerView) {
        return drawerView != null && drawerView.getVisibility() == View.VISIBLE;
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }
}
