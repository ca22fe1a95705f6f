package com.obsadex.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes serialised request parameters so they can go raw into a URL query.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    /**
     * Returns the UTF-8 bytes of the text as URL-safe Base64 without padding or line breaks, or ""
     * for null or empty text.
     */
    public static String encode(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and no '=' or line break is added, so
        // the result needs no percent-escaping. For example, "ab" gives "YWI".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
