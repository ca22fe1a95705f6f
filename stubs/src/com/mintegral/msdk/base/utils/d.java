// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Package information.
 */
public final class d {

    private d() {
    }

    /**
     * Returns the version name of the installed package, or "" when the package or context is
     * null, the package is not installed, or it has no version name.
     */
    public static String a(String pkg, Context context) {
        if (pkg == null || pkg.length() == 0 || context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
