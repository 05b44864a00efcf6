/*
 * An empty listener, used as the default so fields never hold null.
 */
package in.velvilio.android.factbook.utils;

final class NoOpDataSetChangedListener implements OnDataSetChangedListener {
	@Override
	public final void onDataSetChanged() {
		 // No-op
	}
}
