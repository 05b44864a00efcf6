package in.velvilio.android.factbook.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class PackageUtils {
    /**
     * Looks up this app's own package, with flags 0.
     */
    public static com.google.b.a.c getCurrentPackageInfo(Context context) {
        com.google.b.a.d.a(context, "context cannot be null");
        return getPackageInfo(context, context.getPackageName());
    }

    /**
     * A missing package manager or an unknown package name is logged, and the result comes from
     * c() instead of from a(...). No exception reaches the caller.
     */
    public static com.google.b.a.c getPackageInfo(Context context, String packageName) {
        com.google.b.a.c localPackageInfo;
        com.google.b.a.d.a(context, "context cannot be null");
        com.google.b.a.d.a(!StringUtils.isNullOrEmpty(packageName), "packageName cannot be null or empty");
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
            localPackageInfo = com.google.b.a.c.c();
        } else {
            try {
                localPackageInfo = com.google.b.a.c.a(manager.getPackageInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException error) {
                Log.w("PackageUtils", "Failed to get package info");
                localPackageInfo = com.google.b.a.c.c();
            }
        }
        return localPackageInfo;
    }

    /**
     * Same failure handling as getPackageInfo, for application info with flags 0.
     */
    public static com.google.b.a.c getApplicationInfo(Context context, String packageName) {
        com.google.b.a.c localApplicationInfo;
        com.google.b.a.d.a(context, "context cannot be null");
        com.google.b.a.d.a(!StringUtils.isNullOrEmpty(packageName), "packageName cannot be null or empty");
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
            localApplicationInfo = com.google.b.a.c.c();
        } else {
            try {
                localApplicationInfo = com.google.b.a.c.a(manager.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException error) {
                Log.w("PackageUtils", "Failed to get application info");
                localApplicationInfo = com.google.b.a.c.c();
            }
        }
        return localApplicationInfo;
    }

    /**
     * True only when the package manager resolves that exact provider component. A missing package
     * manager or provider gives false.
     */
    public static boolean isResProviderInstalled(Context context) {
        com.google.b.a.d.a(context, "context cannot be null");
        boolean installed = false;
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            Log.w("PackageUtils", "Failed to get package manager");
        } else {
            ComponentName component = new ComponentName("in.velvilio.android.factbookres",
                    "in.velvilio.android.factbookres.provider.FactbookResProvider");
            try {
                manager.getProviderInfo(component, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return installed;
    }
}
