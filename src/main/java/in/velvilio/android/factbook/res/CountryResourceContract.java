package in.velvilio.android.factbook.res;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 *
 * Defines a contract for accessing country resources from the Factbook resources provider.
 *
 */
public final class CountryResourceContract implements BaseColumns {

    /**
     * Uses a separate provider authority, not FactbookProvider, with the path countries-res.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://in.velvilio.android.factbookres.provider.FactbookResProvider/countries-res");

}
