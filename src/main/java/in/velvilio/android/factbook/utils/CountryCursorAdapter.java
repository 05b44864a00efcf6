/*
 * Binds cursor rows to list items of two kinds: type 0 is a country card with flag, region,
 * capital, population, area, a locator button and a favorite toggle, and type 1 is a rank row with
 * an optional description and favorite toggle. getItemViewType picks the kind, either the fixed
 * resultType when there is only one view type or the row's ResultType column. getView reuses a
 * recycled view only when its tag holds the matching holder type, fills it from the current cursor
 * row, and installs a ViewTypeClickListener that reports the view type and row id to
 * itemClickListener. Button listeners come from the two ClickListenerFactory fields.
 */
package in.velvilio.android.factbook.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

public final class CountryCursorAdapter extends ChangeNotifyingCursorAdapter {
    /**
     * A single shared no-op listener that stands in whenever setItemClickListener receives null.
     */
    private static final OnItemClickListener defaultItemClickListener = new NoOpItemClickListener();
    private final Activity activity;
    /**
     * When 1, every row gets resultType as its view type and the cursor's ResultType column is
     * never read; getViewTypeCount also reports this value.
     */
    private final int viewTypeCount;
    private final int resultType;
    private final SubtitleVisibility rankSubtitleVisibility;
    private final SubtitleVisibility countrySubtitleVisibility;
    /**
     * Read by ViewTypeClickListener at click time, so replacing it also affects rows that were
     * already bound.
     */
    OnItemClickListener itemClickListener = CountryCursorAdapter.defaultItemClickListener;
    /**
     * Kept beside the superclass cursor because getItemViewType and getView read it directly; it
     * is assigned only in changeCursor, so it stays null until that is called.
     */
    private Cursor cursor;
    private ClickListenerFactory favoriteClickFactory;
    private ClickListenerFactory locatorClickFactory;

    /**
     * The superclass gets layout 0, no columns and a null cursor; this adapter inflates its own
     * layouts in getView. A viewTypeCount below 1 throws IllegalArgumentException.
     */
    public CountryCursorAdapter(Activity activity, int resultType, int viewTypeCount, SubtitleVisibility rankSubtitleVisibility, SubtitleVisibility countrySubtitleVisibility) {
        super(activity, 0, new String[0], null);
        Preconditions.checkArgument(viewTypeCount > 0, "viewTypeCount must be greater than zero");
        this.activity = activity;
        this.resultType = resultType;
        this.viewTypeCount = viewTypeCount;
        this.rankSubtitleVisibility = rankSubtitleVisibility;
        this.countrySubtitleVisibility = countrySubtitleVisibility;
        // Passing null makes setFavoriteClickFactory install a default FavoriteClickFactory for
        // this activity.
        this.setFavoriteClickFactory(null);
        this.locatorClickFactory = new LocatorClickFactory(activity);
    }

    /**
     * Null restores the shared no-op listener instead of storing null.
     */
    public final void setItemClickListener(OnItemClickListener listener) {
        if (listener != null) {
            this.itemClickListener = listener;
        } else {
            this.itemClickListener = defaultItemClickListener;
        }
    }

    /**
     * Only holders created after this call see the new factory, because getView copies the factory
     * into a holder only when it inflates a new view.
     */
    public final void setFavoriteClickFactory(ClickListenerFactory clickListenerFactory) {
        if (clickListenerFactory != null) {
            this.favoriteClickFactory = clickListenerFactory;
        } else {
            this.favoriteClickFactory = new FavoriteClickFactory(this.activity);
        }
    }

    @Override
    public final void changeCursor(Cursor newCursor) {
        // Stored before the superclass call so this adapter's own reads use the new cursor.
        this.cursor = newCursor;
        super.changeCursor(newCursor);
    }

    /**
     * Returns AdapterView.ITEM_VIEW_TYPE_IGNORE when the cursor cannot reach the position. A cursor
     * without a "ResultType" column gives every row type 0.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // A single view type needs no cursor access, so any position gets resultType here.
        if (this.viewTypeCount == 1) {
            viewType = this.resultType;
        } else if (this.cursor.moveToPosition(position)) {
            int typeColumn = this.cursor.getColumnIndex("ResultType");
            // Example: a row whose ResultType is 1 gets the rank layout in getView; values other
            // than 0 and 1 make getView return null.
            viewType = typeColumn == -1 ? 0 : this.cursor.getInt(typeColumn);
        } else {
            viewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        return viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Positions the cursor for the column reads below; getItemViewType moves it to the same
        // row again.
        this.cursor.moveToPosition(position);
        int viewType = this.getItemViewType(position);
        // Long.MIN_VALUE marks that no row was bound; the animation reset and row click listener
        // at the end run only after an id has been read.
        long id = Long.MIN_VALUE;
        if (viewType == AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = null;
        } else {
            switch (viewType) {
                case 0: {
                    // A recycled rank row or an untagged view is not reused here; a fresh country
                    // layout is inflated instead.
                    if (convertView == null || !(convertView.getTag() instanceof CountryViewHolder)) {
                        convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.list_item_country_overview, null);
                        CountryViewHolder viewHolder = new CountryViewHolder(convertView, this.countrySubtitleVisibility);
                        // The holder keeps the factories current at creation; later factory
                        // changes do not reach it.
                        viewHolder.favoriteClickFactory = this.favoriteClickFactory;
                        viewHolder.locatorClickFactory = this.locatorClickFactory;
                        convertView.setTag(viewHolder);
                    }
                    CountryViewHolder viewHolder = (CountryViewHolder) convertView.getTag();
                    Activity activity = this.activity;
                    Cursor cursor = this.cursor;
                    Preconditions.checkNotNull(activity, "context cannot be null");
                    Preconditions.checkNotNull(cursor, "cursor cannot be null");
                    String countryName = cursor.getString(cursor.getColumnIndex("Name"));
                    viewHolder.titleView.setText(countryName);
                    if (viewHolder.subtitleView != null) {
                        int columnIndex = cursor.getColumnIndex("RegionName");
                        // The region line is hidden when this adapter was built with subtitles
                        // GONE or the cursor has no RegionName column.
                        if (viewHolder.subtitleVisibility != SubtitleVisibility.VISIBLE || columnIndex == -1) {
                            viewHolder.subtitleView.setVisibility(View.GONE);
                        } else {
                            String regionName = cursor.getString(columnIndex);
                            viewHolder.subtitleView.setText(regionName);
                        }
                    }
                    byte[] flagData = cursor.getBlob(cursor.getColumnIndex("Flag"));
                    // Blobs of 15 bytes or fewer are not decoded, and the flag view is cleared of a
                    // recycled row's image.
                    if (flagData != null && flagData.length > 15) {
                        viewHolder.flagView.setImageBitmap(BitmapFactory.decodeByteArray(flagData, 0, flagData.length));
                    } else {
                        viewHolder.flagView.setImageDrawable(null);
                    }
                    // This id is passed to the locator and favorite listeners and to the row click
                    // listener.
                    id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    String capital = cursor.getString(cursor.getColumnIndex("Capital"));
                    // Each optional field hides its whole row when the value is null or empty, for
                    // example a null Capital hides the capital row.
                    CountryViewHolder.setOptionalText(viewHolder.capitalContainer, viewHolder.capitalView, capital);
                    String population = cursor.getString(cursor.getColumnIndex("Population"));
                    CountryViewHolder.setOptionalText(viewHolder.populationContainer, viewHolder.populationView, population);
                    String area = cursor.getString(cursor.getColumnIndex("Area"));
                    CountryViewHolder.setOptionalText(viewHolder.areaContainer, viewHolder.areaView, area);
                    String code = cursor.getString(cursor.getColumnIndex("Code"));
                    // A new listener is built on every bind so it carries this row's id and name,
                    // not those of the row the recycled view showed before.
                    if (viewHolder.locatorClickFactory != null) {
                        View.OnClickListener clickListener = viewHolder.locatorClickFactory.createClickListener(viewHolder.container, id, code, countryName);
                        viewHolder.locatorButton.setOnClickListener(clickListener);
                    }
                    // The favorite state is read from stored favorites on every bind, since a
                    // recycled view may still show another country's state.
                    viewHolder.favoriteButton.setActivated(Favorites.isFavorite(activity, code));
                    if (viewHolder.favoriteClickFactory != null) {
                        View.OnClickListener clickListener = viewHolder.favoriteClickFactory.createClickListener(viewHolder.container, id, code, countryName);
                        viewHolder.favoriteButton.setOnClickListener(clickListener);
                    }
                    view = convertView;
                    break;
                }
                case 1: {
                    if (convertView == null || !(convertView.getTag() instanceof DetailsViewHolder)) {
                        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The layout follows rankSubtitleVisibility: the overview layout when
                        // VISIBLE, the plain rank row otherwise, and the holder gets the same
                        // visibility.
                        if (this.rankSubtitleVisibility == SubtitleVisibility.VISIBLE) {
                            convertView = inflater.inflate(R.layout.list_item_rank_overview, null);
                        } else {
                            convertView = inflater.inflate(R.layout.list_item_rank, null);
                        }
                        DetailsViewHolder viewHolder = new DetailsViewHolder(convertView, this.rankSubtitleVisibility);
                        // Rank rows get no locator factory, only the favorite one.
                        viewHolder.favoriteClickFactory = this.favoriteClickFactory;
                        convertView.setTag(viewHolder);
                    }
                    DetailsViewHolder viewHolder = (DetailsViewHolder) convertView.getTag();
                    Activity activity = this.activity;
                    Cursor cursor = this.cursor;
                    Preconditions.checkNotNull(activity, "context cannot be null");
                    Preconditions.checkNotNull(cursor, "cursor cannot be null");
                    String rankName = cursor.getString(cursor.getColumnIndex("Name"));
                    // A layout without text1 leaves titleView null, and the check skips it.
                    if (viewHolder.titleView != null) {
                        viewHolder.titleView.setText(rankName);
                    }
                    id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    // Description and favorite button are bound only when details are VISIBLE;
                    // otherwise only the title and id are set.
                    if (viewHolder.detailsVisibility == SubtitleVisibility.VISIBLE) {
                        if (viewHolder.subtitleView != null) {
                            String description = cursor.getString(cursor.getColumnIndex("Description"));
                            viewHolder.subtitleView.setText(description);
                        }
                        if (viewHolder.favoritesButton != null) {
                            String code = cursor.getString(cursor.getColumnIndex("Code"));
                            viewHolder.favoritesButton.setActivated(Favorites.isFavorite(activity, code));
                            if (viewHolder.favoriteClickFactory != null) {
                                View.OnClickListener clickListener = viewHolder.favoriteClickFactory.createClickListener(viewHolder.container, id, code, rankName);
                                viewHolder.favoritesButton.setOnClickListener(clickListener);
                            }
                        }
                    }
                    view = convertView;
                    break;
                }
                default: {
                    view = null;
                    break;
                }
            }
        }
        // Only rows that were actually bound get the reset and the click listener; an ignored or
        // unknown view type returns null.
        if (view != null && id != Long.MIN_VALUE) {
            // Reset any leftover animation state on recycled rows
            if (view.getAlpha() < 1.0f) {
                view.setAlpha(1.0f);
            }
            if (view.getScaleX() < 1.0f) {
                view.setScaleX(1.0f);
            }
            if (view.getScaleY() < 1.0f) {
                view.setScaleY(1.0f);
            }
            // A new listener per bind captures this row's view type and id, which are what
            // itemClickListener receives on click.
            View.OnClickListener clickListener = new ViewTypeClickListener(this, viewType, id, position);
            view.setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return this.viewTypeCount;
    }
}
