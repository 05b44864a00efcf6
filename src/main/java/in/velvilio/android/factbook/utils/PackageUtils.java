/*
 * Asks the package manager about this app, another package, or whether a given content provider is
 * installed. Each lookup checks its arguments and treats a missing package manager and
 * NameNotFoundException as a normal outcome, returning Optional.absent() or false instead of
 * throwing; all failures except an unknown provider log a warning.
 */
package in.velvilio.android.factbook.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public final class PackageUtils {
    public static Optional<PackageInfo> getCurrentPackageInfo(Context context) {
        Preconditions.checkNotNull(context, "context cannot be null");
        // Looks up the running app itself by its own package name.
        return getPackageInfo(context, context.getPackageName());
    }

    /**
     * A missing package manager or an unknown package name is logged, and the result comes from
     * Optional.absent() instead of from Optional.of(...). No exception reaches the caller.
     */
    public static Optional<PackageInfo> getPackageInfo(Context context, String packageName) {
        Optional<PackageInfo> packageInfo;
        Preconditions.checkNotNull(context, "context cannot be null");
        // A null or empty name throws IllegalArgumentException before the package manager is
        // touched.
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(packageName), "packageName cannot be null or empty");
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
            packageInfo = Optional.absent();
        } else {
            try {
                // Flags 0 requests the basic package info with no optional sections.
                packageInfo = Optional.of(manager.getPackageInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException error) {
                Log.w("PackageUtils", "Failed to get package info");
                packageInfo = Optional.absent();
            }
        }
        return packageInfo;
    }

    /**
     * Same steps as getPackageInfo but returns ApplicationInfo; a missing manager or unknown
     * package gives Optional.absent() after a warning log.
     */
    public static Optional<ApplicationInfo> getApplicationInfo(Context context, String packageName) {
        Optional<ApplicationInfo> applicationInfo;
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(packageName), "packageName cannot be null or empty");
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
            applicationInfo = Optional.absent();
        } else {
            try {
                applicationInfo = Optional.of(manager.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException error) {
                Log.w("PackageUtils", "Failed to get application info");
                applicationInfo = Optional.absent();
            }
        }
        return applicationInfo;
    }

    /**
     * True only when getProviderInfo finds the named provider class in the named package; no
     * package manager gives false after a warning, and an unknown component gives false without
     * logging.
     */
    public static boolean isResProviderInstalled(Context context) {
        Preconditions.checkNotNull(context, "context cannot be null");
        boolean installed = false;
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
        } else {
            ComponentName component = new ComponentName("in.velvilio.android.factbookres",
                    "in.velvilio.android.factbookres.provider.FactbookResProvider");
            try {
                // The returned info is discarded; a call that returns without throwing sets
                // installed.
                manager.getProviderInfo(component, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return installed;
    }
}
