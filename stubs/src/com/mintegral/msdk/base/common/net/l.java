// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request parameter map keeping insertion order.
 */
public class l {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public l() {
    }

    /**
     * Puts the value under the key, replacing an earlier value in place. A null key is ignored; a
     * null value is stored as "".
     */
    public synchronized void a(String key, String value) {
        if (key == null) {
            return;
        }
        values.put(key, value == null ? "" : value);
    }

    /**
     * Serialises the map as "k=v&k2=v2", keys and values URL-encoded as UTF-8; "" when empty.
     */
    public synchronized String b() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
        }
        return out.toString();
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
