// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text encoding.
 */
public final class b {

    private b() {
    }

    /** Returns the UTF-8 bytes of the text as standard Base64 on one line, or "" for null. */
    public static String b(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
