/*
 * Serves a read-only SQLite database, factbook.db, through content URIs, with one table or view
 * per path, each path available as a list or as a single numeric id. Static tables built once in
 * the initializer map each URI to a match code, and each match code to a MIME type. Columns are
 * exposed through projection maps. query lazily creates the DatabaseHelper on its first call; that
 * helper copies the bundled database from assets when it is first created or upgraded. query then
 * uses the match code to choose a table, a projection map, an optional _id restriction and a
 * default sort order, and runs the result through SQLiteQueryBuilder. insert, update and delete
 * always throw.
 */
package in.velvilio.android.factbook.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.SparseArray;

import in.velvilio.android.factbook.utils.StringUtils;

import java.util.AbstractMap;
import java.util.HashMap;

public class FactbookProvider extends ContentProvider {

    /**
     * Each projection map translates the column names a caller may request into SQL; Id is exposed
     * as _id, the name that cursor adapters require. A null projection returns every value of the
     * map, and plain names missing from it make the query fail.
     */
    private static final AbstractMap<String, String> regionsProjection = new HashMap<String, String>();

    /**
     * Used for regions-with-countries, which adds the country columns to the region columns.
     */
    private static final AbstractMap<String, String> regionsWithCountriesProjection;

    /**
     * Used for countries URIs, read from the CountriesWithRegions view, so the region name comes
     * along.
     */
    private static final AbstractMap<String, String> countriesProjection;

    private static final AbstractMap<String, String> sectionsProjection;

    private static final AbstractMap<String, String> sectionsWithCountriesProjection;

    /**
     * Used for categories URIs; Data carries each category's content.
     */
    private static final AbstractMap<String, String> categoriesProjection;

    private static final AbstractMap<String, String> ranksProjection;

    /**
     * Used for rank-rows; SortOrder is also the default ordering.
     */
    private static final AbstractMap<String, String> rankRowsProjection;

    /**
     * Used for search; ResultType is also the first key of the default search ordering.
     */
    private static final AbstractMap<String, String> searchProjection;

    /**
     * Selection prefix for the row ID taken from the URI.
     */
    private static final String WHERE_IDS_KEY = "_id=";

    /**
     * Applied to ranks when the caller passes no sort order.
     */
    private static final String DEFAULT_RANKS_SORT_ORDER = "CategoryTypeId ASC";

    /**
     * Applied to rank rows when the caller passes no sort order.
     */
    private static final String DEFAULT_RANK_ROWS_SORT_ORDER = "SortOrder ASC";

    /**
     * Keyed by match code; an item type for each *_ID code and a dir type for each list code.
     */
    private static final SparseArray<String> mimeTypes;

    /**
     * Each *_ID code is one below its list code, for example URI_REGIONS_WITH_COUNTRIES_ID = 1 + 2
     * = 3 and its list code = 4. The codes need only be distinct from one another and from
     * UriMatcher.NO_MATCH.
     */
    private static final int URI_REGIONS_ID = 1;

    private static final int URI_REGIONS = 2;

    private static final int URI_REGIONS_WITH_COUNTRIES_ID = URI_REGIONS_ID + 2;

    private static final int URI_REGIONS_WITH_COUNTRIES = URI_REGIONS_WITH_COUNTRIES_ID + 1;

    private static final int URI_COUNTRIES_ID = 11;

    private static final int URI_COUNTRIES = URI_COUNTRIES_ID + 1;

    private static final int URI_SECTIONS_ID = 21;

    private static final int URI_SECTIONS = URI_SECTIONS_ID + 1;

    private static final int URI_SECTIONS_WITH_COUNTRIES_ID = 23;

    private static final int URI_SECTIONS_WITH_COUNTRIES = URI_SECTIONS_WITH_COUNTRIES_ID + 1;

    private static final int URI_CATEGORIES_ID = 31;

    private static final int URI_CATEGORIES = URI_CATEGORIES_ID + 1;

    private static final int URI_RANKS_ID = 41;

    private static final int URI_RANKS = URI_RANKS_ID + 1;

    private static final int URI_RANK_ROWS_ID = 51;

    private static final int URI_RANK_ROWS = URI_RANK_ROWS_ID + 1;

    private static final int URI_SEARCH_ID = 61;

    private static final int URI_SEARCH = URI_SEARCH_ID + 1;

    /**
     * Resolves provider URIs to the codes above; unmatched URIs yield NO_MATCH.
     */
    private static final UriMatcher uriMatcher;

    static {
        // Fills every static table once, when the class loads.
        regionsProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        regionsProjection.put("Name", "Name");
        regionsProjection.put("Image", "Image");

        regionsWithCountriesProjection = new HashMap<String, String>();
        regionsWithCountriesProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        regionsWithCountriesProjection.put("Name", "Name");
        regionsWithCountriesProjection.put("Image", "Image");
        regionsWithCountriesProjection.put("CountryId", "CountryId");
        regionsWithCountriesProjection.put("CountryCode", "CountryCode");

        countriesProjection = new HashMap<String, String>();
        countriesProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        countriesProjection.put("RedirectsToId", "RedirectsToId");
        countriesProjection.put("Code", "Code");
        countriesProjection.put("Name", "Name");
        countriesProjection.put("Capital", "Capital");
        countriesProjection.put("Population", "Population");
        countriesProjection.put("Area", "Area");
        countriesProjection.put("RegionId", "RegionId");
        countriesProjection.put("RegionName", "RegionName");
        countriesProjection.put("Flag", "Flag");
        countriesProjection.put("FlagDescription", "FlagDescription");
        countriesProjection.put("LocationDescription", "LocationDescription");

        sectionsProjection = new HashMap<String, String>();
        sectionsProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        sectionsProjection.put("Name", "Name");

        sectionsWithCountriesProjection = new HashMap<String, String>();
        sectionsWithCountriesProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        sectionsWithCountriesProjection.put("CountryId", "CountryId");
        sectionsWithCountriesProjection.put("CountryName", "CountryName");

        categoriesProjection = new HashMap<String, String>();
        categoriesProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        categoriesProjection.put("SectionId", "SectionId");
        categoriesProjection.put("Name", "Name");
        categoriesProjection.put("Data", "Data");

        ranksProjection = new HashMap<String, String>();
        ranksProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        ranksProjection.put("Code", "Code");
        ranksProjection.put("Name", "Name");
        ranksProjection.put("Description", "Description");
        ranksProjection.put("Units", "Units");

        rankRowsProjection = new HashMap<String, String>();
        rankRowsProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        rankRowsProjection.put("SortOrder", "SortOrder");
        rankRowsProjection.put("CountryName", "CountryName");
        rankRowsProjection.put("CountryId", "CountryId");
        rankRowsProjection.put("Value", "Value");
        rankRowsProjection.put("EstimateDate", "EstimateDate");

        searchProjection = new HashMap<String, String>();
        searchProjection.put(BaseColumns._ID, "Id AS " + BaseColumns._ID);
        searchProjection.put("Code", "Code");
        searchProjection.put("Name", "Name");
        searchProjection.put("RegionName", "RegionName");
        searchProjection.put("Flag", "Flag");
        searchProjection.put("Capital", "Capital");
        searchProjection.put("Population", "Population");
        searchProjection.put("Area", "Area");
        searchProjection.put("Description", "Description");
        searchProjection.put("ResultType", "ResultType");

        mimeTypes = new SparseArray<String>();
        mimeTypes.put(URI_REGIONS_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.region");
        mimeTypes.put(URI_REGIONS, "vnd.android.cursor.dir/vnd.sapkin.factbook.region");
        mimeTypes.put(URI_REGIONS_WITH_COUNTRIES_ID,
                "vnd.android.cursor.item/vnd.sapkin.factbook.region-with-country");
        mimeTypes.put(URI_REGIONS_WITH_COUNTRIES,
                "vnd.android.cursor.dir/vnd.sapkin.factbook.region-with-country");
        mimeTypes.put(URI_COUNTRIES_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.country");
        mimeTypes.put(URI_COUNTRIES, "vnd.android.cursor.dir/vnd.sapkin.factbook.country");
        mimeTypes.put(URI_SECTIONS_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.section");
        mimeTypes.put(URI_SECTIONS, "vnd.android.cursor.dir/vnd.sapkin.factbook.section");
        mimeTypes.put(URI_SECTIONS_WITH_COUNTRIES_ID,
                "vnd.android.cursor.item/vnd.sapkin.factbook.section-with-country");
        mimeTypes.put(URI_SECTIONS_WITH_COUNTRIES,
                "vnd.android.cursor.dir/vnd.sapkin.factbook.section-with-country");
        mimeTypes.put(URI_CATEGORIES_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.category");
        mimeTypes.put(URI_CATEGORIES, "vnd.android.cursor.dir/vnd.sapkin.factbook.category");
        mimeTypes.put(URI_RANKS_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.rank");
        mimeTypes.put(URI_RANKS, "vnd.android.cursor.dir/vnd.sapkin.factbook.rank");
        mimeTypes.put(URI_RANK_ROWS_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.rank-row");
        mimeTypes.put(URI_RANK_ROWS, "vnd.android.cursor.dir/vnd.sapkin.factbook.rank-row");
        mimeTypes.put(URI_SEARCH_ID, "vnd.android.cursor.item/vnd.sapkin.factbook.search");
        mimeTypes.put(URI_SEARCH, "vnd.android.cursor.dir/vnd.sapkin.factbook.search");

        // The authority matches the one in the contract classes' CONTENT_URIs. A "#" segment
        // matches digits only, so countries/abc has no match.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "regions/#",
                URI_REGIONS_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "regions",
                URI_REGIONS);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider",
                "regions-with-countries/#", URI_REGIONS_WITH_COUNTRIES_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider",
                "regions-with-countries", URI_REGIONS_WITH_COUNTRIES);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "countries/#",
                URI_COUNTRIES_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "countries",
                URI_COUNTRIES);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "sections/#",
                URI_SECTIONS_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "sections",
                URI_SECTIONS);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider",
                "sections-with-countries/#", URI_SECTIONS_WITH_COUNTRIES_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider",
                "sections-with-countries", URI_SECTIONS_WITH_COUNTRIES);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "categories/#",
                URI_CATEGORIES_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "categories",
                URI_CATEGORIES);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "ranks/#",
                URI_RANKS_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "ranks", URI_RANKS);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "rank-rows/#",
                URI_RANK_ROWS_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "rank-rows",
                URI_RANK_ROWS);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "search/#",
                URI_SEARCH_ID);
        uriMatcher.addURI("in.velvilio.android.factbook.provider.FactbookProvider", "search",
                URI_SEARCH);

    }

    /**
     * Stays null until the first query.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every write entry point throws, keeping the database read-only.
        throw new UnsupportedOperationException("FactbookProvider is read-only");
    }

    @Override
    public String getType(Uri uri) {
        // An unmatched URI gives NO_MATCH, which has no entry in mimeTypes.
        int uriCode = uriMatcher.match(uri);
        String mimeType = mimeTypes.get(uriCode);
        if (StringUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("FactbookProvider is read-only");
    }

    @Override
    public boolean onCreate() {
        // Does not open the database; that cost is deferred to the first query.
        return true;
    }

    /**
     * Synchronized so that concurrent first queries create only one helper.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // Lazy initialization
        if (databaseHelper == null) {
            // The constructor opens the database and may copy the asset; if the copy throws, the
            // field stays null and the next query tries again.
            databaseHelper = new DatabaseHelper(getContext(), "factbook.db");
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String defaultSortOrder;

        // Each *_ID case adds its row restriction and falls through to the matching list case.
        switch (uriMatcher.match(uri)) {
            case URI_REGIONS_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_REGIONS:
                qb.setTables("Regions");
                qb.setProjectionMap(regionsProjection);
                // Lists of regions default to ascending _id.
                defaultSortOrder = "_id ASC";
                break;
            case URI_REGIONS_WITH_COUNTRIES_ID:
                // e.g. regions-with-countries/7 adds "_id=7": the region's rows, one per country.
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_REGIONS_WITH_COUNTRIES:
                qb.setTables("RegionsWithCountries");
                qb.setProjectionMap(regionsWithCountriesProjection);
                defaultSortOrder = "_id ASC";
                break;
            case URI_COUNTRIES_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_COUNTRIES:
                qb.setTables("CountriesWithRegions");
                qb.setProjectionMap(countriesProjection);
                defaultSortOrder = "_id ASC";
                break;
            case URI_SECTIONS_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_SECTIONS:
                qb.setTables("SectionsWithTypes");
                qb.setProjectionMap(sectionsProjection);
                defaultSortOrder = "_id ASC";
                break;
            case URI_SECTIONS_WITH_COUNTRIES_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_SECTIONS_WITH_COUNTRIES:
                qb.setTables("SectionsWithCountries");
                qb.setProjectionMap(sectionsWithCountriesProjection);
                defaultSortOrder = "_id ASC";
                break;
            case URI_CATEGORIES_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_CATEGORIES:
                qb.setTables("CategoriesWithTypes");
                qb.setProjectionMap(categoriesProjection);
                defaultSortOrder = "_id ASC";
                break;
            case URI_RANKS_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_RANKS:
                qb.setTables("RanksWithTypes");
                qb.setProjectionMap(ranksProjection);
                defaultSortOrder = DEFAULT_RANKS_SORT_ORDER;
                break;
            case URI_RANK_ROWS_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_RANK_ROWS:
                qb.setTables("RankRowsWithCountries");
                qb.setProjectionMap(rankRowsProjection);
                defaultSortOrder = DEFAULT_RANK_ROWS_SORT_ORDER;
                break;
            case URI_SEARCH_ID:
                qb.appendWhere(WHERE_IDS_KEY + uri.getPathSegments().get(1));
            case URI_SEARCH:
                qb.setTables("Search");
                qb.setProjectionMap(searchProjection);
                // Search uses the contract's ordering: result type first, then name.
                defaultSortOrder = SearchContract.DEFAULT_SORT_ORDER;
                break;
            default:
                // Also reached for NO_MATCH, so unknown paths fail before the database is touched.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A non-empty caller sort order replaces the default entirely.
        String orderBy = StringUtils.isEmpty(sortOrder) ? defaultSortOrder : sortOrder;

        // The returned cursor is not closed here; the caller owns it.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // No GROUP BY or HAVING; the caller's selection is combined with any _id restriction.
        return qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("FactbookProvider is read-only");
    }

}
