package in.velvilio.android.factbook;

import android.content.Context;

import in.velvilio.android.factbook.utils.ConfigurableCursorAdapter;
import in.velvilio.android.factbook.utils.CursorRowBuilder;

/**
 * Builder whose build returns a RankRowAdapter, so adapters made from it pad the last row. from
 * and to are matched by index.
 */
public final class RankRowAdapterBuilder extends CursorRowBuilder {
    /**
     * Constructor.
     *
     * @param context the {@link Context} to use.
     * @param from    the column names from which to populate the views.
     * @param to      the ID of the views which will be used for population.
     */
    public RankRowAdapterBuilder(Context context, String[] from, int[] to) {
        super(context, from, to);
    }

    @Override
    public final ConfigurableCursorAdapter build() {
        return new RankRowAdapter(this);
    }
}
