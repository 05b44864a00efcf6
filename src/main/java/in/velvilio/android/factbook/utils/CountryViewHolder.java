/*
 * Caches the child views of one country list item, looked up once by id, so CountryCursorAdapter
 * can rebind a recycled row cheaply, and keeps the click factories assigned when the holder was
 * created. findViewById returns null for an id absent from the layout, so a layout may omit the
 * subtitle or the capital, population and area rows; the adapter and setOptionalText check those
 * fields for null.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

public final class CountryViewHolder {
    public final View favoriteButton;
    final SubtitleVisibility subtitleVisibility;
    final View container;
    final TextView titleView;
    final TextView subtitleView;
    final ImageView flagView;
    final View locatorButton;
    final View capitalContainer;
    final TextView capitalView;
    final View populationContainer;
    final TextView populationView;
    final View areaContainer;
    final TextView areaView;
    ClickListenerFactory favoriteClickFactory;
    ClickListenerFactory locatorClickFactory;

    /**
     * A null container or subtitleVisibility throws NullPointerException before any lookup.
     */
    public CountryViewHolder(View container, SubtitleVisibility subtitleVisibility) {
        Preconditions.checkNotNull(container, "container cannot be null");
        Preconditions.checkNotNull(subtitleVisibility, "subtitleVisibility cannot be null");
        this.container = container;
        this.subtitleVisibility = subtitleVisibility;
        this.titleView = container.findViewById(android.R.id.text1);
        this.subtitleView = container.findViewById(android.R.id.text2);
        this.flagView = container.findViewById(android.R.id.icon1);
        this.locatorButton = container.findViewById(R.id.action_locator);
        this.capitalContainer = container.findViewById(R.id.country_capital_container);
        this.capitalView = container.findViewById(R.id.country_capital);
        this.populationContainer = container.findViewById(R.id.country_population_container);
        this.populationView = container.findViewById(R.id.country_population);
        this.areaContainer = container.findViewById(R.id.country_area_container);
        this.areaView = container.findViewById(R.id.country_area);
        this.favoriteButton = container.findViewById(R.id.action_favorites);
    }

    /**
     * Shows text in its container, or hides the whole container when the text view is missing or
     * the text is null or empty; a null container means the layout has no such row and nothing
     * changes. For example, an empty Population string hides the population row, and a later
     * non-empty value makes it visible again.
     */
    static void setOptionalText(View container, TextView textView, String text) {
        if (container != null) {
            if (textView == null || StringUtils.isNullOrEmpty(text)) {
                container.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
