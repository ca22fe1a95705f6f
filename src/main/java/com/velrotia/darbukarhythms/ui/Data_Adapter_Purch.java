/*
 * Shows a list of subscriptions as rows with a name, a description and a buy button labelled with
 * the monthly price. onBindViewHolder copies each Subscription's fields into a ViewHolder,
 * including its subscription id, and the holder's button listener reads that id when tapped. A tap
 * checks the default shared preferences for a stored user id. If one is stored, the purchase goes
 * straight to MainActivity.purchSub; otherwise the "purch_dialog" fragment is switched to its
 * "log" window and the purchase is retried when that dialog is dismissed with an id now stored.
 * Every created button is also collected in but_list.
 */
package com.velrotia.darbukarhythms.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;

import java.util.ArrayList;

public class Data_Adapter_Purch extends RecyclerView.Adapter<Data_Adapter_Purch.ViewHolder>{

    ArrayList<Subscription> subs;
    Context context;
    public ArrayList<Purch_Button> but_list = new ArrayList<>();
    /**
     * Preference key for the logged-in user's id; an absent or empty value means no user is logged
     * in.
     */
    final String ID = "user_id";
    Activity activity;
    /**
     * The context is cast to MainActivity to start purchases, and the activity is cast to
     * AppCompatActivity to reach its fragment manager, so both must be of those types.
     */
    Data_Adapter_Purch(ArrayList<Subscription> subs, Context context, Activity activity){
        this.subs = subs;
        this.context = context; // Context of MainActivity

        this.activity = activity; // Activity – for open dialog window if user isn't log in the app
    }
    
    @Override
    public Data_Adapter_Purch.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_purch_item, viewGroup, false);
        return new Data_Adapter_Purch.ViewHolder(view);
    }

    
    @Override
    public int getItemCount() {
        return subs.size();
    }
    
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Subscription sub = subs.get(position);


        holder.title.setText(sub.getName());
        holder.title.setTypeface(null, Typeface.BOLD); //Bold
        holder.descr.setText(sub.getDescription());
        
        // The label joins the localized sub_for_mon string, a space and the subscription's price
        // string.
        String btn_text = context.getString(R.string.sub_for_mon) + " " + sub.getPrice();
        holder.but.setText(btn_text);
        holder.but.setTextSize(12);
    
        // Stored on the holder so the click listener, which is created once per holder, uses the
        // id of whichever subscription is currently bound; rebinding a recycled holder replaces
        // it.
        holder.subID = sub.getSubscriptionId();
    
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
    
        final Purch_Button but;
        final TextView title, descr;
        String subID;
        ViewHolder(View view){
            super(view);
            but = view.findViewById(R.id.buySub);

            but.setSubID(subID);
            // Buttons are appended once per created holder, not once per bound row, so the list
            // grows with the number of holders the RecyclerView creates.
            but_list.add(but);
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharPref = PreferenceManager.getDefaultSharedPreferences(context);
                    // getString defaults to "", so a missing key and an empty stored value both
                    // count as not logged in.
                    if (!sharPref.getString(ID, "").equals("")) {
                        try{
                            //start purchasing the subscription
                            Log.d("1", "ERROR!!!!");
                            ((MainActivity)context).purchSub(subID);
                        }catch (Exception ex){ex.printStackTrace(); Log.d("1", "ERROR!!!!");}
                    }
                    else{
                        
                        // The dialog is looked up by tag in the fragment manager of the activity
                        // passed to the constructor, not created here.
                        Purch_dialog purch_dialog = (Purch_dialog) ((AppCompatActivity)activity).getSupportFragmentManager().findFragmentByTag("purch_dialog");
                        purch_dialog.setWindow("log");
                        // After dismissal, the purchase is attempted only if the login stored a
                        // user id; otherwise dismissing does nothing, and send is ignored.
                        purch_dialog.setOnDismissListener(new Purch_dialog.OnDismissListener() {
                            @Override
                            public void send(ArrayList<String> data) {}
                            @Override
                            public void onDismiss() {
                                SharedPreferences sharPref = PreferenceManager.getDefaultSharedPreferences(context);
                                if (!sharPref.getString(ID, "").equals("")) {
                                    try{
                                        Log.d("1", "ERROR!!!!");
                                        ((MainActivity)context).purchSub(subID);
                                    }catch (Exception ex){ex.printStackTrace(); Log.d("1", "ERROR!!!!");}
                                }
                            }
                        });
                    }
                }
            });
            title = view.findViewById(R.id.titleSub);
            descr = view.findViewById(R.id.descrSub);
        }
    
    }
}
