// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): only the members com.obsadex calls,
// written from those callers.
package com.mintegral.msdk.base.common.e;

/**
 * A unit of work run by a loader: a() does the work, b() is the cancel hook. It declares no
 * fields or other members, so a subclass body sees its own outer names unshadowed.
 */
public abstract class a {

    public a() {
    }

    /** Runs the work. */
    public abstract void a();

    /** Called when the work is cancelled. */
    public abstract void b();

    /**
     * Told how a queued task ended.
     */
    public static interface b {
        void a(int status);
    }

    /**
     * Task end states passed to b.a(int).
     */
    public static final class a_2 {

        /** a() returned: the task finished. */
        public static final int e = 4;

        /** a() threw. */
        public static final int f = 5;

        private a_2() {
        }
    }
}
