package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.vending.billing.PlayStoreBilling;
import com.velrotia.darbukarhythms.player.LoaderRhythms;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.PlayerService;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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

    /** Clears the app's static state left by an earlier test in the same JVM. */
    public static void reset() throws Exception {
        Field instance = Player.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        LoaderRhythms.ITEMS = new ArrayList<>();
        LoaderRhythms.ITEM_MAP = new HashMap<>();
    }

    /** Makes bindService find the Play Store's billing service and the app's PlayerService. */
    public static void registerServices() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayStoreBilling(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreBilling.ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                billing);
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
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next[0] = shadowOf(splashActivity).getNextStartedActivity();
                return next[0] != null;
            }
        });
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
