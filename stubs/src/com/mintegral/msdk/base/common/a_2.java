// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.common;

/**
 * Common request values.
 */
public final class a_2 {

    /** The "is_clever" value: marks a request as a clever (keyword) request. */
    public static final String s = "1";

    private a_2() {
    }
}
