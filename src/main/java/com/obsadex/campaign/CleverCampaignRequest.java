/*
 * Builds a campaign request URL from a list of package names. loadCampaigns stores the list and
 * queues loadTask with TaskManager's loader. When the task's a() runs, it turns the list into a
 * JSON array, passes its text through b.b, and sets it as "clever" on params. It then calls
 * fillParams and writes url as AppConfig.baseUrl plus "?p=" and the ParamEncoder result. When the
 * queue listener gets status a_2.e, msgWhat is sent to handler. cleverType and cleverUpdate must
 * be set before the task runs, because fillParams reads them at that time.
 */
package com.obsadex.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.AppConfig;
import com.obsadex.core.ParamEncoder;
import com.obsadex.task.TaskManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.net.l;
import com.mintegral.msdk.base.utils.i;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CleverCampaignRequest extends BaseRequest {

    private String tagName = "ReqCampaignManager";

    private List<String> entries;

    private String sourceKey;

    private String pkgSource;

    /**
     * Defaults to "1". The value "2" makes loadTask keep the first package as pkgSource and makes
     * fillParams add "pkg_source".
     */
    private String cleverType = "1";

    /**
     * Sent as the text of the number in "clever_update", for example "0" when never set.
     */
    private int  cleverUpdate = 0;

    public CleverCampaignRequest(Context context) {
        super(context);
        params = new l();
    }

    public final void setCleverType(String cleverType) {
        this.cleverType = cleverType;
    }

    public final void setCleverUpdate(int cleverUpdate){
        this.cleverUpdate = cleverUpdate;
    }

    /**
     * Loads campaigns for the given package names.
     *
     * @param pkgList package names to request campaigns for
     */
    public final void loadCampaigns(List<String> pkgList) {
        // A null list is ignored, and entries from an earlier call stay as they were.
        if (pkgList != null) {
            this.entries = pkgList;
            this.sourceKey = null;
            if (loadTask != null) {
                // The listener acts only on status a_2.e, and only while context and handler are
                // non-null. Any other status sends nothing.
                TaskManager.getInstance(this.context).getLoader().queue(loadTask, new com.mintegral.msdk.base.common.e.a.b() {
                    @Override
                    public final void a(int status) {
                        if ((status == com.mintegral.msdk.base.common.e.a.a_2.e) && (CleverCampaignRequest.this.context != null) && (CleverCampaignRequest.this.handler != null)) {
                            CleverCampaignRequest.this.handler.sendEmptyMessage(CleverCampaignRequest.this.msgWhat);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected final void fillParams(l params) {
        // The superclass fills its keys first, and the keys set below are applied after them.
        super.fillParams(params);

        params.a("clever_type", cleverType);
        params.a("ad_num", "1");
        params.a("tnum", "0");

        params.a("only_impression", "1");
        params.a("ping_mode", "1");
        params.a("offset", "0");

        i.a(tagName,"cleverTypeUpValue:" + cleverUpdate);

        params.a("clever_update", "" + cleverUpdate);


        // pkgSource is only set inside loadTask.a(), just before that method calls fillParams. On
        // that path it holds the first entry when the type is "2".
        if (cleverType.equals("2")) {
             params.a("pkg_source", com.mintegral.msdk.base.utils.d.a(pkgSource, context));
        }
    }


    /**
     * Work that runs from the loader queue. a() builds the parameters and url, and b() does
     * nothing.
     */
    private com.mintegral.msdk.base.common.e.a loadTask = new com.mintegral.msdk.base.common.e.a() {
        @Override
        public final void a() {
            try {
                if ((entries != null) && (entries.size() != 0)) {
                    JSONArray cleverArray = new JSONArray();
                    int size = entries.size();

                    // Only the first package becomes pkg_source; the rest go only into the
                    // "clever" array.
                    if (cleverType.equals("2")) {
                        pkgSource = entries.get(0);
                    }

                    // For entries ["x.y", "z.w"] this builds
                    // [{"p":"x.y","v":""},{"p":"z.w","v":""}], and "v" is always empty.
                    for (int index = 0; index < size;index++) {
                        JSONObject entry = new JSONObject();
                        entry.put("p", entries.get(index));
                        entry.put("v", "");
                        cleverArray.put(entry);
                    }
                    String encodeClever = com.mintegral.msdk.base.utils.b.b(cleverArray.toString());
                    // When params or context is null, neither "clever" nor the fillParams keys are
                    // added for this run.
                    if (CleverCampaignRequest.this.params != null && CleverCampaignRequest.this.context != null) {
                        CleverCampaignRequest.this.params.a("clever", encodeClever);
                        fillParams(CleverCampaignRequest.this.params);
                    }
                }

            } catch (Throwable e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }

            }

            // This part runs however the block above ended, including when entries is null or
            // empty.
            String p = "";
            try {
                com.mintegral.msdk.base.common.net.a.d.d(params);
            } catch (Exception e) {
                i.a(tagName, e.getMessage());
            }

            if (params != null) {
                p = ParamEncoder.encode(params.b());
            }
            // url is changed only when the encoded text is non-empty; otherwise it keeps its
            // earlier value.
            if (!TextUtils.isEmpty(p)) {
                url = AppConfig.baseUrl + "?p=" + p;
            }

        }

        @Override
        public final void b() {

        }
    };
}
