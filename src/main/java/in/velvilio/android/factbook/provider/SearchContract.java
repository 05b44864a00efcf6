/*
 * Holds the search content URI and the ordering that FactbookProvider applies when a search query
 * gives none.
 */
package in.velvilio.android.factbook.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 *
 * Defines a contract for querying the Factbook search results.
 *
 */
public final class SearchContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://in.velvilio.android.factbook.provider.FactbookProvider/search");

    /**
     * Expands to "ResultType ASC, Name ASC".
     */
    public static final String DEFAULT_SORT_ORDER = String.format("%s ASC, %s ASC", "ResultType", "Name");

}
