/*
 * An empty row-click listener, used when no real listener is set.
 */
package in.velvilio.android.factbook.utils;

final class NoOpRowClickListener implements OnIdSelectedListener {
	@Override
	public final void onIdSelected(final long id) {
		 // No-op
	}
}
