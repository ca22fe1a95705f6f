// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk;

/**
 * SDK-wide switches.
 */
public final class MIntegralConstans {

    /** When true, swallowed exceptions are printed. */
    public static boolean DEBUG = false;

    private MIntegralConstans() {
    }
}
