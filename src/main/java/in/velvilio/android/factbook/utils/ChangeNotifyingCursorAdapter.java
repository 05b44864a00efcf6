/*
 * Extends SimpleCursorAdapter so that each notifyDataSetChanged call also fires a settable
 * callback, run after the adapter's own observers. The adapter starts with no cursor and registers
 * no content observer.
 */
package in.velvilio.android.factbook.utils;

import android.content.Context;
import android.widget.SimpleCursorAdapter;

public class ChangeNotifyingCursorAdapter extends SimpleCursorAdapter {
	
	private static final OnDataSetChangedListener noOpListener = new NoOpDataSetChangedListener();
	private OnDataSetChangedListener listener = noOpListener;
	
	public ChangeNotifyingCursorAdapter(final Context context, final int layout, final String[] from, final int[] to) {
		 // Don't use FLAG_REGISTER_CONTENT_OBSERVER
		 super(context, layout, null, from, to, 0);
	}
	
	public final void setOnDataSetChangedListener(final OnDataSetChangedListener listener) {
		// A null listener falls back to the shared no-op, so notifyDataSetChanged needs no null
		// check.
		if (listener != null) this.listener = listener;
		else this.listener = noOpListener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		listener.onDataSetChanged();
	}
}
