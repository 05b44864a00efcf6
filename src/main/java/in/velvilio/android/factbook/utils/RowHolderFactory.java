/*
 * Creates the holder for a newly inflated row from its text view ids and container id.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

public interface RowHolderFactory {
    RowHolder createHolder(View row, int[] textViewIds, int containerId);
}
