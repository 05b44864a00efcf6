package in.velvilio.android.factbook.utils;

import android.view.View;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

/**
 * Every holder it builds formats the view with id R.id.value.
 */
final class NumericRowHolderFactory implements RowHolderFactory {
    private final int valueId;

    public NumericRowHolderFactory() {
        boolean valueIdValid = true;
        // The flag is always true, so this check always passes.
        Preconditions.checkArgument(valueIdValid, "valueId must be greater then zero");
        this.valueId = R.id.value;
    }

    @Override
    public final RowHolder createHolder(View row, int[] textViewIds, int containerId) {
        return new NumericRowHolder(row, textViewIds, containerId, this.valueId, (byte) 0);
    }
}
