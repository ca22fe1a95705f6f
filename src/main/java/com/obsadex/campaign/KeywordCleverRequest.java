/*
 * Builds a keyword request and leaves the result in resultParams instead of a URL. load stores a
 * package name, version, user list, keyword and flag, then queues loadTask. The task's a() packs
 * these into a one-element JSON array and sets it as "clever" on a fresh cleverParams. It adds the
 * fillParams keys and stores the ParamEncoder output under "p" in a new resultParams. On status
 * a_2.e the queue listener sends msgWhatResult to handler.
 */
package com.obsadex.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.core.ParamEncoder;
import com.obsadex.task.TaskManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KeywordCleverRequest extends  BaseRequest {

    private String packageName;
    private String versionName;
    private List<String> userList;
    private String keyword;
    private String flag;

    public KeywordCleverRequest(Context context) {
        super(context);
    }

    /**
     * Stores cb in the inherited callback field.
     */
    public final void setCallback(RequestCallback cb) {
        this.callback = cb;
    }

    /**
     * All five values are read only when loadTask runs. A second load before then replaces them,
     * and the queued run uses the newer values.
     */
    public final void load(String packageName, String versionName, List<String> userList, String keyword, String flag) {
        this.packageName = packageName ;
        this.versionName = versionName ;
        this.userList = userList;
        this.keyword = keyword;
        this.flag = flag;
        TaskManager.getInstance(this.context).getLoader().queue(loadTask, new com.mintegral.msdk.base.common.e.a.b() {
            @Override
            public final void a(int status) {
                if ((status == com.mintegral.msdk.base.common.e.a.a_2.e) && (KeywordCleverRequest.this.context != null) && (KeywordCleverRequest.this.handler != null)) {
                    KeywordCleverRequest.this.handler.sendEmptyMessage(KeywordCleverRequest.this.msgWhatResult);
                }
            }
        });
    }

    @Override
    protected final void fillParams(l params) {
        super.fillParams(params);
        // Adds "is_clever" to the keys the superclass fills.
        params.a("is_clever", com.mintegral.msdk.base.common.a_2.s);
    }


    /**
     * Replaced with a new instance on each run, so keys from an earlier load do not carry into the
     * next result.
     */
    private l cleverParams = new l();
    private com.mintegral.msdk.base.common.e.a loadTask = new com.mintegral.msdk.base.common.e.a() {
        @Override
        public final void a() {
            try {

                String version = versionName;
                String packageN = packageName;

                // A null or empty version or package name is sent as "".
                if (TextUtils.isEmpty(versionName)) {
                    version = "";
                }
                if (TextUtils.isEmpty(packageName)) {
                    packageN = "";
                }
                JSONArray cleverArray = new JSONArray();

                JSONObject cJson = new JSONObject();

                // A failure here is swallowed. The partly filled object is still added to the
                // array below.
                try {
                    cJson.put("p", packageN);
                    cJson.put("v", version);
                    JSONArray userArray = new JSONArray();
                    // A null userList yields an empty "ul" array.
                    if (userList != null && userList.size() >= 0) {
                        for (int i = 0; i < userList.size(); i++) {
                            userArray.put(userList.get(i));
                        }
                    }
                    // For package "a.b", version "1.2", users ["u1","u2"], keyword "k" and flag
                    // "f", the array is
                    // [{"p":"a.b","v":"1.2","ul":["u1","u2"],"kw":"k","fl":"f"}]. A null keyword
                    // or flag leaves its key out, since JSONObject.put removes the key for a null
                    // value.
                    cJson.put("ul", userArray);
                    cJson.put("kw", keyword);
                    cJson.put("fl", flag);
                } catch (Throwable e) {
                    if (MIntegralConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }

                cleverArray.put(cJson);
                String encodeClever = com.mintegral.msdk.base.utils.b.b(cleverArray.toString());

                KeywordCleverRequest.this.cleverParams = new l();
                if (KeywordCleverRequest.this.cleverParams != null && KeywordCleverRequest.this.context != null) {
                    KeywordCleverRequest.this.cleverParams.a("clever", encodeClever);
                }
                // fillParams runs even if context is null, so "is_clever" can be present without
                // "clever".
                fillParams(KeywordCleverRequest.this.cleverParams);

            } catch (Throwable e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }

            }

            String p = "";

            if (cleverParams != null) {
                p = ParamEncoder.encode(cleverParams.b());
            }

            // A new resultParams is made on every run, including when an earlier step threw, and
            // then holds only "p".
            resultParams = new l();

            resultParams.a("p", p);

        }

        @Override
        public final void b() {

        }
    };
}
