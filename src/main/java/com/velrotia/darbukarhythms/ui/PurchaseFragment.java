/*
 * Shows one row per Play item with a buy button, filled from Player's price strings and ownership
 * getters. onCreateView registers purchase and logout listeners on MainActivity, and both rebuild
 * the rows through updateUI, so the buttons change as soon as either event arrives. A click on an
 * unowned row passes that row's item id to MainActivity.purchase.
 */
package com.velrotia.darbukarhythms.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;

/**
 * The purchase screen: every Play item with its price, or as purchased when the user owns it.
 */
public class PurchaseFragment extends Fragment {

    /**
     * Parallel to the prices, owned and names arrays in updateUI: index i describes one item in
     * all four, so reordering one means reordering all, and R.array.purchase_names needs at least
     * seven entries.
     */
    static final String[] SKUS = {"rhythms", "playlists", "testing", "all", "allplusconstructor", "constructor", "suballfeatures"};
    LinearLayout items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        items = view.findViewById(R.id.purchase_items);
        MainActivity mainActivity = (MainActivity) getActivity();
        // MainActivity calls both listeners unguarded while this screen shows.
        mainActivity.setonPurchListener(new MainActivity.onPurchListener() {
            @Override
            public void onPurch(String subID) {
                updateUI();
            }
        });
        mainActivity.setonLogOutListener(new MainActivity.onLogOutListener() {
            @Override
            public void onLogOut() {
                updateUI();
            }
        });
        updateUI();
        return view;
    }

    public void updateUI() {
        Player player = Player.getInstance();
        String[] prices = {player.mSkuPriceRhythms, player.mSkuPricePlaylists, player.mSkuPriceTesting,
                player.mSkuPriceAll, player.mSkuPriceAllNew, player.mSkuPriceConstructor, player.mSkuPriceSubscribeAll};
        // The "all" slot has no getter of its own here. It counts as owned only when rhythms,
        // playlists and testing are all owned, so owning rhythms and playlists alone still shows
        // its price.
        boolean[] owned = {player.getIsSkuRhythms(), player.getIsSkuPlaylists(), player.getIsSkuTesting(),
                player.getIsSkuRhythms() && player.getIsSkuPlaylists() && player.getIsSkuTesting(),
                player.getIsSkuAllNew(), player.getIsSkuConstructor(), player.getIsSkuSubscribeAll()};
        String[] names = getResources().getStringArray(R.array.purchase_names);
        // Clearing first lets updateUI run any number of times without piling up duplicate rows.
        items.removeAllViews();
        for (int i = 0; i < SKUS.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.item_purchase, items, false);
            ((TextView) row.findViewById(R.id.purchase_name)).setText(names[i]);
            Button buy = row.findViewById(R.id.purchase_buy);
            // A final copy per row, so each click listener captures its own item id rather than
            // the loop counter.
            final String sku = SKUS[i];
            if (owned[i]) {
                buy.setText(R.string.purchased);
                buy.setEnabled(false);
            } else {
                buy.setText(prices[i]);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).purchase(sku);
                    }
                });
            }
            items.addView(row);
        }
    }
}
