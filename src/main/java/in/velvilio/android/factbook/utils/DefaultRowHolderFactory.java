/*
 * Factory that creates a plain RowHolder, which writes column text into views without formatting.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

public final class DefaultRowHolderFactory implements RowHolderFactory {
    @Override
    public final RowHolder createHolder(View row, int[] textViewIds, int containerId) {
        return new RowHolder(row, textViewIds, containerId);
    }
}
