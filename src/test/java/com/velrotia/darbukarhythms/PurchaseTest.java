/*
 * Covers the purchase screen reached from the drawer: the rows built from the prices the billing
 * helper reports, the request sent when a buy button is clicked, and how an activity result
 * carrying purchase data sets the Player's purchase flags, the saved preference, the row labels
 * and the drawer's lock icons. Each test waits until the Player holds a loaded price before
 * opening the screen, since the rows show those prices. Purchase results are simulated by calling
 * onActivityResult with request code 1001 and data from PlayStoreBilling.purchaseData, and earlier
 * purchases are recorded through TestSupport.billing.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBilling;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase screen and the purchase result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * Null until a test starts an activity; openPurchaseScreen starts one only when none exists,
     * and the owned-items test replaces it with a second instance.
     */
    private MainActivity main;
    private Player player;

    @After
    public void tearDown() {
        if (player != null && player.IsPlay) player.stop();
    }

    @Test
    public void purchaseScreenListsPricesAndBuyingPaysNothing() throws Exception {
        openPurchaseScreen();
        LinearLayout items = main.findViewById(R.id.purchase_items);
        // Seven rows, indexed 0 to 6 by the buy and name helpers.
        assertEquals(7, items.getChildCount());
        assertEquals("All rhythms", name(0));
        assertEquals("$1.99", buy(0).getText().toString());
        assertEquals("$0.99", buy(1).getText().toString());
        assertEquals("$3.99", buy(4).getText().toString());
        assertEquals("$0.99", buy(6).getText().toString());

        buy(1).performClick();
        TestSupport.idle();
        // The buy click launches an intent sender with request code 1001; deliver answers on the
        // same code.
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // The Play Store stand-in never pays: nothing is unlocked.
        assertFalse(player.getIsSkuPlaylists());
        // With no result delivered, the price label and the drawer lock stay as they were.
        assertEquals("$0.99", buy(1).getText().toString());
        assertEquals(View.VISIBLE, lock(R.id.nav_playlists).getVisibility());
    }

    @Test
    public void deliveredPurchaseUnlocksItsItems() throws Exception {
        openPurchaseScreen();
        buy(3).performClick();
        // The "all" purchase covers rows 0 to 3 but not row 4, which keeps its price.
        deliver(Activity.RESULT_OK, "all");

        assertTrue(player.getIsSkuRhythms() && player.getIsSkuPlaylists() && player.getIsSkuTesting());
        // The unlock is also persisted to default shared preferences, which is what lets it
        // outlast the activity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("KEY_SKU_PLAYLISTS", false));
        for (int i = 0; i <= 3; i++) {
            assertEquals("Purchased", buy(i).getText().toString());
            assertFalse(buy(i).isEnabled());
        }
        assertEquals("$3.99", buy(4).getText().toString());
        assertEquals(View.INVISIBLE, lock(R.id.nav_playlists).getVisibility());
        assertEquals(View.INVISIBLE, lock(R.id.nav_testing).getVisibility());
    }

    @Test
    public void ownedItemsShowOwnedAndACancelledResultUnlocksNothing() throws Exception {
        main = TestSupport.start();
        player = Player.getInstance();
        // Bought earlier: the app, started again, finds it at the Play Store.
        TestSupport.billing.recordPurchase("all", "inapp");
        // A new MainActivity is built so its startup query finds the recorded purchase; player
        // still refers to the same singleton.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        openPurchaseScreen();
        for (int i = 0; i <= 3; i++) {
            assertEquals("Purchased", buy(i).getText().toString());
        }
        assertEquals("$3.99", buy(4).getText().toString());
        assertEquals("$1.49", buy(5).getText().toString());

        buy(5).performClick();
        // The data carries a valid purchase, but RESULT_CANCELED must still leave the flag unset
        // and the price shown.
        deliver(Activity.RESULT_CANCELED, "constructor");
        assertFalse(player.getIsSkuConstructor());
        assertEquals("$1.49", buy(5).getText().toString());
    }

    private void openPurchaseScreen() throws Exception {
        if (main == null) {
            main = TestSupport.start();
            player = Player.getInstance();
        }
        // Prices load asynchronously; the rows are only correct once this field holds the loaded
        // value.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return player.mSkuPriceSubscribeAll.equals("$0.99");
            }
        });
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_purchase, 0);
        TestSupport.idle();
    }

    /** What the Play Store hands back after its buy flow. */
    private void deliver(int resultCode, String sku) {
        // Only the result code and sku vary between tests; the response code is always 0 and the
        // purchase data is built for this app's package.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PlayStoreBilling.purchaseData(main.getPackageName(), sku));
        shadowOf(main).callOnActivityResult(1001, resultCode, data);
        TestSupport.idle();
    }

    private View row(int i) {
        return ((LinearLayout) main.findViewById(R.id.purchase_items)).getChildAt(i);
    }

    private String name(int i) {
        return ((TextView) row(i).findViewById(R.id.purchase_name)).getText().toString();
    }

    private Button buy(int i) {
        return row(i).findViewById(R.id.purchase_buy);
    }

    /**
     * The action view of a drawer menu item is the lock icon shown for sections not yet bought.
     */
    private View lock(int item) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item).getActionView();
    }
}
