package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayStoreBilling;
import com.velrotia.darbukarhythms.player.LoaderRhythms;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.PlayerService;
import com.velrotia.darbukarhythms.ui.AuthActivity;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.velrotia.darbukarhythms.ui.API_String;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Does the phone's part for the tests and the launcher: services, the start, waiting. */
public final class TestSupport {
    public static PlayStoreBilling billing;
    public static PlayerService playerService;
    public static ActivityController<MainActivity> mainController;

    private TestSupport() {
    }

    /** Clears the app's static state left by an earlier test in the same JVM, as a new process would. */
    public static void reset() throws Exception {
        // Player keeps its singleton in a private static field. Nulling it makes getInstance build
        // a new one.
        Field instance = Player.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // log_flag and isActive are private statics, so they are set through reflection. auth_flag
        // is public.
        Field logFlag = MainActivity.class.getDeclaredField("log_flag");
        logFlag.setAccessible(true);
        logFlag.set(null, false);
        MainActivity.auth_flag = false;
        Field isActive = AuthActivity.class.getDeclaredField("isActive");
        isActive.setAccessible(true);
        // isActive is set to null, which reflection only allows on a field of object type.
        isActive.set(null, null);
        // Fresh collections, so the rhythms are loaded again from nothing.
        LoaderRhythms.ITEMS = new ArrayList<>();
        LoaderRhythms.ITEM_MAP = new HashMap<>();
    }

    /** Makes bindService find the Play Store's billing service and the app's PlayerService. */
    public static void registerServices() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayStoreBilling(app);
        // The match is on the intent with the Play Store package set. A bind intent without that
        // package does not reach this billing object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreBilling.ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                billing);
        // A PlayerService created by Robolectric. Its binder is what the app receives when it
        // binds.
        playerService = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, PlayerService.class),
                new ComponentName(app, PlayerService.class),
                playerService.onBind(null));
    }

    /** Loads the Player as Splash does, without the screens. */
    public static Player initPlayer() throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        Player player = Player.getInstance();
        player.init(app, PreferenceManager.getDefaultSharedPreferences(app));
        return player;
    }

    /** Starts the launcher activity and follows it until MainActivity shows. */
    public static MainActivity start() throws Exception {
        return start(null, null);
    }

    /** The same, with the Play Store already owning sku (of type "inapp" or "subs") when set. */
    public static MainActivity start(String sku, String type) throws Exception {
        // reset and registerServices make a new, empty billing, so the purchase is recorded after
        // them. It is recorded before Splash starts, so the app sees it at its first query.
        reset();
        registerServices();
        if (sku != null) {
            billing.recordPurchase(sku, type);
        }
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        final Intent[] next = new Intent[1];
        final Activity splashActivity = splash.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Splash moves on after a delay. Advancing the looper clock 100 ms per try lets
                // that timer fire.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next[0] = shadowOf(splashActivity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // MainActivity is built from Splash's intent, so it receives the same extras.
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        idle();
        return mainController.get();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls a condition for up to 20 s, running the main looper between tries. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall-clock time, not looper time. The sleep gives background threads
        // time to deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the looper between tries, so callbacks posted from background threads take
            // effect.
            idle();
            Thread.sleep(20);
        }
    }

    /** A request to the backend stand-in through the proxy settings, as from another device. */
    public static String http(String method, String link, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection's getInputStream throws on an error status, so a 4xx or 5xx reply
        // fails the caller.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers at the backend as AuthActivity does; returns the new user's id. */
    public static int register(String email, String password) throws Exception {
        // JSON keys are case-sensitive. "Password" and the reply's "Id" are capitalised, "email"
        // is not.
        String body = new JSONObject().put("email", email).put("Password", password).toString();
        return new JSONObject(http("POST", API_String.api_str + "RegUsers", body)).getInt("Id");
    }

    /** Opens the confirmation link the stand-in printed to its log (-Dbackend.log) instead of e-mailing it. */
    public static void confirm(String email) throws Exception {
        String prefix = "Confirmation link for " + email + ": ";
        // Reads the whole log on each call. The first line for the address wins, so if there are
        // several, the earliest link is used.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("backend.log", "target/backend.log")))) {
            if (line.startsWith(prefix)) {
                http("GET", line.substring(prefix.length()), null);
                return;
            }
        }
        throw new AssertionError("no link for " + email);
    }

    /** The first view of the type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is checked before its children, in child order.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
