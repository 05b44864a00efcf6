package in.velvilio.android.factbook;

/**
 * Notified after a fragment's data has loaded and been attached to its view.
 */
public interface LoadedListener {
    /**
     * Called when the view has loaded its data.
     */
    void onLoaded();
}
