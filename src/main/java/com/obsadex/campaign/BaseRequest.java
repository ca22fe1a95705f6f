package com.obsadex.campaign;

import android.content.Context;
import android.os.Handler;

import com.mintegral.msdk.base.common.net.l;

/**
 * Shared state of a campaign request: the owner's context and handler, the message codes to post,
 * the parameter map, and the outputs (url or resultParams) that a subclass's load task builds.
 * The load task runs on the TaskManager's loader thread, so the fields it writes or reads there
 * are volatile.
 */
public abstract class BaseRequest {

    protected volatile Context context;

    protected volatile Handler handler;

    protected int msgWhat;

    protected int msgWhatResult;

    protected volatile l params;

    protected volatile String url;

    protected volatile l resultParams;

    protected RequestCallback callback;

    /**
     * Only stores the context: subclass fields are not set yet, so no parameters are filled here.
     */
    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * Sets the handler and the two message codes: msgWhat for a built url, msgWhatResult for built
     * result params.
     */
    public void setHandler(Handler handler, int msgWhat, int msgWhatResult) {
        // Both codes are kept with the handler; a subclass posts msgWhat when it has built url and
        // msgWhatResult when it has built resultParams.
        this.handler = handler;
        this.msgWhat = msgWhat;
        this.msgWhatResult = msgWhatResult;
    }

    public String getUrl() {
        return url;
    }

    public l getResultParams() {
        return resultParams;
    }

    /**
     * Drops the context and handler, so a task still running finishes without messaging the owner.
     */
    public void release() {
        this.context = null;
        this.handler = null;
    }

    /**
     * Adds the fields every request carries: the app's package name and the current time in
     * seconds. Without a context (released) nothing is added.
     */
    protected void fillParams(l params) {
        // Read once into a local, so a release() on another thread between the null check and the
        // calls below cannot null it partway.
        Context ctx = this.context;
        if (params == null || ctx == null) {
            return;
        }
        params.a("package_name", ctx.getPackageName());
        // Whole seconds, truncated: 1700000000999 ms gives "1700000000".
        params.a("ts", String.valueOf(System.currentTimeMillis() / 1000L));
    }
}
