// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * Logging.
 */
public final class i {

    private i() {
    }

    /** Logs the message at debug level; a null message is logged as "null". */
    public static void a(String tag, String msg) {
        Log.d(tag == null ? "Mintegral" : tag, String.valueOf(msg));
    }
}
