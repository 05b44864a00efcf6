package in.velvilio.android.factbook.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 *
 * Defines a contract for accessing section and country information in the Factbook.
 *
 */
public final class SectionsWithCountriesContract implements BaseColumns {

    /**
     * The path must match the "sections-with-countries" pattern registered in FactbookProvider's
     * UriMatcher.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://in.velvilio.android.factbook.provider.FactbookProvider/sections-with-countries");

}
