/*
 * Robolectric tests for CleverCampaignRequest and KeywordCleverRequest. Each test gives the
 * request a handler on the main looper that records every message code, starts a load, and then
 * either waits for the expected code or drains the loader when no message should come. The
 * parameters are then read back: the "p" value is URL-safe Base64 of a URL-encoded query, and its
 * "clever" entry is standard Base64 of a JSON array. drainLoader and releasedRequestIsNotMessaged
 * rely on TaskManager's loader running queued tasks one at a time, in order.
 */
package com.obsadex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mintegral.msdk.base.common.e.a;
import com.mintegral.msdk.base.common.net.l;
import com.obsadex.AppConfig;
import com.obsadex.task.TaskManager;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Two distinct codes, both passed to setHandler, so each test can check which one a request
     * sent.
     */
    private static final int WHAT = 11;
    private static final int WHAT_RESULT = 12;

    private Context context;
    private final List<Integer> received = new ArrayList<Integer>();
    private Handler handler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages are delivered on the test thread when the test idles the main looper,
                // so received needs no locking.
                received.add(msg.what);
                return true;
            }
        });
    }

    @Test
    public void loadCampaignsBuildsUrlAndMessagesMsgWhat() throws Exception {
        CleverCampaignRequest request = new CleverCampaignRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.loadCampaigns(Arrays.asList("com.a", "com.b"));
        awaitMessage(WHAT);

        // Exactly one message, and it is the url code, never the result code.
        assertEquals(Arrays.asList(WHAT), received);
        String url = request.getUrl();
        String prefix = AppConfig.baseUrl + "?p=";
        assertTrue(url, url.startsWith(prefix));
        Map<String, String> params = decodeP(url.substring(prefix.length()));
        // Without setCleverType or setCleverUpdate, the defaults appear as clever_type 1 and
        // clever_update 0, and no pkg_source is sent.
        assertEquals("1", params.get("clever_type"));
        assertEquals("1", params.get("ad_num"));
        assertEquals("0", params.get("clever_update"));
        assertEquals(context.getPackageName(), params.get("package_name"));
        assertEquals("android", params.get("os"));
        assertFalse(params.containsKey("pkg_source"));
        JSONArray clever = decodeClever(params.get("clever"));
        assertEquals(2, clever.length());
        assertEquals("com.a", clever.getJSONObject(0).getString("p"));
        // com.a is not installed in the shadow package manager, and its version is sent as an
        // empty string.
        assertEquals("", clever.getJSONObject(0).getString("v"));
        assertEquals("com.b", clever.getJSONObject(1).getString("p"));
    }

    @Test
    public void typeTwoSendsVersionOfFirstPackageAsPkgSource() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.first";
        info.versionName = "3.1";
        // Registers com.first with version 3.1 so that type 2 can report it as pkg_source.
        shadowOf(context.getPackageManager()).installPackage(info);

        CleverCampaignRequest request = new CleverCampaignRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.setCleverType("2");
        request.setCleverUpdate(1);
        request.loadCampaigns(Arrays.asList("com.first", "com.second"));
        awaitMessage(WHAT);

        Map<String, String> params = decodeP(request.getUrl().substring((AppConfig.baseUrl + "?p=").length()));
        assertEquals("2", params.get("clever_type"));
        assertEquals("1", params.get("clever_update"));
        assertEquals("3.1", params.get("pkg_source"));
    }

    @Test
    public void nullListQueuesNothing() throws Exception {
        CleverCampaignRequest request = new CleverCampaignRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.loadCampaigns(null);
        // No message is expected, so the test drains the loader instead of waiting for one.
        drainLoader();

        assertTrue(received.isEmpty());
        assertNull(request.getUrl());
    }

    @Test
    public void loadBuildsResultParamsAndMessagesMsgWhatResult() throws Exception {
        KeywordCleverRequest request = new KeywordCleverRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.load("com.app", "2.0", Arrays.asList("u1", "u2"), "drum", "f");
        awaitMessage(WHAT_RESULT);

        assertEquals(Arrays.asList(WHAT_RESULT), received);
        // The keyword request reports only through the result code and builds no url.
        assertNull(request.getUrl());
        Map<String, String> params = decodeP(resultP(request.getResultParams()));
        assertEquals("1", params.get("is_clever"));
        assertEquals(context.getPackageName(), params.get("package_name"));
        // load's arguments land in order in the single entry: the package as p, the version as v,
        // the users as ul, the keyword as kw, and the last argument as fl.
        JSONObject entry = decodeClever(params.get("clever")).getJSONObject(0);
        assertEquals("com.app", entry.getString("p"));
        assertEquals("2.0", entry.getString("v"));
        assertEquals(2, entry.getJSONArray("ul").length());
        assertEquals("u2", entry.getJSONArray("ul").getString(1));
        assertEquals("drum", entry.getString("kw"));
        assertEquals("f", entry.getString("fl"));
    }

    @Test
    public void loadSendsEmptyPackageAndVersionForNulls() throws Exception {
        KeywordCleverRequest request = new KeywordCleverRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.load(null, "", null, "kw", null);
        awaitMessage(WHAT_RESULT);

        JSONObject entry = decodeClever(decodeP(resultP(request.getResultParams())).get("clever")).getJSONObject(0);
        // A null package and a null user list become an empty string and an empty array, while a
        // null last argument leaves fl out entirely.
        assertEquals("", entry.getString("p"));
        assertEquals("", entry.getString("v"));
        assertEquals(0, entry.getJSONArray("ul").length());
        assertFalse(entry.has("fl"));
    }

    @Test
    public void releasedRequestIsNotMessaged() throws Exception {
        final CountDownLatch gate = new CountDownLatch(1);
        // Holds the single loader thread so release() surely happens before the load task ends.
        TaskManager.getInstance(context).getLoader().queue(new a() {
            @Override
            public void a() {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void b() {
            }
        }, null);
        KeywordCleverRequest request = new KeywordCleverRequest(context);
        request.setHandler(handler, WHAT, WHAT_RESULT);
        request.load("com.app", "1", null, "kw", "f");
        // Release happens while the load task is still queued behind the task waiting on gate, so
        // before it can run.
        request.release();
        // Opening the gate lets the loader run the load task, which comes after the release.
        gate.countDown();
        drainLoader();

        assertTrue(received.isEmpty());
        // Without a context the task still builds resultParams, but without "clever".
        Map<String, String> params = decodeP(resultP(request.getResultParams()));
        assertFalse(params.containsKey("clever"));
        assertEquals("1", params.get("is_clever"));
    }

    /** Idles the main looper until the handler has received what, failing after five seconds. */
    private void awaitMessage(int what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // The sleep gives the loader thread time to post; idle then delivers whatever the main
        // looper holds.
        while (!received.contains(what)) {
            assertTrue("no message " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Queues a marker behind every earlier task on the single loader and waits for it. */
    private void drainLoader() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance(context).getLoader().queue(new a() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        }, new a.b() {
            @Override
            public void a(int status) {
                // Counting down here releases the wait below; because the loader runs tasks one at
                // a time in order, every earlier task has finished by then.
                done.countDown();
            }
        });
        // Fails the test if the marker has not finished within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Delivers the messages earlier tasks posted, so the assertions on received see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the string b() returns, which must start with "p=", and drops those two characters:
     * "p=abc" gives "abc".
     */
    private static String resultP(l resultParams) {
        assertNotNull(resultParams);
        String serialised = resultParams.b();
        assertTrue(serialised, serialised.startsWith("p="));
        return serialised.substring(2);
    }

    private static Map<String, String> decodeP(String p) throws Exception {
        String query = new String(Base64.getUrlDecoder().decode(p), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<String, String>();
        // Splits on & and at the first = of each pair, URL-decoding both sides:
        // "os=android&ad_num=1" maps os to android and ad_num to 1. A pair without = makes
        // substring throw.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static JSONArray decodeClever(String clever) throws Exception {
        assertNotNull(clever);
        // Uses the standard Base64 alphabet here, unlike the URL-safe one used for p.
        return new JSONArray(new String(Base64.getDecoder().decode(clever), StandardCharsets.UTF_8));
    }
}
