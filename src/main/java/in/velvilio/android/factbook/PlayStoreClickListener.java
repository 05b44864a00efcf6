/*
 * Opens the image resource package's store page with a view intent when the install button is
 * pressed, and shows a short toast when no app can handle that intent.
 */
package in.velvilio.android.factbook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;

final class PlayStoreClickListener implements DialogInterface.OnClickListener
{
    private final InstallProviderFragment fragment;

    PlayStoreClickListener(InstallProviderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final Context context = fragment.getActivity();
        // Throws NullPointerException when the fragment is already detached from its activity.
        Preconditions.checkNotNull(context, "context cannot be null");
        final String uri = "https://play.google.com/store/apps/details?id=in.velvilio.android.factbookres";
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("ExternalIntentUtils", "Failed to handle Play Store intent");

            Toast.makeText(context, "Can't find a browser", Toast.LENGTH_SHORT).show();
        }
    }
}
