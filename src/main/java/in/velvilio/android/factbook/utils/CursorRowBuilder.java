/*
 * Collects the settings for a ConfigurableCursorAdapter: the column-to-view mapping, rank
 * numbering, row holder factory, listener container id, backgrounds and id column. Callers set the
 * public fields and then call build, which hands this whole object to the adapter.
 */
package in.velvilio.android.factbook.utils;

import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

public class CursorRowBuilder {
    public final Context context;
    final Cursor cursor;
    final String[] fromColumns;
    final int[] toViewIds;
    final int flags;
    final int layoutId;
    public boolean showPosition;
    public RowHolderFactory holderFactory;
    public int listenerContainerId;
    /**
     * -1 in background and backgroundLast means the rows keep their layout's background.
     */
    public int background = -1;
    public int backgroundLast = -1;
    public String idColumn;

    public CursorRowBuilder(Context context, String[] fromColumns, int[] toViewIds) {
        Preconditions.checkNotNull(context, "context cannot be null");
        this.context = context;
        // The layout is fixed to the two-row rank layout; the cursor stays null and flags stay 0.
        this.layoutId = R.layout.list_item_rank_row_tworow;
        this.cursor = null;
        this.fromColumns = fromColumns;
        this.toViewIds = toViewIds;
        this.flags = 0;
    }

    public ConfigurableCursorAdapter build() {
        // With no factory set, rows get plain RowHolder instances, and the default is also stored
        // back into holderFactory.
        if (this.holderFactory == null) {
            this.holderFactory = new DefaultRowHolderFactory();
        }
        return new ConfigurableCursorAdapter(this);
    }
}
