/*
 * Shows one image of a country, the flag, locator map or map chosen by imageType 1, 2 or 3, with a
 * description for the first two. The country id and image type come from the arguments; onCreate
 * starts an ImageInfoQueryHandler query for the country's code and descriptions, and its result
 * starts an ImageBlobQueryHandler query for the image itself. Both handlers write straight into
 * the package-visible views set in onCreateView, so they rely on those fields being set by the
 * time results arrive.
 */
package in.velvilio.android.factbook;

import android.app.Fragment;
import android.content.AsyncQueryHandler;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.velvilio.android.factbook.provider.CountriesContract;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Shows a country's flag, locator map or map.
 */
public final class ImageFragment extends Fragment
{
    /**
     * Reads only the code and both descriptions; the image is fetched separately by code with one
     * of the single-column projections below.
     */
    private static final String[] PROJECTION = new String[] { BaseColumns._ID, "Code", "FlagDescription",
            "LocationDescription" };

    /**
     * ImageInfoQueryHandler picks one of these three projections for the blob query by image type.
     */
    static final String[] FLAG_PROJECTION = new String[] { "Flag" };

    static final String[] LOCATOR_PROJECTION = new String[] { "LocatorMap" };

    static final String[] MAP_PROJECTION = new String[] { "Map" };

    private static final String ID_SELECTION = String.format("%s = ?", BaseColumns._ID);

    /**
     * Bound to the country code as its only argument in the blob query.
     */
    static final String CODE_SELECTION = String.format("%s = ?", "Code");

    int imageType;

    ImageView imageView;

    TextView missingView;

    TextView descView;

    static ImageFragment newInstance(long id, int imageType)
    {
        final ImageFragment instance = new ImageFragment();
        final Bundle args = new Bundle();
        args.putLong("country_id", id);
        args.putInt("image_type", imageType);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ImageFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        if (args == null) {
            Log.w("ImageFragment", "Failed to get arguments");
        } else {
            // A missing country_id reads as 0 and a missing image_type as 0, and the handlers log
            // type 0 as unknown.
            final long id = args.getLong("country_id");
            imageType = args.getInt("image_type");
            final AsyncQueryHandler handler =
                    new ImageInfoQueryHandler(this, getActivity().getContentResolver());
            final String[] selectionArgs = new String[] { String.valueOf(id) };
            // Token 0 and a null cookie; the handler reads neither.
            handler.startQuery(0, null, CountriesContract.CONTENT_URI, PROJECTION, ID_SELECTION, selectionArgs,
                    "_id ASC");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = null;

        if (getActivity() == null) {
            Log.w("ImageFragment", "Failed to get parent activity");
        } else {
            rootView = inflater.inflate(R.layout.fragment_image, null);

            if (rootView == null) {
                Log.w("ImageFragment", "Failed to inflate about view");
            } else {
                final Resources res = getResources();
                // On tablets the image container gets no system bar insets.
                final boolean isTablet = res.getBoolean(R.bool.is_tablet);

                if (!isTablet) {
                    final View imageContainer = rootView.findViewById(R.id.image_container);
                    SystemBarPadding.applyTopAndBottomInset(getActivity(), rootView, imageContainer);
                }

                imageView = rootView.findViewById(R.id.image);
                missingView = rootView.findViewById(R.id.image_missing);
                descView = rootView.findViewById(R.id.image_desc);
            }
        }

        // Null when the activity is missing or inflation fails.
        return rootView;
    }
}
