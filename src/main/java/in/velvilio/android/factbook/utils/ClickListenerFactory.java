/*
 * Contract for building the click listener of one list row's button from the row's container, id,
 * code and name.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

public interface ClickListenerFactory {
    View.OnClickListener createClickListener(View container, long id, String code, String name);
}
