/*
 * Lists video catalogs from the backend, shows the videos of one catalog, and plays a video in
 * place. LoadCatalogs fetches the catalogs, their videos, the subscriptions and the user's owned
 * ids in the background, then publishes them to static fields on the main thread, so later
 * instances reuse them while inited is true. A click plays a video when it is free or its catalog
 * is bought, and otherwise opens Purch_dialog. The MainActivity listeners reload after login or
 * logout, unlock a catalog after a purchase, and step back from player to videos to catalogs to
 * rhythms.
 */
package com.velrotia.darbukarhythms.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The video lessons: the catalogs from the backend, a catalog's videos, and a plain player.
 * A locked video opens Purch_dialog with the subscriptions that unlock catalogs.
 */
public class Video_activity extends Fragment {
    /** False when the drawer opens the screen: the catalogs are loaded again. */
    static boolean inited;
    /** Whether the catalog on screen is bought; its list shows every video unlocked then. */
    static boolean bought;
    /** The SubscriptionIds the user owns: their UsersCatalogs and their Play subscriptions. */
    static ArrayList<String> categories = new ArrayList<>();
    /** The catalogs from the backend, each with its videos under "Videos". */
    static JSONArray catalogs;
    /**
     * Replaced by a new list on each successful load; a Purch_dialog gets the list that is current
     * when it opens.
     */
    static ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * Static so that stopPlayer, itself static, reaches the view of the most recently created
     * screen without an instance.
     */
    static VideoView videoView;
    static Purch_dialog purch_dialog;

    private CoordinatorLayout mainView;
    private AppBarLayout appBarLayout;
    private ListView catalogList;
    private RecyclerView videoList;
    private ProgressBar progress;
    /** The catalog on screen, -1 for the list of catalogs. */
    private int catalog = -1;

    public void setMainView(CoordinatorLayout mainView) {
        this.mainView = mainView;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        videoView = view.findViewById(R.id.video_view);
        progress = view.findViewById(R.id.video_progress);
        catalogList = view.findViewById(R.id.video_catalogs);
        videoList = view.findViewById(R.id.video_list);
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions in the catalog list match indexes into catalogs, because showCatalogs
                // builds the names in that order.
                showVideos(position);
            }
        });
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setOnBackPressed(new MainActivity.OnBackPressedListener() {
            @Override
            public void onBack() {
                // Back first closes a playing video, then leaves an open catalog, and goes to the
                // rhythms screen only from the catalog list.
                if (videoView.getVisibility() == View.VISIBLE) {
                    stopPlayer();
                } else if (catalog >= 0) {
                    showCatalogs();
                } else {
                    mainActivity.rhythms_show();
                }
            }
        });
        // MainActivity has already cleared bought and categories.
        mainActivity.setonLogOutListener(new MainActivity.onLogOutListener() {
            @Override
            public void onLogOut() {
                load();
            }
        });
        // Logged in from the drawer header or the subscription dialog: what the user owns is loaded again.
        mainActivity.setOnLogInListener(new MainActivity.onLogInListener() {
            @Override
            public void onLogIn() {
                if (isAdded()) load();
            }
        });
        // A subscription bought through Play: recorded at the server, its catalog unlocked.
        mainActivity.setonPurchListener(new MainActivity.onPurchListener() {
            @Override
            public void onPurch(final String subID) {
                // Read on the main thread before the task starts; it is an empty string when no
                // user id is stored, and the record is sent with that value.
                final String userId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("user_id", "");
                // The POST runs off the main thread, where Android refuses network calls.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            request("POST", API_String.api_str + "UsersCatalogs",
                                    new JSONObject().put("UserId", userId).put("SubscriptionId", subID));
                        } catch (Exception e) {
                            // A failed POST is only logged; the catalog below is still unlocked
                            // locally until the next load replaces categories.
                            Log.e("Video", Log.getStackTraceString(e));
                        }
                        return null;
                    }
                }.execute();
                // Added at once, without waiting for the server's answer. Rebuilding an open
                // catalog then recomputes bought, so its locked videos become playable.
                categories.add(subID);
                if (catalog >= 0) {
                    showVideos(catalog);
                }
                dialogDismiss();
            }
        });
        // inited is static and outlives this view, so a recreated screen reuses the cached
        // catalogs instead of fetching them again.
        if (inited) {
            showCatalogs();
        } else {
            load();
        }
        return view;
    }

    private void load() {
        // The spinner stays visible and both lists stay hidden until LoadCatalogs finishes; on
        // failure the lists remain hidden and only a toast appears.
        progress.setVisibility(View.VISIBLE);
        catalogList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        new LoadCatalogs().execute();
    }

    private void showCatalogs() {
        catalog = -1;
        ArrayList<String> names = new ArrayList<>();
        // Needs catalogs to be loaded: showCatalogs is reached only after a successful load, with
        // inited already set, or from a catalog that was shown earlier.
        for (int i = 0; i < catalogs.length(); i++) {
            names.add(catalogs.optJSONObject(i).optString("Name"));
        }
        catalogList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        catalogList.setVisibility(View.VISIBLE);
        videoList.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setDrawerState(true);
    }

    private void showVideos(int index) {
        catalog = index;
        JSONObject cat = catalogs.optJSONObject(index);
        // Static, so onVideoClick reads the value for the catalog opened last; a catalog counts as
        // bought when its SubscriptionId is among the owned ids.
        bought = categories.contains(cat.optString("SubscriptionId"));
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(null); // the row of the catalog's description
        // Every catalog has this key, because LoadCatalogs added it before publishing. A catalog
        // with 3 videos gives a list of 4 rows, with video k at position k+1.
        JSONArray list = cat.optJSONArray("Videos");
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.optJSONObject(i);
            JSONArray q = v.optJSONArray("Qualities");
            String[] qualities = new String[q.length()];
            for (int j = 0; j < q.length(); j++) {
                qualities[j] = q.optString(j);
            }
            videos.add(new Video(v.optInt("Id"), v.optString("Name"), v.optString("Description"),
                    v.optString("Teacher_name"), v.optInt("TeacherID"), v.optBoolean("Free"),
                    v.optString("Image"), qualities, v.optString("Duration")));
        }
        // Takes the list, the bought flag and the catalog description parsed by Parser; a new
        // adapter is built on each showVideos, so each adapter keeps one fixed bought value.
        final Data_Adapter_Video_List adapter = new Data_Adapter_Video_List(getActivity(), videos,
                getResources().getDisplayMetrics(), bought, false,
                Parser.parsingManager(cat.optString("Description"), getContext()));
        adapter.setOnPreparedListener(new Data_Adapter_Video_List.OnPreparedListener() {
            @Override
            public void onPrepare() {
                // The click listener is attached once the adapter reports it is prepared; the
                // clicked view is mapped back to its holder through videoList.
                adapter.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onVideoClick((Data_Adapter_Video_List.ViewHolder) videoList.getChildViewHolder(v));
                    }
                });
            }
        });
        videoList.setAdapter(adapter);
        videoList.setVisibility(View.VISIBLE);
        catalogList.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setDrawerState(false);
    }

    private void onVideoClick(Data_Adapter_Video_List.ViewHolder holder) {
        if (!holder.clickable) {
            return;
        }
        if (holder.free || bought) {
            videoView.setVisibility(View.VISIBLE);
            // Plays the holder's first quality URL; the view stays visible until stopPlayer hides
            // it.
            videoView.setVideoURI(Uri.parse(holder.qualities[0]));
            videoView.start();
        } else {
            purch_dialog = new Purch_dialog();
            purch_dialog.setSubscriptions(subscriptions);
            purch_dialog.show(getActivity().getSupportFragmentManager(), "purch_dialog");
        }
    }

    static void stopPlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
    }

    static void dialogDismiss() {
        if (purch_dialog != null) {
            purch_dialog.dismiss();
        }
    }

    /** One call to the backend; returns the body of the answer. */
    static String request(String method, String link, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setRequestMethod(method);
        // GET calls pass null and send no body; only the POST from onPurch writes JSON.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", " application/json;charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
        }
        // HttpURLConnection throws an IOException here for an error status such as 404, so callers
        // end up in their catch blocks.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line).append("\n");
        }
        reader.close();
        return result.toString();
    }

    /** Loads the catalogs with their videos, the subscriptions, and what the user owns. */
    private class LoadCatalogs extends AsyncTask<Void, Void, Boolean> {
        /**
         * Field initialisers run in load() on the main thread while the fragment is attached, so
         * the context is read before the background work begins.
         */
        final String userId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("user_id", "");
        final String packageName = getContext().getPackageName();
        JSONArray cats;
        /**
         * Filled in the background and handed to the static fields only in onPostExecute, so the
         * statics change only on the main thread and a failed load leaves the old values intact.
         */
        ArrayList<String> owned = new ArrayList<>();
        ArrayList<Subscription> subs = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // One request for the list, one per catalog, one for subscriptions, and one for
                // owned catalogs when a user is logged in: three catalogs and a user make six
                // requests.
                cats = new JSONArray(request("GET", API_String.api_str + "Catalogs", null));
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject cat = cats.getJSONObject(i);
                    // getJSONObject and getInt throw on a missing or mistyped field, which fails
                    // the whole load rather than skipping that catalog.
                    cat.put("Videos", new JSONArray(request("GET", API_String.api_str + "Videos?CatalogId=" + cat.getInt("Id"), null)));
                }
                JSONArray s = new JSONArray(request("GET", API_String.api_str + "Subscriptions", null));
                for (int i = 0; i < s.length(); i++) {
                    JSONObject sub = s.getJSONObject(i);
                    subs.add(new Subscription(sub.getString("Name"), sub.getString("Description"),
                            sub.getString("Price"), sub.getString("SubscriptionId")));
                }
                // Without a stored user id, owned holds only Play subscriptions.
                if (!userId.equals("")) {
                    JSONArray uc = new JSONArray(request("GET", API_String.api_str + "UsersCatalogs?UserId=" + userId, null));
                    for (int i = 0; i < uc.length(); i++) {
                        owned.add(uc.getJSONObject(i).getString("SubscriptionId"));
                    }
                }
                Player player = Player.getInstance();
                if (player.mPurchaseService != null) {
                    // Play billing's getPurchases with API version 3 and type "subs" returns a
                    // Bundle whose INAPP_PURCHASE_ITEM_LIST lists the product ids of owned
                    // subscriptions, which are then matched against catalogs' SubscriptionIds.
                    // This step is skipped when Player has no billing service.
                    owned.addAll(player.mPurchaseService.getPurchases(3, packageName, "subs", null)
                            .getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
                }
                return true;
            } catch (Exception e) {
                Log.e("Video", Log.getStackTraceString(e));
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (!isAdded()) {
                return; // the user left the screen meanwhile
            }
            progress.setVisibility(View.GONE);
            if (!ok) {
                // A failed load keeps the previous catalogs, owned ids and inited flag.
                Toast.makeText(getContext(), R.string.conn_err, Toast.LENGTH_LONG).show();
                return;
            }
            catalogs = cats;
            categories.clear();
            categories.addAll(owned);
            subscriptions = subs;
            inited = true;
            showCatalogs();
        }
    }
}
