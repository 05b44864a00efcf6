/*
 * Builds a cancelable alert offering to install the separate image resource package, with its
 * message view inflated from a layout. The positive button hands off to PlayStoreClickListener and
 * the negative to CancelClickListener, both bound to this fragment so they can reach its activity
 * or dismiss it.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Dialog offering to install the image resource package.
 */
public final class InstallProviderFragment extends DialogFragment
{
    static DialogFragment newInstance()
    {
        return new InstallProviderFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Activity activity = getActivity();
        Dialog dialog = null;

        if (activity == null) {
            Log.w("InstallProviderFragment", "Failed to get parent activity");
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The layout's root must be a TextView for this cast to succeed.
            final TextView rootView = (TextView)activity.getLayoutInflater().inflate(R.layout.fragment_provider,
                    null);

            if (rootView == null) {
                Log.w("InstallProviderFragment", "Failed to inflate about view");
            } else {
                builder.setView(rootView);
                builder.setTitle(getResources().getString(R.string.image_title_missing));
                builder.setPositiveButton(R.string.action_image_install_provider, new PlayStoreClickListener(this));
                builder.setNegativeButton(R.string.action_image_cancel, new CancelClickListener(this));
                builder.setCancelable(true);
                dialog = builder.create();
            }
        }

        // Null when the activity is missing or the view could not be inflated.
        return dialog;
    }
}
