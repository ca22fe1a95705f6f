// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.common.net.a;

import android.os.Build;

import com.mintegral.msdk.base.common.net.l;

/**
 * Adds the fields every SDK request carries, read from the running device.
 */
public final class d {

    private d() {
    }

    /**
     * Puts the platform, OS release, API level, maker and model into the params; null is ignored.
     */
    public static void d(l params) {
        if (params == null) {
            return;
        }
        params.a("platform", "1");
        params.a("os", "android");
        params.a("os_version", Build.VERSION.RELEASE);
        params.a("api_level", String.valueOf(Build.VERSION.SDK_INT));
        params.a("brand", Build.MANUFACTURER);
        params.a("model", Build.MODEL);
    }
}
