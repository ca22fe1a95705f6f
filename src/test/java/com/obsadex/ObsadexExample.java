package com.obsadex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsadex.campaign.CleverCampaignRequest;
import com.obsadex.campaign.KeywordCleverRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a caller writes: set a handler, start a request, and read the url or result params when
 * the handler gets its message. Run with
 * mvn -q test -Dtest=ObsadexExample -Dsurefire.failIfNoSpecifiedTests=false
 * (or main() with the test classpath); the name does not end in Test, so normal runs skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class ObsadexExample {

    /**
     * Distinct what values let waitFor tell the url message from the result message.
     */
    private static final int MSG_URL = 1;
    private static final int MSG_RESULT = 2;

    /**
     * Written by the handler during idle(). That runs on the test thread under Robolectric, so no
     * synchronisation is needed.
     */
    private int lastWhat = -1;

    public static void main(String[] args) {
        JUnitCore.main(ObsadexExample.class.getName());
    }

    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lastWhat = msg.what;
                System.out.println("handler received what=" + msg.what);
                return true;
            }
        });

        CleverCampaignRequest campaigns = new CleverCampaignRequest(context);
        campaigns.setHandler(handler, MSG_URL, MSG_RESULT);
        // Type "2" makes the request add pkg_source, as RequestsTest checks.
        campaigns.setCleverType("2");
        campaigns.loadCampaigns(Arrays.asList("com.example.one", "com.example.two"));
        waitFor(MSG_URL);
        System.out.println("campaign url: " + campaigns.getUrl());
        // The p value starts right after "?p=", hence the offset of 3.
        System.out.println("  p decoded: " + decode(campaigns.getUrl().substring(campaigns.getUrl().indexOf("?p=") + 3)));

        KeywordCleverRequest keyword = new KeywordCleverRequest(context);
        keyword.setHandler(handler, MSG_URL, MSG_RESULT);
        keyword.load("com.example.one", "1.2", Arrays.asList("user1"), "darbuka", "0");
        waitFor(MSG_RESULT);
        System.out.println("keyword result params: " + keyword.getResultParams().b());
        // substring(2) drops the leading "p=" of the serialised params.
        System.out.println("  p decoded: " + decode(keyword.getResultParams().b().substring(2)));
        // Released, so neither request messages the handler afterwards.
        campaigns.release();
        keyword.release();
    }

    private static String decode(String p) {
        return new String(Base64.getUrlDecoder().decode(p), StandardCharsets.UTF_8);
    }

    /** Lets the loader thread finish, then delivers the handler's messages on the main looper. */
    private void waitFor(int what) throws InterruptedException {
        // Gives up after five seconds instead of hanging the run.
        long deadline = System.currentTimeMillis() + 5000;
        while (lastWhat != what && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (lastWhat != what) {
            throw new IllegalStateException("no message " + what);
        }
    }
}
