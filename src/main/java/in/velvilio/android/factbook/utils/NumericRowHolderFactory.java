/*
 * Builds NumericRowHolder instances that treat the view with id R.id.value as the numeric column;
 * NumericRowHolder.createFactory returns one.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

import in.velvilio.android.factbook.R;

final class NumericRowHolderFactory implements RowHolderFactory {
    private final int valueId;

    public NumericRowHolderFactory() {
        this.valueId = R.id.value;
    }

    @Override
    public final RowHolder createHolder(View row, int[] textViewIds, int containerId) {
        return new NumericRowHolder(row, textViewIds, containerId, this.valueId);
    }
}
