package in.velvilio.android.factbook;

import android.view.View;
import android.widget.TextView;

/**
 * A view holder used by the category adapter.
 *
 */
final class CategoryViewHolder {

    /**
     * A text view containing the data of the category.
     */
    public final TextView dataView;

    /** The adapter to which this view belongs. */
    final CategoryAdapter owner;

    /** The share button used to share the category with other apps. */
    public final View shareButton;

    /** A text view containing the title of the category. */
    public final TextView titleView;

    /**
     * Initializes a new instance of the {@link CategoryViewHolder} class.
     *
     * @param owner The adapter to which this view belongs.
     * @param view  The view to extract views from.
     */
    public CategoryViewHolder(final CategoryAdapter owner, final View view) {
        this.owner = owner;

        // The layout must provide text1, text2 and action_share; these views are looked up only
        // once per view.
        this.titleView = view.findViewById(android.R.id.text1);
        this.dataView = view.findViewById(android.R.id.text2);
        this.shareButton = view.findViewById(R.id.action_share);
    }
}
