/*
 * Hosts the app's navigation drawer, a main content frame and a sliding-up panel that holds a
 * RhythmFragment, and relays callbacks between the fragments placed in those two frames. On
 * creation it restores or initialises the shared Player singleton and binds the in-app billing
 * service on a worker thread. When the service connects, product prices and owned purchases are
 * copied into Player flags and saved. Drawer selections swap fragments into content_frame and
 * content_frame_sliding, record mCurrentScreenMode and call updateUI, which sets the panel state,
 * the testing-level toolbar item and the bottom padding. Login state is kept in static fields and
 * header views that other screens update through static methods. Purchase results return through
 * onActivityResult, which raises Player flags and refreshes the visible fragment.
 */
package com.velrotia.darbukarhythms.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.other.OnTaskComplete;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listener interfaces let the list, rhythm and testing fragments reach each other
 * only through this activity, which looks up the fragment currently in content_frame or
 * content_frame_sliding and casts it to the expected type.
 */
public class MainActivity
    extends AppCompatActivity
    implements  NavigationView.OnNavigationItemSelectedListener,
                View.OnClickListener,
                SharedPreferences.OnSharedPreferenceChangeListener,
                ListRhythmsFragment.onSelectRhythmFromListRhythmsListener,
                RhythmFragment.onChangeRhythmFromRhythmFragmentListener,
                RhythmFragment.RhythmFragmentLoadCallback,
                RhythmFragment.onChangeTestingFragmentListener,
                RhythmFragment.onSetSlidingPanelStateListener,
                TestingFragment.onUpdateFromTestingFragmentListener{
    /**
     * Default-preference keys for the logged-in user. At startup the CONF_ pair wins when
     * CONF_FLAG is true, otherwise ID and LOGIN are used. All four are blanked on logout, and
     * ReceiveUserData reads ID.
     */
    final String ID = "user_id";
    final String LOGIN = "login";
    final String CONF_ID = "conf_id";
    final String CONF_LOGIN = "conf_login";
    /**
     * Set when the billing service connects and cleared on disconnect; purchase, purchSub and
     * checkSubs test it for null before calling it.
     */
    IInAppBillingService mPurchaseService;
    /**
     * Bound from a worker thread in onCreate. onDestroy unbinds it and sets it to null so the
     * unbind happens only once.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPurchaseService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The service is also handed to Player so that code holding only the Player singleton
            // can reach billing. The singleton is fetched here when the player field is not yet
            // set.
            mPurchaseService = IInAppBillingService.Stub.asInterface(service);

            if (player != null ) {
                player.mPurchaseService = mPurchaseService;
            }
            else{
                player = Player.getInstance();
                player.mPurchaseService = mPurchaseService;
            }
            // In-app product IDs whose prices are requested; the same literal IDs are matched
            // below when storing prices and owned items.
            ArrayList<String> skuList = new ArrayList<String> ();
            skuList.add("rhythms");
            skuList.add("playlists");
            skuList.add("testing");
            skuList.add("all");
            skuList.add("allplusconstructor");
            skuList.add("constructor");

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            Bundle skuDetails = null;
            try {
                // Billing API version 3 query for "inapp" products. The returned RESPONSE_CODE
                // goes into the response field, where 0 means success.
                skuDetails = mPurchaseService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            } catch (RemoteException e) {
                Log.d("!!!", "Error!");
            }

            response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                try {
                    int count = 0;
                    for (String thisResponse : responseList) {
                        count++;
                        JSONObject object = new JSONObject(thisResponse);

                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        String currency = object.getString("price_currency_code");
                        String title = object.getString("title");

                        // The currency code is overwritten by every entry, so the value from the
                        // last entry in DETAILS_LIST is the one that stays in Player.
                        player.mCurrencyCode = currency;

                        Log.d("!!!", String.valueOf(count) + " sku: " + sku + " price: " + price +" currency: "+ currency+ " title: " + title);
                        // Each price string is kept as the store formatted it, one field per
                        // product; entries with other product IDs are skipped.
                        if (sku.equals("rhythms")) {
                            Log.d("!!!", "Price mSkuPriceRhythms!!!! - " + price);
                            player.mSkuPriceRhythms = price;
                        } else if (sku.equals("playlists")) {
                            Log.d("!!!", "Price mSkuPricePlaylists!!!! - " + price);
                            player.mSkuPricePlaylists = price;
                        } else if (sku.equals("testing")) {
                            Log.d("!!!", "Price mSkuPriceTesting!!!! - " + price);
                            player.mSkuPriceTesting = price;
                        }
                        else if (sku.equals("all")) {
                            player.mSkuPriceAll = price;
                            Log.d("!!!", "Price mSkuPriceAll!!!! - " + player.mSkuPriceAll);
                        }
                        else if (sku.equals("allplusconstructor")) {
                            player.mSkuPriceAllNew = price;
                        }
                        else if (sku.equals("constructor")) {
                            player.mSkuPriceConstructor = price;
                        }
                    }
                } catch (JSONException e) {
                    Log.d("!!!", "Error!");
                }
            }

            Bundle ownedItems = null;
            try {
                ownedItems = mPurchaseService.getPurchases(3, getPackageName(), "inapp", null);
            } catch (RemoteException e) {
                Log.d("!!!", "Error!");
            }
            // response is overwritten with the code of the ownership query, so the value purchSub
            // later checks is the result of this getPurchases call.
            response = ownedItems.getInt("RESPONSE_CODE");

            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // The item, data and signature lists are parallel, so index i refers to the same
                // purchase in all three; only the product ID decides which flags are raised.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    Log.d("!!!", "Купленный товар: - " + sku);

                    if (sku.equals("rhythms")) {
                        player.setIsSkuRhythms(true);
                    } else if (sku.equals("playlists")) {
                        player.setIsSkuPlaylists(true);
                    } else if (sku.equals("testing")) {
                        player.setIsSkuTesting(true);
                    }
                    else  if (sku.equals("all")) {
                        player.setIsSkuRhythms(true);
                        player.setIsSkuPlaylists(true);
                        player.setIsSkuTesting(true);
                    }
                    else  if (sku.equals("allplusconstructor")) {
                        player.setIsSkuRhythms(true);
                        player.setIsSkuPlaylists(true);
                        player.setIsSkuTesting(true);
                        player.setIsSkuAllNew(true);
                    }
                    else  if (sku.equals("constructor")) {
                        player.setIsSkuConstructor(true);
                    }
                }
            }

            // Get a list of subs
            ArrayList<String> subSkuList = new ArrayList<String>();
            // Subscriptions are queried separately with type "subs", and this single ID is
            // requested.
            subSkuList.add("suballfeatures");

            Bundle querySubSkus = new Bundle();
            querySubSkus.putStringArrayList("ITEM_ID_LIST", subSkuList);

            Bundle skuSubDetails = null;
            try {
                skuSubDetails = mPurchaseService.getSkuDetails(3, getPackageName(), "subs", querySubSkus);
            } catch (RemoteException e) {
                Log.d("!!!", "Error!");
            }

            if (skuSubDetails.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> responseList
                        = skuSubDetails.getStringArrayList("DETAILS_LIST");

                try {
                    int count = 0;
                    for (String thisResponse : responseList) {
                        count++;
                        JSONObject object = new JSONObject(thisResponse);

                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        String currency = object.getString("price_currency_code");
                        String title = object.getString("title");


                        Log.d("!!!", String.valueOf(count) + " sku: " + sku + " price: " + price +" currency: "+ currency+ " title: " + title);
                        if (sku.equals("suballfeatures")) {
                            Log.d("!!!", "Price mSkuPrice!!!! - " + price);
                            player.mSkuPriceSubscribeAll = price;
                        }
                    }
                } catch (JSONException e) {
                    Log.d("!!!", "Error!");
                }
            }

            Bundle ownedSubItems = null;
            try {
                ownedSubItems = mPurchaseService.getPurchases(3, getPackageName(), "subs", null);
            } catch (RemoteException e) {
                Log.d("!!!", "Error!");
            }

            // The subscription flag is the only entitlement this callback can lower. For example,
            // an empty owned list clears it, one "suballfeatures" entry sets it, and a non-empty
            // list without that ID leaves it as it was.
            if (ownedSubItems.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> ownedSkus =
                        ownedSubItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedSubItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedSubItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedSubItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    Log.d("!!!", "Активная подписка: - " + sku);
                    if (sku.equals("suballfeatures")) {
                        player.setIsSkuSubscribeAll(true);
                    }
                }
                if(purchaseDataList.size() == 0){
                    player.setIsSkuSubscribeAll(false);
                }
            }
            // Saved once, after both the in-app and the subscription results have been applied to
            // Player.
            player.savePurchasedItemsInPreferences();
        }
    };
    /**
     * Last billing RESPONSE_CODE. It starts at 0, so before the service connects purchSub passes
     * this check and then stops at its mPurchaseService null check.
     */
    private int response;
    /**
     * Drawer item to show as checked; onResume and openPurchaseFragment reapply it to the
     * NavigationView.
     */
    int idCurrentMenuItem;
    /**
     * Cleared after the first drawer selection. The automatic selection from onCreate therefore
     * never triggers the leave-comment dialog.
     */
    boolean mIsFirstTimeSelectItem = true;

    //Прихраненные пункты меню, в зависимости от этого, будет меняться верхняя панель и параметры RhythmFragment
    private final int TAG_LISTRHYTHMS = 0;
    private final int TAG_LISTPLAYLISTS = 1;
    private final int TAG_TESTING = 2;
    private final int TAG_PLAYSELF = 3;
    private final int TAG_ABOUTAUTHOR = 4;
    private final int TAG_PURCHASE = 5;
    private final int TAG_VIDEO = 6;

    /**
     * Current screen as one of the TAG_ values. It drives back handling, updateUI, onResume and
     * purchase-result routing, and it is saved in the instance state.
     */
    private int mCurrentScreenMode = TAG_LISTRHYTHMS;
    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private final String TAG_SCREENMODE = "TAG_SCREENMODE";
    private final String TAG_TITLE = "TAG_TITLE";
    private final String TAG_VISIBLE_TOOLBAR_TESTING = "TAG_VISIBLE_TOOLBAR_TESTING";

    /**
     * Static so that the static setters and finishAuth can reach the drawer, toggle and header
     * without an activity reference; all of them are assigned in onCreate.
     */
    static DrawerLayout drawer;
    static ActionBarDrawerToggle toggle;
    NavigationView navigationView;

    /**
     * True while a user is signed in according to preferences. It decides whether tapping the
     * header's login text opens AuthActivity or offers logout.
     */
    static boolean log_flag;
    /**
     * Only read in this class: while false, a change to the "id" preference refreshes the rhythm
     * list.
     */
    public static boolean auth_flag;
    static View header;
    final String CONF_FLAG = "conf_flag";

    /**
     * Static so that the static finishAuth can notify it; setOnLogInListener writes this static
     * field through this.
     */
    public static onLogInListener onLogInListener;
    public onLogOutListener onLogOutlistener;
    public onPurchListener purchListener;
    /**
     * Subscription ID remembered by purchSub and passed to purchListener.onPurch once the purchase
     * flow returns.
     */
    private static String subID = "";

    public void setonPurchListener(onPurchListener purchListener) {
        this.purchListener = purchListener;
    }

    interface onPurchListener{
        public void onPurch(String subID);
    }

    public void setOnLogInListener(onLogInListener onLogInListener){
        this.onLogInListener = onLogInListener;
    }
    interface onLogInListener{
        public void onLogIn();
    }

    /**
     * The toolbar, title view, app bar and main content are static so that static helpers such as
     * setToolbarTitle and setExpanded can be called from fragments; they are valid only after
     * onCreate has assigned them.
     */
    @SuppressLint("StaticFieldLeak")
    static Toolbar toolbar;
    private static AppBarLayout appBarLayout;
    Player player;
    SharedPreferences sharedPreferences;
    public boolean isFirstOpenRhythmFragment;


    @SuppressLint("StaticFieldLeak")
    static CoordinatorLayout frameLayoutMainContent;

    @SuppressLint("StaticFieldLeak")
    static TextView txtToolbarTitle;

    //Для режима тетсирования
    TextView txtToolbarTestingLevel;
    LinearLayout llToolbarTestingLevel;

    private FirebaseAnalytics mFirebaseAnalytics;
    String mFBItemID;

    /**
     * Holds the most recent PurchaseFragment created by openPurchaseFragment.
     */
    static PurchaseFragment purchaseFragment;
    static SlidingUpPanelLayout mSlidingPanelLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Открытие исструкции при первом старте
        final Thread firstStartThread = new Thread(new Runnable() {
            // Runs off the main thread. A missing key reads as true, so the intro opens once, and
            // then the flag is written false.
            public void run() {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                if(sharedPref.getBoolean("pref_key_firststart", true) == true) {
                    Intent intent = new Intent(MainActivity.this, Intro.class);
                    startActivity(intent);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("pref_key_firststart", false);
                    editor.apply();
                }
            }
        });
        firstStartThread.start();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // the title is txtToolbarTitle

        // View elevation exists only from API 21, so the flat toolbar is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // addDrawerListener is used above API 24, and the older setDrawerListener below that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            drawer.addDrawerListener(toggle);
        } else {
            drawer.setDrawerListener(toggle);
        }
        // Aligns the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        header = navigationView.getHeaderView(0);

        // Header login display. When CONF_FLAG is set, the CONF_LOGIN name is shown; otherwise a
        // non-empty user_id shows the LOGIN name. Either way the name is underlined and the slash
        // and registration links are hidden. With neither, the header keeps its layout defaults.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String user_id = sPref.getString(ID, "");
        if (sPref.getBoolean(CONF_FLAG, false)){
            log_flag = true;
            TextView logView = (TextView) header.findViewById(R.id.authorization_view);
            logView.setPaintFlags(logView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            String user_login = sPref.getString(CONF_LOGIN, "");
            TextView slashView = (TextView) header.findViewById(R.id.slash_view);
            slashView.setVisibility(View.GONE);
            TextView regView = (TextView) header.findViewById(R.id.registration_view);
            regView.setVisibility(View.GONE);
            logView.setText(user_login);
            logView.setTextSize(15.f);
        }
        else if(!user_id.equals("")){
            log_flag = true;
            TextView logView = (TextView) header.findViewById(R.id.authorization_view);
            logView.setPaintFlags(logView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            String user_login = sPref.getString(LOGIN, "");
            TextView slashView = (TextView) header.findViewById(R.id.slash_view);
            slashView.setVisibility(View.GONE);
            TextView regView = (TextView) header.findViewById(R.id.registration_view);
            regView.setVisibility(View.GONE);
            logView.setText(user_login);
            logView.setTextSize(15.f);
        }

        Log.d("!!!", "onCreate MainActivity2");

        // Hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        player = Player.getInstance();

        // The Player singleton may be empty after process recreation, so it is reloaded from the
        // default preferences before anything reads it.
        if(!player.checkIsExist()) {
            player.restorePlayer(getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        }

        player.IsFromListRhythms = true;
        sharedPreferences = player.sharedPreferences;
        // The listener is registered on Player's preference object, and onDestroy unregisters it
        // from that same object.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Notes mode is forced to drummers on every creation. The listener is already registered,
        // so this write reaches onSharedPreferenceChanged with key "pref_notesmode_int", which
        // matches no case.
        player.setNotesMode(Data.NOTESMODE_DRUMMERS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_notesmode_int", Data.NOTESMODE_DRUMMERS);
        editor.commit();

        mSlidingPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Panel events are forwarded to the RhythmFragment in the panel. When the panel collapses
        // in list mode, the list is refreshed. IsFromListRhythms becomes false when the panel
        // expands and true when it collapses; other states leave it unchanged.
        mSlidingPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
                fragment.onPanelSlide(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
                fragment.onPanelStateChanged(previousState, newState);
                if(mCurrentScreenMode == TAG_LISTRHYTHMS && newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    ListRhythmsFragment listFragment = (ListRhythmsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    listFragment.refreshData();
                }
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED){
                    player.IsFromListRhythms = false;
                }
                else if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    player.IsFromListRhythms = true;
                }
            }
        });

        // Tapping the faded area above an open panel collapses it.
        mSlidingPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        frameLayoutMainContent = (CoordinatorLayout) findViewById(R.id.frameLayoutMainContent);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTestingLevel = (TextView) findViewById(R.id.txtToolbarTestingLevel);
        llToolbarTestingLevel = (LinearLayout) findViewById(R.id.llToolbarTestingLevel);
        llToolbarTestingLevel.setOnClickListener(this);

        // The bind is issued from a new thread. ServiceConnection callbacks arrive on the main
        // thread, so onServiceConnected cannot run before this onCreate returns.
        Thread thread = new Thread() {
            public void run() {
                this.setPriority(Thread.MAX_PRIORITY);
                Intent serviceIntent =
                        new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            }
        };
        thread.start();
        // A stored name of "" and code 0 make a fresh install count as a version change. Purchase
        // flags here come from Player's saved state, because the billing callback has not yet run.
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName.toString();
            int versionCode = pInfo.versionCode;;

            String version_Preferences = sharedPreferences.getString("versionName", "");
            int versionCode_Preferences = sharedPreferences.getInt("versionCode", 0);

            if(!version.equals(version_Preferences) || versionCode != versionCode_Preferences){
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("versionName", version);
                editor1.putInt("versionCode", versionCode);
                editor1.commit();

                // After an update, owning any one of the three older items grants all three and
                // saves them. Users without any of them see the what's-new dialog instead.
                if(player.getIsSkuTesting() || player.getIsSkuRhythms() || player.getIsSkuPlaylists()){
                    player.setIsSkuTesting(true);
                    player.setIsSkuPlaylists(true);
                    player.setIsSkuRhythms(true);
                    player.savePurchasedItemsInPreferences();
                }
                else{
                    // Dialog body is a padded ConstraintLayout holding a ScrollView, so long HTML
                    // text from resources can scroll.
                    ConstraintLayout constr = new ConstraintLayout(this);
                    ScrollView scroll = new ScrollView(this);
                    constr.addView(scroll);
                    constr.setPadding(32,32,32,32);
                    TextView txtMessage = new TextView(this);
                    txtMessage.setText(Html.fromHtml(getResources().getString(R.string.what_new_text)));
                    txtMessage.setTextColor(getResources().getColor(R.color.colorTextMain));
                    scroll.addView(txtMessage);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

                    // set title
                    alertDialogBuilder.setTitle(getResources().getString(R.string.what_new_title));
                    alertDialogBuilder.setView(constr);
                    // set dialog message
                    alertDialogBuilder
                            .setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.close),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Показ сообщения о подписке
        int count_subscribe;
        if (sharedPreferences.contains("MESSAGE_SUBSCRIBE_INTERVAL")) {
            count_subscribe = sharedPreferences.getInt("MESSAGE_SUBSCRIBE_INTERVAL", 0) + 1;
        } else {
            count_subscribe = 1;
        }

        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        if (count_subscribe < 3) {
            editor1.putInt("MESSAGE_SUBSCRIBE_INTERVAL", count_subscribe);
            editor1.commit();
        } else {
            editor1.putInt("MESSAGE_SUBSCRIBE_INTERVAL", 0);
            editor1.commit();
        }
        // Shown only on the third count and only when the user has none of the playlists, rhythms,
        // testing or subscription flags. The positive button opens the purchase screen.
        if (!player.getIsSkuPlaylists() && !player.getIsSkuRhythms() && !player.getIsSkuTesting() && !player.getIsSkuSubscribeAll() && count_subscribe == 3) {
            ConstraintLayout constr = new ConstraintLayout(this);
            ScrollView scroll = new ScrollView(this);
            constr.addView(scroll);
            constr.setPadding(32,32,32,32);
            TextView txtMessage = new TextView(this);
            txtMessage.setText(Html.fromHtml(getResources().getString(R.string.subscribe_define_text)));
            txtMessage.setTextColor(getResources().getColor(R.color.colorTextMain));
            scroll.addView(txtMessage);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

            // set title
            alertDialogBuilder.setTitle(getResources().getString(R.string.subscribe_define_title));
            alertDialogBuilder.setView(constr);
            // set dialog message
            alertDialogBuilder
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openPurchaseFragment();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }

        // On a fresh start the first drawer item is selected, which builds both fragments. On
        // recreation the fragment manager restores the fragments, so only the mode, title and
        // testing-level visibility are reapplied here.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
        else{
            mCurrentScreenMode = savedInstanceState.getInt(TAG_SCREENMODE);
            txtToolbarTitle.setText(savedInstanceState.getString(TAG_TITLE));

            if(savedInstanceState.getBoolean(TAG_VISIBLE_TOOLBAR_TESTING) == true){
                llToolbarTestingLevel.setVisibility(View.VISIBLE);
            }
            else{
                llToolbarTestingLevel.setVisibility(View.GONE);
            }

            // When the Player singleton has lost its data, it is initialised with this activity's
            // private preferences and the rhythm saved by saveCurrentRhythm is restored.
            if(player.isNull()){
                player.init(getApplicationContext(), getPreferences(MODE_PRIVATE));
                restoreCurrentRhythm(savedInstanceState);
            }
            updateUI(mCurrentScreenMode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        if (mServiceConn != null) {
            unbindService(mServiceConn);
            mServiceConn = null;
        }
    }

    /**
     * Back presses are handed to this listener only in video mode.
     */
    public void setOnBackPressed(OnBackPressedListener listener) {
        this.listener = listener;
    }
    public OnBackPressedListener listener;
    interface OnBackPressedListener {
        public void onBack();
    }

    public void setonLogOutListener(onLogOutListener onLogOutlistener){
        this.onLogOutlistener = onLogOutlistener;
    }
    interface onLogOutListener{
        public void onLogOut();
    }
    @Override
    public void onBackPressed() {
        if (mCurrentScreenMode == TAG_VIDEO){
            listener.onBack();
        }
        else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (mSlidingPanelLayout != null && (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        updateNavigationView();
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Restores the orientation that Player recorded before another screen changed it.
        if (player.mIsChangedOrientation) {
            setRequestedOrientation(player.mScreenOrientation);
            player.mIsChangedOrientation = false;
        }

        int id = item.getItemId();
        Log.d("!!!!!!!", "onNavigationItemSelected = " + id);
        // The prompt needs at least one subscription. checkSubs fills the list synchronously from
        // billing; if that list is empty, the server list is fetched, and the dialog appears only
        // if that fetch adds an entry. Either way the Player flag is cleared once the dialog is
        // shown.
        if(player.mIsShowDialogLeaveComment && !mIsFirstTimeSelectItem) {
            checkSubs();
            if(user_subscriptions.isEmpty()) {
                new ReceiveUserData(new OnTaskComplete() {

                    @Override
                        public void onTaskCompleted(String result) {
                        if (!user_subscriptions.isEmpty())
                        {
                            showDialogLeaveComment();
                            player.mIsShowDialogLeaveComment = false;
                        }
                    }
                }).execute();
            }
            else
            {
                showDialogLeaveComment();
                player.mIsShowDialogLeaveComment = false;
            }
        }
        // After playlists or testing, the current rhythm is reset to the first rhythm the user may
        // play.
        if (player.IsFromListPlaylists || player.IsFromTesting) {
            player.setCurrentRhythm(player.getRhythm(player.findFirstAvailableRhythm()));
        }
        mIsFirstTimeSelectItem = false;
        Bundle args = new Bundle();

        switch (id) {
            // List mode uses two transactions: the list goes into the main frame and a
            // RhythmFragment in list mode goes into the panel. The panel stays draggable.
            case R.id.nav_rhythms: {
                mCurrentScreenMode = TAG_LISTRHYTHMS;
                ListRhythmsFragment fragment = new ListRhythmsFragment();
                // добавляем фрагмент
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                idCurrentMenuItem = id;
                setToolbarTitle(item.getTitle());

                RhythmFragment rhythmFragment = new RhythmFragment();
                args.putInt("KEY_RHYTHMFRAGMENT_MODE", Data.RHYTHMFRAGMENT_MODE_LISTRHYTHMS);
                rhythmFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_sliding, rhythmFragment).commit();
                mSlidingPanelLayout.setTouchEnabled(true);
                updateUI(TAG_LISTRHYTHMS);
                mFBItemID = "rhythms";
                break;
            }
            case R.id.nav_playlists:{
                // Playlists require the playlists item or the subscription. Without either, the
                // user gets a toast and the purchase screen, and the analytics ID becomes
                // "not_purchased".
                if(player.getIsSkuPlaylists() || player.getIsSkuSubscribeAll()) {
                    mCurrentScreenMode = TAG_LISTPLAYLISTS;
                    ListPlaylistsFragment fragment = new ListPlaylistsFragment();
                    fragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    idCurrentMenuItem = id;
                    setToolbarTitle(item.getTitle());
                    updateUI(TAG_LISTPLAYLISTS);
                    mFBItemID = "playlists";
                }
                else{
                    Toast.makeText(this, getString(R.string.can_buy_message), Toast.LENGTH_SHORT).show();
                    openPurchaseFragment();
                    mFBItemID = "not_purchased";
                }
                break;
            }

            case R.id.nav_testing: {
                if(player.getIsSkuTesting() || player.getIsSkuSubscribeAll()) {
                    mCurrentScreenMode = TAG_TESTING;
                    TestingFragment fragment = new TestingFragment();
                    // добавляем фрагмент
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    idCurrentMenuItem = id;
                    setToolbarTitle(item.getTitle());

                    RhythmFragment rhythmFragment = new RhythmFragment();
                    args.putInt("KEY_RHYTHMFRAGMENT_MODE", Data.RHYTHMFRAGMENT_MODE_TESTING);
                    rhythmFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_sliding, rhythmFragment).commit();
                    // Panel dragging is disabled in testing, so the panel moves only through
                    // setPanelSlideState calls from RhythmFragment.
                    mSlidingPanelLayout.setTouchEnabled(false);
                    updateUI(TAG_TESTING);
                    mFBItemID = "testing";
                }
                else{
                    Toast.makeText(this, getString(R.string.can_buy_message), Toast.LENGTH_SHORT).show();
                    openPurchaseFragment();
                    mFBItemID = "not_purchased";
                }
                break;
            }
            case R.id.nav_playself: {
                mCurrentScreenMode = TAG_PLAYSELF;
                PlayselfFragment fragment = new PlayselfFragment();
                // добавляем фрагмент
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                idCurrentMenuItem = id;
                setToolbarTitle(item.getTitle());

                RhythmFragment rhythmFragment = new RhythmFragment();
                args.putInt("KEY_RHYTHMFRAGMENT_MODE", Data.RHYTHMFRAGMENT_MODE_PLAYSELF);
                rhythmFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_sliding, rhythmFragment).commit();
                mSlidingPanelLayout.setTouchEnabled(true);
                updateUI(TAG_PLAYSELF);
                mFBItemID = "playself";
                break;
            }
            // The panel fragment is not replaced here; updateUI hides the panel instead.
            case R.id.nav_aboutauthor: {
                mCurrentScreenMode = TAG_ABOUTAUTHOR;
                idCurrentMenuItem = id;
                AboutAuthorFragment fragment = new AboutAuthorFragment();
                // добавляем фрагмент
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                setToolbarTitle(item.getTitle());
                updateUI(TAG_ABOUTAUTHOR);
                mFBItemID = "aboutauthor";
                break;
            }
            case R.id.nav_purchase: {
                idCurrentMenuItem = id;
                openPurchaseFragment();
                mFBItemID = "purchase";
                break;
            }
            case R.id.nav_settings: {
                openActivity(SettingsActivity.class);
                mFBItemID = "settings";
                break;
            }
            // The video fragment receives the main content view and the app bar, and its static
            // inited flag is reset before use. Any exception while setting it up is logged and the
            // selection continues.
            case R.id.nav_video:{
                try {
                    mCurrentScreenMode = TAG_VIDEO;
                    Video_activity fragment = new Video_activity();
                    fragment.setMainView(frameLayoutMainContent);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    Video_activity.inited = false;
                    fragment.setAppBarLayout(appBarLayout);
                    setToolbarTitle(item.getTitle());
                    idCurrentMenuItem = id;
                    mSlidingPanelLayout.setTouchEnabled(false);
                }
                catch (Exception ex){
                    Log.e("Error_Darbuka_video", Log.getStackTraceString(ex));
                }
                break;
            }
            // share is the last case, so it needs no break.
            case R.id.nav_share:{
                share(); mFBItemID = "share";
            }
        }
        // The drawer closes after every selection, including settings and share.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Logged on a worker thread with whatever mFBItemID holds at that moment. For example, a
        // locked playlists selection logs "not_purchased".
        final Thread logThread = new Thread(new Runnable() {
            public void run() {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, mFBItemID);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "drawer_item");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        logThread.start();
        return true;
    }

    /**
     * Opens the purchase screen without going through the drawer, so it sets the mode, the title
     * and the checked drawer item itself. It is used by locked items, the subscription dialog and
     * the list's not-purchased callback.
     */
    public void openPurchaseFragment(){
        idCurrentMenuItem = R.id.nav_purchase;
        mCurrentScreenMode = TAG_PURCHASE;
        purchaseFragment = new PurchaseFragment();
        // добавляем фрагмент
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, purchaseFragment).commit();
        setToolbarTitle(getResources().getString(R.string.purchase));
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setCheckedItem(idCurrentMenuItem);
    }

    /**
     * Static title setter; it works only after onCreate has assigned txtToolbarTitle.
     */
    public static void setToolbarTitle(CharSequence title){
        txtToolbarTitle.setText(title);
    }

    public static void setToolbarTitle(int titleid){
        txtToolbarTitle.setText(titleid);
    }



    void openActivity(Class activityClass)
    {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (key){
            // A language change stops playback if it is running and then ends the process through
            // System.exit.
            case "pref_language":{

                String[] arrayLanguage = getResources().getStringArray(R.array.pref_language_array_values);
                Log.d("qqq", "onSharedPreferenceChanged " + prefs.getString("pref_language", arrayLanguage[0]));
                editor.commit();

                if(player.IsPlay){
                    player.stop();
                }
                System.exit(0);
                break;
            }
            case "pref_instructorlang":{
                // The stored string is matched with contains against the array entries in order,
                // defaulting to English. Player reloads the instructor only when the language
                // actually differs, stopping playback first.
                String[] strarray = getResources().getStringArray(R.array.pref_instructorlang_array);
                String strPref = prefs.getString(key, strarray[0]);
                int instructorLang = Data.INSTRUCTORLANG_ENGLISH;
                if(strPref.contains(strarray[0])) {
                    instructorLang = Data.INSTRUCTORLANG_ENGLISH;
                }
                else if(strPref.contains(strarray[1])) {
                    instructorLang = Data.INSTRUCTORLANG_SPANISH;
                }
                else if(strPref.contains(strarray[2])) {
                    instructorLang = Data.INSTRUCTORLANG_RUSSIAN;
                }
                if(player.mInstructorLanguage != instructorLang) {
                    if (player.IsPlay) {
                        player.stop();
                    }
                    player.mInstructorLanguage = instructorLang;
                    player.changeInstructorLang();
                }
                editor.putInt("pref_instructorlang_int", instructorLang);
                break;
            }

            case "pref_notesmode": {
                // Matching works the same way as for instructor language: entry 0 means dancers
                // and entry 1 means drummers, with dancers as the default.
                String[] strarray = getResources().getStringArray(R.array.pref_notesmode_array);
                String strPref = prefs.getString(key, strarray[0]);
                int notesMode = Data.NOTESMODE_DANCERS;
                if (strPref.contains(strarray[0])) {
                    notesMode = Data.NOTESMODE_DANCERS;
                } else if (strPref.contains(strarray[1])) {
                    notesMode = Data.NOTESMODE_DRUMMERS;
                }

                player.setNotesMode(notesMode);
                editor.putInt("pref_notesmode_int", notesMode);
                break;
            }

            case "pref_showcurrentnote": {

                Boolean prefValue = prefs.getBoolean(key, true); // значение по умолчанию
                player.setIsShowCurrentNote(prefValue);
                editor.putBoolean(key, prefValue);
                break;
            }

            case "pref_savebpm": {
                Boolean prefValue = prefs.getBoolean(key, true); // значение по умолчанию
                player.PrefSaveBPM = prefValue;
                editor.putBoolean(key, prefValue);
                break;
            }

            case "pref_countbeats":{
                // Only mirrored into the editor; Player is not updated here.
                String prefCountBeats = prefs.getString(key, Data.DEFAULT_COUNTBEATSFORPLAYLIST);
                editor.putString(key, prefCountBeats);
                break;
            }

            case "pref_safevolumeinstruments": {
                Boolean prefValue = prefs.getBoolean(key, true); // значение по умолчанию
                player.PrefSaveVolumeInstruments = prefValue;
                editor.putBoolean(key, prefValue);
                break;
            }

            // This key is "id", not the ID constant "user_id". While auth_flag is false, the list
            // fragment is refreshed if present and the panel fragment is told that the rhythm
            // changed.
            case "id":{
                if(!auth_flag) {
                    player.IsFromListRhythms = true;
                    ListRhythmsFragment fragment = (ListRhythmsFragment)
                            getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment != null)
                    {
                        fragment.refreshData();
                        onChangeRhythmFromListRhythmsFragment();
                    }
                }
                break;
            }
        }
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentScreenMode == TAG_LISTRHYTHMS) {
            ListRhythmsFragment fragment = (ListRhythmsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            fragment.onFirstSelectRhythm();
        }
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setCheckedItem(idCurrentMenuItem);

        String[] testingLevels = getResources().getStringArray(R.array.testing_levels_array);
        txtToolbarTestingLevel.setText(testingLevels[player.getTestingLevel()]);
        player.changeNoificationActivity(MainActivity.class);
    }

    /**
     * Each button stores its choice in "pref_leavecomment_answer"; "later" also resets the entry
     * counter to 0. Showing the dialog and each button press are logged to analytics on worker
     * threads.
     */
    void showDialogLeaveComment(){
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_leavecomment_title);
        adb.setMessage(R.string.dialog_leavecomment_message);
        adb.setPositiveButton(R.string.dialog_leavecomment_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openGooglePlay();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("pref_leavecomment_answer", Data.LEAVECOMMENT_ANSWER_YES);
                        editor.commit();

                        final Thread logThread = new Thread(new Runnable() {
                            public void run() {
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, "dialog_leavecomment_yes");
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "dialog_leavecomment");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                            }
                        });
                        logThread.start();
                    }
                });
        adb.setNegativeButton(R.string.dialog_leavecomment_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("pref_leavecomment_answer", Data.LEAVECOMMENT_ANSWER_NO);
                        editor.commit();

                        final Thread logThread = new Thread(new Runnable() {
                            public void run() {
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, "dialog_leavecomment_no");
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "dialog_leavecomment");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                            }
                        });
                        logThread.start();
                    }
                });
        adb.setNeutralButton(R.string.dialog_leavecomment_later,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("pref_leavecomment_answer", Data.LEAVECOMMENT_ANSWER_LATER);
                        editor.putInt("pref_leavecomment_countenters", 0);
                        editor.commit();
                        final Thread logThread = new Thread(new Runnable() {
                            public void run() {
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, "dialog_leavecomment_later");
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "dialog_leavecomment");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                            }
                        });
                        logThread.start();
                    }
                });
        AlertDialog alertDialog = adb.create();
        Window window = alertDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawableResource(R.color.colorBackgroundDialog);
        alertDialog.show();

        final Thread logThread = new Thread(new Runnable() {
            public void run() {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "dialog_leavecomment_show");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "dialog_leavecomment");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        logThread.start();
    }

    /**
     * Tries the store's market: URI first. If no activity handles it, it tries the web URL, and if
     * neither resolves, it shows a toast.
     */
    void openGooglePlay(){
        String appId = getPackageName();
        boolean intentfound = false; //boolean to check if intent found or not
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=" + appId));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(rateIntent, 0);
        intentfound = list.size() > 0;

        if(intentfound){
            startActivity(rateIntent);
        }else{
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            // check the intent if it is not found above
            //then try to open the app detail in browser
            list = packageManager.queryIntentActivities(rateIntent, 0);
            intentfound = list.size() > 0;
            if(intentfound){
                startActivity(rateIntent);
            }else{
                Toast.makeText(this, "Could not open Android market, please check if the market app installed or not. Try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lock icons are the action views of the paid drawer items. Each is visible only when the user
     * has neither that item nor the subscription; INVISIBLE keeps its space in the row.
     */
    private void updateNavigationView() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        ImageView imagePlaylists = (ImageView) navigationView.getMenu().findItem(R.id.nav_playlists).getActionView();
        if(!player.getIsSkuPlaylists() && !player.getIsSkuSubscribeAll()) {
            imagePlaylists.setVisibility(View.VISIBLE);
        }
        else{
            imagePlaylists.setVisibility(View.INVISIBLE);
        }

        ImageView imageTesting = (ImageView) navigationView.getMenu().findItem(R.id.nav_testing).getActionView();
        if(!player.getIsSkuTesting() && !player.getIsSkuSubscribeAll()) {
            imageTesting.setVisibility(View.VISIBLE);
        }
        else{
            imageTesting.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Applies the per-mode layout. List, testing and play-self modes collapse the panel and pad
     * the main content by maincontentpaddingbottom so the collapsed panel does not cover it. The
     * other modes hide the panel and leave the padding at 0. If the panel is null, the padding
     * stays 0.
     */
    public void updateUI(int tag){
        int paddingBottom = 0;

        switch (tag){
            case TAG_LISTRHYTHMS: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    paddingBottom = (int) getResources().getDimension(R.dimen.maincontentpaddingbottom);
                }
                llToolbarTestingLevel.setVisibility(View.GONE);
                break;
            }

            case TAG_TESTING: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    paddingBottom = (int) getResources().getDimension(R.dimen.maincontentpaddingbottom);
                }
                llToolbarTestingLevel.setVisibility(View.VISIBLE);
                break;
            }
            case TAG_PLAYSELF: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    paddingBottom = (int) getResources().getDimension(R.dimen.maincontentpaddingbottom);

                    if(mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                llToolbarTestingLevel.setVisibility(View.GONE);
                // Play-self mode hides the whole toolbar.
                toolbar.setVisibility(View.GONE);
                break;
            }
            case TAG_ABOUTAUTHOR: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                llToolbarTestingLevel.setVisibility(View.GONE);

                break;
            }
            case TAG_PURCHASE: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                llToolbarTestingLevel.setVisibility(View.GONE);
                break;
            }
            case TAG_VIDEO: {
                if(mSlidingPanelLayout != null) {
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                llToolbarTestingLevel.setVisibility(View.GONE);
                break;
            }
            // This case has no break and continues into the empty default.
            case TAG_LISTPLAYLISTS:{
                if(mSlidingPanelLayout != null) {
                    Log.d("!!!!!", " mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN); TAG_OTHER");
                    mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                llToolbarTestingLevel.setVisibility(View.GONE);
            }
            default:{
            }
        }

        //Отступ для основной области
        frameLayoutMainContent.setPadding(0,0,0, paddingBottom);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(TAG_SCREENMODE, mCurrentScreenMode);
        outState.putString(TAG_TITLE, txtToolbarTitle.getText().toString());
        outState.putBoolean(TAG_VISIBLE_TOOLBAR_TESTING, llToolbarTestingLevel.getVisibility() == View.VISIBLE);

        saveCurrentRhythm(outState);
    }


    /**
     * Stores the rhythm index, BPM and, for each of Data.COUNTINSTRUMENTS instruments, the mute
     * state and pattern notes under the per-instrument keys from Data. It assumes Player has a
     * current rhythm.
     */
    private void saveCurrentRhythm(Bundle outState) {
        Rhythm currentRhythm = player.getCurrentRhythm();
        outState.putInt("TAG_RHYTHMINDEX", currentRhythm.Index);
        outState.putInt("TAG_BPM", currentRhythm.BPM);

        for(int i = 0; i < Data.COUNTINSTRUMENTS; i++)
        {
            outState.putBoolean(Data.TAG_ARRAYMUTEINSTRUMENT[i], currentRhythm.getInstrument(i).IsMute());
            outState.putString(Data.TAG_ARRAYNOTESINSTRUMENT[i], currentRhythm.getInstrument(i).getCurrentPatternNotes());
        }
    }

    /**
     * Mirrors saveCurrentRhythm key for key into a Preset, which Player then applies; the two
     * methods must use the same keys.
     */
    private void restoreCurrentRhythm(Bundle savedInstanceState) {
        Preset preset = new Preset();
        preset.Rhythm = savedInstanceState.getInt("TAG_RHYTHMINDEX");
        preset.BPM = savedInstanceState.getInt("TAG_BPM");
        for(int i = 0; i < Data.COUNTINSTRUMENTS; i++)
        {
            preset.arrayPresetInstruments[i].Mute = savedInstanceState.getBoolean(Data.TAG_ARRAYMUTEINSTRUMENT[i]);
            preset.arrayPresetInstruments[i].Notes = savedInstanceState.getString(Data.TAG_ARRAYNOTESINSTRUMENT[i]);
        }

        player.restoreCurrentRhythm(preset);
    }

    //Методы реализации обмена данными между активити.

    @Override
    public void onChangeRhythmFromListRhythmsFragment() {
        // Relays a rhythm chosen in the list to the panel fragment.
        RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
        fragment.onChangeRhythm();
    }

    @Override
    public void onSelectTheSameRhythmFromListRhythmsFragment() {
        // Choosing the rhythm that is already loaded opens the panel.
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onSelectNotPurchasedRhythm() {
        openPurchaseFragment();
    }



    @Override
    public void onChangeRhythmFromRhythmFragment() {
        // Relays a rhythm change made in the panel to the list; it assumes a ListRhythmsFragment
        // is in the main frame.
        ListRhythmsFragment fragment = (ListRhythmsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.onChangeRhythm();
    }

    @Override
    public void onShowAnswer() {
        // The testing callbacks from the panel fragment are forwarded to the TestingFragment in
        // the main frame, which must be showing.
        TestingFragment fragment = (TestingFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.showAnswer();
    }

    @Override
    public void onNextGameRhythm() {
        TestingFragment fragment = (TestingFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.nextPractiseRhythm();
    }

    @Override
    public void onPlayPauseTesting() {
        TestingFragment fragment = (TestingFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.playPauseTesting();
    }

    @Override
    public void setPanelSlideState(SlidingUpPanelLayout.PanelState state) {
        mSlidingPanelLayout.setPanelState(state);
    }

    @Override
    public void setPanelSlideTouchEnabled(boolean enablet){
        mSlidingPanelLayout.setTouchEnabled(enablet);
    }

    @Override
    public void onUpdateUIFromTestingFragment() {
        // Reverse direction: the testing fragment asks the panel fragment to refresh.
        RhythmFragment fragment =(RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
        fragment.updateUIFromTesting();
    }

    @Override
    public void onFinishCreateViewRhythmFragment() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llToolbarTestingLevel:{
                PopupMenu popup = new PopupMenu(this, v);
                popup.inflate(R.menu.menu_toolbar_testing_level);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int newTestingLevel = -1;
                        switch (item.getItemId()){
                            case R.id.action_testinglevel0:{
                                newTestingLevel = Data.TESTING_LEVEL0;
                                break;
                            }
                            case R.id.action_testinglevel1:{
                                newTestingLevel = Data.TESTING_LEVEL1;
                                break;
                            }
                            case R.id.action_testinglevel2:{
                                newTestingLevel = Data.TESTING_LEVEL2;
                                break;
                            }
                        }

                        if(newTestingLevel != player.getTestingLevel()) {

                            player.setTestingLevel(newTestingLevel);
                            String[] testingLevels = getResources().getStringArray(R.array.testing_levels_array);
                            txtToolbarTestingLevel.setText(testingLevels[player.getTestingLevel()]);

                            TestingFragment fragment = (TestingFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                            fragment.changeLevel();

                            RhythmFragment rhythmFragment =(RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
                            rhythmFragment.updateUI();
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            }
        }
    }

    /**
     * Shared by purchase and purchSub and matched in onActivityResult.
     */
    final int REQUEST_CODE_PURCHASE = 1001;

    /**
     * "suballfeatures" is bought as a "subs" item and every other ID as "inapp". Both use billing
     * API 3 with the fixed payload string, and the BUY_INTENT is launched for a result. Failures
     * are caught and ignored.
     */
    public void purchase(String sku){
        if(mPurchaseService != null) {
            Bundle buyIntentBundle = null;
            Bundle buyIntentBundleSub = null;
            if ("suballfeatures".equals(sku)) {
                try {
                    buyIntentBundleSub = mPurchaseService.getBuyIntent(3, getPackageName(),
                            sku, "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

                } catch (RemoteException e) {
                }

                PendingIntent pendingIntent = buyIntentBundleSub.getParcelable("BUY_INTENT");
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            REQUEST_CODE_PURCHASE, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));

                } catch (IntentSender.SendIntentException e) {

                }
            }
            else {
                try {
                    buyIntentBundle = mPurchaseService.getBuyIntent(3, getPackageName(),
                            sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");


                } catch (RemoteException e) {
                }

                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            REQUEST_CODE_PURCHASE, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));

                } catch (IntentSender.SendIntentException e) {
                }
            }
        }
    }

    /**
     * Opens a chooser for a plain-text share built from the subject, share text, deep link and
     * hashtags resources; any exception is swallowed.
     */
    private void share()
    {
        try
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_long));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n\n" + getResources().getString(R.string.deep_link) + " \n\n" + getResources().getString(R.string.share_hashtags));
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose)));
        }catch(Exception e)
        {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.e("1", "ERRORMain0!!!!" + resultCode + " " + RESULT_OK);
        if (requestCode == REQUEST_CODE_PURCHASE) {
            Log.e("1", "ERRORMain1!!!!");
            String purchaseData = "";
            PurchaseFragment fragment2 = null;
            // Purchase data is read only while the purchase screen is showing. In other modes
            // fragment2 stays null, so no flags change; for example, a purchase finished from the
            // video screen only calls purchListener.
            if (mCurrentScreenMode == TAG_PURCHASE) {
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                fragment2 = (PurchaseFragment) fragmentManager2.findFragmentById(R.id.content_frame);
            }

            if (fragment2 != null) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            }
            Log.e("1", "ERRORMain2!!!!");
            if (resultCode == RESULT_OK) {
                Log.e("1", "ERRORMain3!!!!");
                try {
                    if (fragment2 != null) {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");

                        // Product IDs map to flags as in the billing callback, plus the
                        // subscription ID here.
                        if (sku.equals("rhythms")) {
                            player.setIsSkuRhythms(true);
                        } else if (sku.equals("playlists")) {
                            player.setIsSkuPlaylists(true);
                        } else if (sku.equals("testing")) {
                            player.setIsSkuTesting(true);
                        } else if (sku.equals("all")) {
                            player.setIsSkuRhythms(true);
                            player.setIsSkuPlaylists(true);
                            player.setIsSkuTesting(true);
                        } else if (sku.equals("allplusconstructor")) {
                            player.setIsSkuRhythms(true);
                            player.setIsSkuPlaylists(true);
                            player.setIsSkuTesting(true);
                            player.setIsSkuAllNew(true);
                        } else if (sku.equals("constructor")) {
                            player.setIsSkuConstructor(true);
                        }
                        else if (sku.equals("suballfeatures")){
                            player.setIsSkuSubscribeAll(true);
                        }
                    }
                    if (mCurrentScreenMode == TAG_VIDEO) {
                        purchListener.onPurch(subID);
                    }


                    if (mCurrentScreenMode == TAG_LISTRHYTHMS) {
                        ListRhythmsFragment fragment1 = (ListRhythmsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (fragment1 != null) {
                            fragment1.updateRecyclerView();
                        }
                    }

                    if (mCurrentScreenMode == TAG_PURCHASE) {
                        if (fragment2 != null) {
                            fragment2.updateUI();
                            purchListener.onPurch(subID);
                        }
                    }

                    // Lock icons are refreshed after any successful purchase result.
                    updateNavigationView();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.e("1", "ERRORMain4!!!!");
        }
        else{
            switch (requestCode) {
                default: {
                    // On a VK login result, a flag is stored in the default preferences.
                    if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
                        public void onResult(VKAccessToken res) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("pref_key_authorizedinvk", true);
                            editor.apply();
                        }

                        public void onError(VKError error) {
                        }
                    })) {
                        Log.e("1", "ERRORMain4!!!!");
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
        Log.e("1", "ERRORMain5!!!!");
    }


    /**
     * Returns true whenever an active network entry exists, without checking its connected state.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null);
    }


    /**
     * Subscription IDs gathered from billing by checkSubs and from the server by ReceiveUserData.
     * Only its emptiness is checked, when deciding on the leave-comment prompt.
     */
    private ArrayList<String> user_subscriptions = new ArrayList<>();
    private void checkSubs()
    {
        if(isOnline()) {
            user_subscriptions.clear();
            if (mPurchaseService != null) {
                try {
                    Bundle gettingSub = mPurchaseService.getPurchases(3, this.getPackageName(), "subs", null);
                    if (gettingSub.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> subAll =
                                gettingSub.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> subAllList =
                                gettingSub.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> subAllSignatureList =
                                gettingSub.getStringArrayList("INAPP_DATA_SIGNATURE");
                        String continuationToken =
                                gettingSub.getString("INAPP_CONTINUATION_TOKEN");


                        for (int i = 0; i < subAllList.size(); ++i) {
                            user_subscriptions.add(subAll.get(i));
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Stops video playback, then opens the teacher screen with the given id and name.
     */
    public void onTextClick(int id, CharSequence name, Context context){
        Video_activity.stopPlayer();
        Intent intent = new Intent(this, Teacher_activity.class);
        intent.putExtra("teacher_id", id);
        intent.putExtra("name", name);
        startActivity(intent);
    }
    public void purchSub(String subID){
        // Saves the ID for onPurch and hides the keyboard. When the last billing response was 0
        // and the service is bound, it starts the subscription buy flow, showing an alert if the
        // flow cannot start. Otherwise it shows the same alert and closes the video screen's
        // dialog.
        Log.d("1","clicked");

        this.subID = subID;
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if (response == 0) {
            if (mPurchaseService != null) {
                Bundle buyIntentBundle = null;
                try {
                    buyIntentBundle = mPurchaseService.getBuyIntent(3, getPackageName(),
                            subID, "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");


                } catch (RemoteException e) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle(R.string.purchase)
                            .setMessage(R.string.google_play_auth_needed)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

                // A missing BUY_INTENT yields null here, and then nothing is launched.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    try {
                        startIntentSenderForResult(pendingIntent.getIntentSender(),
                                REQUEST_CODE_PURCHASE, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                                Integer.valueOf(0));

                    } catch (IntentSender.SendIntentException e) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(this);
                        }
                        builder.setTitle(R.string.purchase)
                                .setMessage(R.string.google_play_auth_needed)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
        } else {
            AlertDialog.Builder builder1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder1 = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder1 = new AlertDialog.Builder(this);
            }
            builder1.setTitle(R.string.purchase)
                    .setMessage(R.string.google_play_auth_needed)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            Video_activity.dialogDismiss();
        }

    }
    /**
     * Static access to the app bar so fragments can collapse or expand it.
     */
    public static void setExpanded(boolean expanded, boolean animate){
        appBarLayout.setExpanded(expanded, animate);
    }
    public static void setExpanded(boolean expanded){
        appBarLayout.setExpanded(expanded);
    }

    /**
     * The View parameter lets this serve as a click handler for the header's login text. Signed
     * out, it opens AuthActivity in login mode. Signed in, it offers logout, which blanks the five
     * login preferences, resets video state or notifies the logout listener depending on the mode,
     * and restores the header to its signed-out look.
     */
    public void onLogInNavClick(View view){
        Log.d("1","log_clicked");
        TextView logview = (TextView) header.findViewById(R.id.authorization_view);
        if(!log_flag) {
            Intent intent = new Intent(this, AuthActivity.class);
            intent.putExtra("reg_flag", false);
            startActivity(intent);
        }
        else{
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle(R.string.log_out)
                    .setMessage(getString(R.string.profile) + logview.getText())
                    .setPositiveButton(R.string.log_out, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            log_flag = false;
                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(getApplicationContext()).edit();
                            editor.putString(ID,"");
                            editor.putString(LOGIN,"");
                            editor.putString(CONF_ID,"");
                            editor.putString(CONF_LOGIN,"");
                            editor.putBoolean(CONF_FLAG, false);
                            editor.apply();
                            if(mCurrentScreenMode == TAG_VIDEO){
                                Video_activity.bought = false;
                                Video_activity.categories.clear();
                                onLogOutlistener.onLogOut();
                            }
                            if(mCurrentScreenMode == TAG_PURCHASE){
                                onLogOutlistener.onLogOut();
                            }
                            TextView log = (TextView) header.findViewById(R.id.authorization_view);
                            log.setPaintFlags(log.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                            TextView reg = (TextView) header.findViewById(R.id.registration_view);
                            reg.setVisibility(View.VISIBLE);
                            TextView slash = (TextView) header.findViewById(R.id.slash_view);
                            slash.setVisibility(View.VISIBLE);
                            log.setText(getString(R.string.log_in));
                            log.setTextSize(16.f);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Opens AuthActivity in registration mode, but only while no one is signed in.
     */
    public void onRegNavClick(View view){
        Log.d("1","reg_clicked");
        if(!log_flag) {
            Intent intent = new Intent(this, AuthActivity.class);
            intent.putExtra("reg_flag", true);
            startActivity(intent);
        }
    }
    /**
     * Static so it can be called without an activity reference; it needs the header view assigned
     * in onCreate. It marks the user signed in, shows the login name in place of the links, and
     * notifies the login listener if one is set.
     */
    public static void finishAuth(String login) {
        log_flag = true;
        TextView logView = (TextView) header.findViewById(R.id.authorization_view);
        logView.setPaintFlags(logView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView regView = (TextView) header.findViewById(R.id.registration_view);
        regView.setVisibility(View.GONE);
        TextView slashView = (TextView) header.findViewById(R.id.slash_view);
        slashView.setVisibility(View.GONE);
        logView.setText(login);
        logView.setTextSize(15.f);
        if(onLogInListener != null){
            onLogInListener.onLogIn();
        }
    }

    /**
     * Enabled: unlocks the drawer and shows the hamburger. Disabled: locks the drawer closed and
     * shows an up arrow whose click runs onBackPressed, so the back rules in onBackPressed also
     * apply to the toolbar arrow.
     */
    public void setDrawerState(boolean isEnabled) {
        if ( isEnabled ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.setDrawerIndicatorEnabled(true);
            toggle.syncState();
        }
        else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.onDrawerStateChanged(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
            toggle.syncState();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Goes back to the rhythm list through the normal drawer path and re-enables the drawer.
     */
    public void rhythms_show(){
        NavigationView nView = (NavigationView) findViewById(R.id.nav_view);
        nView.getMenu().findItem(R.id.nav_rhythms).setChecked(true);
        onNavigationItemSelected(nView.getMenu().findItem(R.id.nav_rhythms));

        setDrawerState(true);
    }
    /**
     * Fetches the user's server-side subscriptions and adds them to user_subscriptions. The
     * callback receives "" on success or when there is no user ID, "false : <code>" for a non-200
     * status, or an exception message.
     */
    private class ReceiveUserData extends AsyncTask<Void, Void, String> {
        String link = API_String.api_str + "UsersCatalogs?UserId=";
        String result = "";

        private OnTaskComplete mCallBack;

        public ReceiveUserData(OnTaskComplete callback){
            this.mCallBack = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {

                // No request is made without a stored user ID, and the result stays "".
                String user_id = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString(ID, "");

                if(!user_id.equals("")) {

                    URL url = new URL(link + user_id);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // getInputStream throws for statuses of 400 and above, so those end in the
                    // catch and return the exception message rather than the "false" text.
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    int responseCode = urlConnection.getResponseCode();

                    if(responseCode != HttpURLConnection.HTTP_OK) {
                        result = "false : "+responseCode;
                    }
                    else {
                        String res = "";
                        // Local loop flag that shadows the static login flag; reading stops at end
                        // of stream.
                        boolean log_flag = true;
                        while (log_flag) {
                            String line = bufferedReader.readLine();

                            if (line == null) {
                                log_flag = false;
                            } else {
                                res += line + "\n";
                            }
                        }
                        JSONArray jsonArray = new JSONArray(res);
                        // Only rows whose UserId equals the current user are kept, and duplicates
                        // are skipped. For example, with user "42", the rows
                        // {"UserId":"42","SubscriptionId":"s1"} twice and
                        // {"UserId":"7","SubscriptionId":"s2"} add only "s1". The list is modified
                        // on this background thread.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Log.d("1", "loading");
                            if (user_id.equals(jsonArray.getJSONObject(i).getString("UserId")))
                                if (!user_subscriptions.contains(jsonArray.getJSONObject(i).getString("SubscriptionId")))
                                    user_subscriptions.add(jsonArray.getJSONObject(i).getString("SubscriptionId"));
                        }
                    }
                }

                return new String(result);
            }

            catch (Exception ex){
                return ex.getMessage();
            }
            finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mCallBack != null) {
                mCallBack.onTaskCompleted(result);
            }
        }
    }
}
