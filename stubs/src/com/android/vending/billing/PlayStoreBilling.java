/*
 * Stand-in for the Play Store side of billing v3: the binder the Play Store returns for
 * the intent com.android.vending.billing.InAppBillingService.BIND. It prices the items
 * asked for, owns nothing, and its buy flow never pays. Only a test's own call to
 * recordPurchase adds an owned item.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBilling extends IInAppBillingService.Stub {
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";

    private static final Map<String, String> PRICES = new LinkedHashMap<>();
    static {
        PRICES.put("rhythms", "1.99");
        PRICES.put("playlists", "0.99");
        PRICES.put("testing", "0.99");
        PRICES.put("all", "2.99");
        PRICES.put("allplusconstructor", "3.99");
        PRICES.put("constructor", "1.49");
        PRICES.put("suballfeatures", "0.99");
    }

    private final Context context;
    /** type ("inapp" or "subs") -> owned skus, in purchase order. */
    private final Map<String, ArrayList<String>> owned = new LinkedHashMap<>();

    public PlayStoreBilling(Context context) {
        this.context = context;
    }

    /** Records a purchase; for tests only, the buy flow never calls it. */
    public void recordPurchase(String sku, String type) {
        ArrayList<String> skus = owned.get(type);
        if (skus == null) {
            skus = new ArrayList<>();
            owned.put(type, skus);
        }
        skus.add(sku);
    }

    /** The data Play returns for a purchase, as INAPP_PURCHASE_DATA. */
    public static String purchaseData(String packageName, String sku) {
        try {
            return new JSONObject().put("packageName", packageName).put("productId", sku)
                    .put("purchaseState", 0).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String price = PRICES.get(sku);
            if (price == null) {
                continue;
            }
            try {
                details.add(new JSONObject().put("productId", sku).put("type", type)
                        .put("price", "$" + price).put("price_currency_code", "USD")
                        .put("title", sku).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buy = new Intent(ACTION_BUY).putExtra("sku", sku).putExtra("type", type);
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // The PendingIntent only carries ACTION_BUY with the sku and type; unlike the Play Store's
        // purchase screen, nothing is charged or recorded, and developerPayload is ignored.
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // apiVersion and continuationToken are ignored and no INAPP_CONTINUATION_TOKEN is
        // returned, so every owned item of the type comes back in one reply.
        if (owned.containsKey(type)) {
            for (String sku : owned.get(type)) {
                items.add(sku);
                data.add(purchaseData(packageName, sku));
                // Each signature is empty, whereas the Play Store signs each purchase data string
                // with the app's key.
                signatures.add("");
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }
}
