/*
 * Builds the about screen: it inflates the layout, pads it for system bars when the is_tablet
 * resource is false, writes the app's version name, and shows an installed resources package, with
 * its label and version, as an add-on. Each step runs only if the step before it succeeded. A
 * failed lookup logs a warning and leaves the rest of the view as the layout defines it. The
 * result is null when there is no parent activity or inflation fails.
 */
package in.velvilio.android.factbook;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.utils.PackageUtils;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Information about application.
 */
public final class AboutFragment extends Fragment
{
    /**
     * Creates a new instance of this fragment.
     * @return new fragment instance
     */
    static AboutFragment newInstance()
    {
        return new AboutFragment();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState)
    {
        // Stays null on both early exits (no activity, failed inflation), so the caller receives a
        // null view in those cases.
        View rootView = null;

        // The activity serves as the Context for the package lookups below.
        final Context context = getActivity();
        if (null == context)
        {
            Log.w("AboutFragment", "Failed to get parent activity");
        }
        else
        {
            try
            {
                // A null root means the view is returned unattached and no parent layout params
                // are applied.
                rootView = inflater.inflate(R.layout.fragment_about, null);
            }
            catch (final InflateException ex)
            {
                Log.w("AboutFragment", "Failed to inflate about view");
                // rootView is still null at this point.
                return rootView;
            }

            // apply system bar insets on phones only
            if (!getResources().getBoolean(R.bool.is_tablet))
            {
                SystemBarPadding.applyTopAndBottomInset(getActivity(),
                    rootView, rootView);
            }

            // get() is read only after isPresent() returns true.
            final Optional<PackageInfo> currPackageInfo =
                PackageUtils.getCurrentPackageInfo(context);
            // Without package info, neither the version nor the add-on text is set; the layout's
            // own text stays.
            if (!currPackageInfo.isPresent())
            {
                Log.w("AboutFragment", "Failed to get package info");
            }
            else
            {
                // set version
                final String version =
                    currPackageInfo.get().versionName;
                final TextView versionView =
                    rootView.findViewById(R.id.app_version);
                // If the version view is missing, the add-on list is also left as it is, because
                // that whole step sits in this else branch.
                if (null == versionView)
                {
                    Log.w("AboutFragment", "Failed to get versionView");
                }
                else
                {
                    versionView.setText(version);

                    // find expansion packs
                    Preconditions.checkNotNull(context, "context cannot be null");

                    // Default text, kept whenever any of the lookups below fails.
                    String addOns =
                        getResources().getString(R.string.addons_none);

                    final Optional<PackageInfo> resPackageInfo =
                        PackageUtils.getCurrentPackageInfo(context);
                    if (!resPackageInfo.isPresent())
                    {
                        Log.w("AboutFragment", "Failed to get package info");
                    }
                    else
                    {
                        // if resources package is present, add to addons list
                        final String resPackageName = "in.velvilio.android.factbookres";

                        // Version and label come from two separate lookups of the same package,
                        // and both must succeed before the default is replaced.
                        final Optional<PackageInfo> packageInfo =
                            PackageUtils.getPackageInfo(context,
                                resPackageName);
                        final Optional<ApplicationInfo> appInfo =
                            PackageUtils.getApplicationInfo(context,
                                resPackageName);
                        if (packageInfo.isPresent() && appInfo.isPresent())
                        {
                            final PackageManager pm = context.
                                getPackageManager();
                            if (null == pm)
                            {
                                Log.w("AboutFragment",
                                    "Failed to get package manager");
                            }
                            else
                            {
                                final CharSequence appName = pm.
                                    getApplicationLabel(
                                        appInfo.get());
                                final String appVersion =
                                    packageInfo.get()
                                        .versionName;
                                // Example: label "Res" and version "2.0" give "Res 2.0"; a null
                                // version name is printed as "null" by String.format.
                                addOns = String.format("%s %s",
                                        appName, appVersion);
                            }
                        }
                    }

                    final TextView addOnView =
                        rootView.findViewById(R.id.addons_list);
                    addOnView.setText(addOns);
                }
            }
        }

        // Either null, as described above, or the inflated view with whichever parts could be
        // filled.
        return rootView;
    }
}
