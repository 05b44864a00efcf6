/*
 * A cursor-backed list adapter built from a builder's settings. For each row it inflates or reuses
 * a view and caches a holder in the view's tag. It binds the current cursor row through a column
 * index map and attaches a click listener that reports the row's key column value. A cursor must
 * arrive before getView runs, through the constructor or changeCursor, because getView reads the
 * cursor and map directly. Every item reports as disabled, so clicks reach callers through the
 * holder's container listener.
 */
package in.velvilio.android.factbook.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

public class ConfigurableCursorAdapter extends SimpleCursorAdapter {
    
    private static final OnIdSelectedListener noOpRowClickListener = new NoOpRowClickListener();
    /**
     * Package-private because RowClickListener reads it at click time.
     */
    OnIdSelectedListener onRowClickListener = noOpRowClickListener;
    
    private final int listenerContainerId;
    
    private final boolean showPosition;
    
    private ColumnIndexMap columnIndexMap;
    
    private final Context context;
    private final int layoutResId;
    private final int rowBackgroundRes;
    private final int lastRowBackgroundRes;
    /**
     * Shared with RowClickListener, which moves this same cursor when a row is clicked.
     */
    Cursor cursor;
    private final String[] fromColumns;
    private final int[] toViewIds;

    private final String keyColumn;
    /**
     * getColumnIndex gives -1 when the key column is absent from the cursor.
     */
    int keyColumnIndex;
    
    private final RowHolderFactory viewHolderFactory;

    public ConfigurableCursorAdapter(final CursorRowBuilder cursorRowBuilder) {
        super(cursorRowBuilder.context, 
                cursorRowBuilder.layoutId, 
                cursorRowBuilder.cursor, 
                cursorRowBuilder.fromColumns, 
                cursorRowBuilder.toViewIds, 
                cursorRowBuilder.flags);
        this.context = cursorRowBuilder.context;
        this.layoutResId = cursorRowBuilder.layoutId;
        this.cursor = cursorRowBuilder.cursor;
        this.fromColumns = cursorRowBuilder.fromColumns;
        this.toViewIds = cursorRowBuilder.toViewIds;
        this.showPosition = cursorRowBuilder.showPosition;
        this.keyColumn = cursorRowBuilder.idColumn;
        this.listenerContainerId = cursorRowBuilder.listenerContainerId;
        this.rowBackgroundRes = cursorRowBuilder.background;
        this.lastRowBackgroundRes = cursorRowBuilder.backgroundLast;
        this.viewHolderFactory = cursorRowBuilder.holderFactory;
        // With a null cursor, columnIndexMap stays unset and keyColumnIndex stays 0 until
        // changeCursor receives a non-null cursor.
        if (this.cursor != null) {
			bindCursor(this.cursor);
		}
    }
    
    /**
     * Column positions can differ between cursors, so the map and key index are rebuilt for every
     * non-null cursor.
     */
    private void bindCursor(final Cursor cursor) {
        this.columnIndexMap = new ColumnIndexMap(cursor, this.fromColumns);
        this.keyColumnIndex = cursor.getColumnIndex(this.keyColumn);
    }
    
	public final void setOnRowClickListener(final OnIdSelectedListener listener) {
        if (listener != null) this.onRowClickListener = listener;
        else this.onRowClickListener = noOpRowClickListener;
    }    
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void changeCursor(final Cursor cursor) {
        
        // The fields are rebound before super.changeCursor, which closes the old cursor and
        // notifies observers. Any getView that follows therefore sees a map that matches the new
        // cursor. With a null cursor the old map stays, but the count is 0, so no row is bound.
        this.cursor = cursor;
        
        if (this.cursor != null) {
			bindCursor(this.cursor);
		}
        
        super.changeCursor(cursor);
    }
    
    @Override
    public boolean isEmpty() {
        // Always non-empty, so an AdapterView never swaps in its empty view.
        return false;
    }
    
    @Override
    public boolean isEnabled(final int position) {
        return false;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        
        View v = convertView;
        if (v == null) {
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, null);
        }

        if (v != null) {
            
            // Recycled views keep their holder, so findViewById-style lookups happen only once per
            // view.
            RowHolder holder = (RowHolder) v.getTag();
            
            if (holder == null) {
                holder = this.viewHolderFactory.createHolder(v, this.toViewIds, this.listenerContainerId);
                v.setTag(holder);
            }
            
            // Zebra-striping
            v.setActivated(position % 2 == 1);  
            
            // This moves the shared cursor to the row. The bind below shows a 1-based number when
            // showPosition is set, so position 0 shows 1, and passes null otherwise.
            this.cursor.moveToPosition(position);
            
            // Bind row data
            holder.bind(this.columnIndexMap, this.cursor, this.showPosition ? position + 1 : null);            
            
            // A fresh listener is created on every bind because a recycled view now stands for a
            // different position.
            final View.OnClickListener clickListener = new RowClickListener(this, position);
            holder.container.setOnClickListener(clickListener);            
            
            // A value of -1 means no background is set, and the view keeps whatever background it
            // had. The last-row background applies only when both values are set. For example,
            // with getCount 10, position 9 gets lastRowBackgroundRes.
            if (this.rowBackgroundRes != -1) {
                if (this.lastRowBackgroundRes != -1 && position == getCount() - 1) {
                    v.setBackgroundResource(this.lastRowBackgroundRes);
                }
                else {
                    v.setBackgroundResource(this.rowBackgroundRes);
                }
            }
        }
        
        return v;
    }
    
}
