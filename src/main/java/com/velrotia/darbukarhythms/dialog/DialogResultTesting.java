/*
 * Shows the outcome of a rhythm test: the right-answer count out of the total, the level name, and
 * a picture, text colour and background picked from three score tiers. The counts and level come
 * from the fragment arguments. The level and the right-answer count also pick a share link from a
 * three-by-eleven table. Tapping share sends that link in a plain-text share intent and logs an
 * analytics event on a background thread, while OK just dismisses.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DialogResultTesting extends DialogFragment implements View.OnClickListener {
    /**
     * Right answers, total answers and level index, filled from the arguments in onCreateDialog;
     * share() relies on the link they select.
     */
    int mCountRightAnswers, mCountAnswers, mTestingLevel;
    /**
     * Application context, used here only for string lookup.
     */
    Context context;
    private String mLinkForSharing;
    // Share links per testing level, indexed by the number of right answers (0..10)
    private String[] mArrayLinksLevel0 = new String[]{"https://share.example/l0r0",
                                                        "https://share.example/l0r1",
                                                        "https://share.example/l0r2",
                                                        "https://share.example/l0r3",
                                                        "https://share.example/l0r4",
                                                        "https://share.example/l0r5",
                                                        "https://share.example/l0r6",
                                                        "https://share.example/l0r7",
                                                        "https://share.example/l0r8",
                                                        "https://share.example/l0r9",
                                                        "https://share.example/l0r10"};
    private String[] mArrayLinksLevel1 = new String[]{"https://share.example/l1r0",
                                                        "https://share.example/l1r1",
                                                        "https://share.example/l1r2",
                                                        "https://share.example/l1r3",
                                                        "https://share.example/l1r4",
                                                        "https://share.example/l1r5",
                                                        "https://share.example/l1r6",
                                                        "https://share.example/l1r7",
                                                        "https://share.example/l1r8",
                                                        "https://share.example/l1r9",
                                                        "https://share.example/l1r10"};
    private String[] mArrayLinksLevel2 = new String[]{"https://share.example/l2r0",
                                                        "https://share.example/l2r1",
                                                        "https://share.example/l2r2",
                                                        "https://share.example/l2r3",
                                                        "https://share.example/l2r4",
                                                        "https://share.example/l2r5",
                                                        "https://share.example/l2r6",
                                                        "https://share.example/l2r7",
                                                        "https://share.example/l2r8",
                                                        "https://share.example/l2r9",
                                                        "https://share.example/l2r10"};
    /**
     * Rows are levels 0 to 2 and columns are right-answer counts 0 to 10, so a level outside 0..2
     * or a count outside 0..10 throws ArrayIndexOutOfBoundsException when the link is looked up
     * below.
     */
    String[][] mArrayLinksLevels = new String[][]{mArrayLinksLevel0, mArrayLinksLevel1, mArrayLinksLevel2};
    Player pl;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static DialogResultTesting newInstance() {
        return new DialogResultTesting();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_resulttesting, null);

        pl = Player.getInstance();
        context = getActivity().getApplicationContext();


        // Each value falls back to 1 when the fragment has no arguments, which gives one right
        // answer out of one at level index 1.
        mCountRightAnswers = getArguments() != null ? getArguments().getInt("key_dialog_resulttesting_countrightanswers") : 1;
        mCountAnswers = getArguments() != null ? getArguments().getInt("key_dialog_resulttesting_rightanswers") : 1;
        mTestingLevel = getArguments() != null ? getArguments().getInt("key_dialog_resulttesting_level") : 1;

        // For 7 right out of 10 this reads "7", the localized separator word, then "10".
        String resultText = String.valueOf(mCountRightAnswers) + " " + context.getString(R.string.dialog_testingresult_from) + " " + String.valueOf(mCountAnswers);
        final TextView textViewResult = (TextView) view.findViewById(R.id.textViewResult);
        textViewResult.setText(resultText);

        final TextView textViewLevel = (TextView) view.findViewById(R.id.textViewLevel);
        final String[] testing_levels_array = getResources().getStringArray(R.array.testing_levels_array);
        // The level indexes the resource array directly, so it must be a valid index there as
        // well.
        textViewLevel.setText(testing_levels_array[mTestingLevel]);

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        final ImageView imageViewAU = (ImageView) view.findViewById(R.id.imageViewAU);

        int resultColor;
        // Tiers: exactly 10 is great, with extra congratulations text and a drawable background; 6
        // to 9 is good; 5 or fewer, including 0, is bad. For example 7 takes the good branch. Good
        // and bad both set the container to the plain dialog colour.
        if (mCountRightAnswers == 10) {
            resultColor = getResources().getColor(R.color.colorTestingResultGreat);
            imageViewAU.setImageResource(R.drawable.testing_au_great);
            view.findViewById(R.id.txtCongratilations).setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.drawable.testing_background_great);
        }  else if (mCountRightAnswers > 5) {
            resultColor = getResources().getColor(R.color.colorTestingResultGood);
            imageViewAU.setImageResource(R.drawable.testing_au_good);
            container.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDialog));
        } else {
            resultColor = getResources().getColor(R.color.colorTestingResultBad);
            imageViewAU.setImageResource(R.drawable.testing_au_bad);
            container.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDialog));
        }
        // The score and the level text share one tier colour.
        textViewResult.setTextColor(resultColor);
        textViewLevel.setTextColor(resultColor);

        final TextView txtShare = (TextView) view.findViewById(R.id.txtShare);
        // The fragment itself handles the share tap through onClick.
        txtShare.setOnClickListener(this);

        final View btnOK = view.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Resolved once here, so share() needs onCreateDialog to have run first; level 2 with 9
        // right, for example, takes mArrayLinksLevel2[9].
        mLinkForSharing = mArrayLinksLevels[mTestingLevel][mCountRightAnswers];
        // Kept in a field for the background thread that share() starts.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Only the share view is routed here; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.txtShare:
                share();
                break;
        }
    }

    private void share() {
        // Any exception from building or starting the chooser is caught and ignored, so the
        // analytics event below is logged whether or not the chooser opened.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_long));
            // The body is the share text, a blank line, the selected link, a blank line and the
            // hashtags.
            String shareBody = getResources().getString(R.string.share_text) + "\n\n" + mLinkForSharing + " \n\n" + getResources().getString(R.string.share_hashtags);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose)));
        } catch (Exception e) {
        }

        // The event is logged off the UI thread, and each tap starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_resulttesting");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }).start();

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
