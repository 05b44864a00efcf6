/*
 * RowHolder variant that formats one designated value column as a US-locale number and hides
 * optional fields that hold no data. The constructor records which text views are tagged optional
 * and where the value view sits among the ids. bind fixes the value's fraction digits once, from
 * the first cursor row, then writes each column into the view with the same index, with the rank
 * in view 0 when a rank is given.
 */
package in.velvilio.android.factbook.utils;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumericRowHolder extends RowHolder {
    private static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
    private final int[] textViewIds;
    private final int valueId;
    private final DecimalFormat formatter;
    private final ImmutableList<Boolean> optionalFlags;
    /**
     * Position of the value view in textViewIds; -1 when no id matches, and then no value is
     * formatted as a number.
     */
    private int valueColumnIndex = -1;
    /**
     * Null until the first bind; then true when the first row's value is above 100.
     */
    private Boolean largeValue = null;

    NumericRowHolder(View row, int[] textViewIds, int containerId, int valueId) {
        super(row, textViewIds, containerId);
        this.textViewIds = textViewIds;
        this.valueId = valueId;
        this.formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        this.formatter.getDecimalFormatSymbols().setGroupingSeparator(',');
        ImmutableList.Builder<Boolean> builder = ImmutableList.builder();
        for (TextView textView : this.textViews) {
            String tagString = (String) textView.getTag();
            // Only a tag equal to the string optional marks a view as optional.
            builder.add(tagString != null && !tagString.isEmpty() && tagString.equals("optional"));
        }
        this.optionalFlags = builder.build();
        int textViewCount = this.textViewIds.length;
        for (int textViewIndex = 0; textViewIndex < textViewCount; ++textViewIndex) {
            if (this.textViewIds[textViewIndex] == this.valueId) {
                this.valueColumnIndex = textViewIndex;
                break;
            }
        }
    }

    public static RowHolderFactory createFactory() {
        return new NumericRowHolderFactory();
    }

    @Override
    public final void bind(ColumnIndexMap indexMap, Cursor cursor, Integer rank) {
        // Pick the fraction digits once, based on the value in the first row
        if (this.largeValue == null && this.valueColumnIndex != -1) {
            int columnIndex = indexMap.columnIndices[this.valueColumnIndex];
            // The position is restored because the reads below must use the row that was current
            // on entry.
            int originalPosition = cursor.getPosition();
            cursor.moveToFirst();
            String columnValue = cursor.getString(columnIndex);
            cursor.moveToPosition(originalPosition);
            BigDecimal value = new BigDecimal(columnValue);
            // Example: a first value of 250.5 is above 100, so values print with 0 to 2 decimals,
            // 1234.5 as 1,234.5; a first value of 42, or exactly 100, forces 2 decimals, 3 as
            // 3.00.
            this.largeValue = value.compareTo(ONE_HUNDRED) > 0;
            if (this.largeValue) {
                this.formatter.setMinimumFractionDigits(0);
                this.formatter.setMaximumFractionDigits(2);
            } else {
                this.formatter.setMinimumFractionDigits(2);
                this.formatter.setMaximumFractionDigits(2);
            }
        }
        int textViewIndex = 0;
        int columnCount = indexMap.count;
        // With a rank, view 0 shows it and column 0 is not read, so view i still pairs with column
        // i.
        if (rank != null) {
            TextView rankView = this.textViews.get(0);
            rankView.setText(rank.toString());
            rankView.setVisibility(View.VISIBLE);
            ++textViewIndex;
        }
        for (; textViewIndex < columnCount; ++textViewIndex) {
            int columnIndex = indexMap.columnIndices[textViewIndex];
            String columnValue = cursor.getString(columnIndex);
            if (this.textViewIds[textViewIndex] == this.valueId) {
                BigDecimal numericValue = new BigDecimal(columnValue);
                columnValue = this.formatter.format(numericValue);
            }
            TextView textView = this.textViews.get(textViewIndex);
            // Optional views are hidden for null or the literal NA; other views show the text as
            // it is.
            if (this.optionalFlags.get(textViewIndex) && (columnValue == null || columnValue.equals("NA"))) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(columnValue);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
