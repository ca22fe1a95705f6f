/*
 * Shows a dialog about the rhythm the Player singleton currently holds: its name with time
 * signature, alternate names, beat scale, main notes and an HTML description. Nothing is passed
 * through arguments; onCreateDialog reads the current rhythm when it runs, inflates the layout,
 * fills it, and wires the close icon to dismiss the dialog. The description goes into a WebView
 * with a transparent background rather than a TextView.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

public class DialogAboutRhythm extends DialogFragment {

    /**
     * The arguments Bundle is left empty. The rhythm shown depends only on Player state at the
     * moment onCreateDialog runs.
     */
    public static DialogAboutRhythm newInstance() {
        DialogAboutRhythm dialog = new DialogAboutRhythm();

        Bundle args = new Bundle();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_aboutrhythm,null);

        // Every field shown comes from this rhythm. The title is Name, then two spaces, a dash and
        // two spaces, then mSizeCount/mSizeNote; for example, counts 4 and 4 end the title with "
        // -  4/4".
        Rhythm currentRhythm = Player.getInstance().getCurrentRhythm();

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setView(view);

        ImageView imageViewClose = (ImageView) view.findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        ((TextView)view.findViewById(R.id.txtRhythmName))
                .setText(currentRhythm.Name + "  -  "
                                +currentRhythm.mSizeCount + "/" + currentRhythm.mSizeNote);

        ((TextView)view.findViewById(R.id.txtRhythmSecondNames))
                .setText(getResources().getString(currentRhythm.ResIDSecondNames));

        // The typeface is loaded once from the app's assets. It is applied to both the beat scale
        // line and the main notes line so the two render in the same face.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cour.ttf");

        TextView txtRhythmScaleMainNotes = (TextView) view.findViewById(R.id.txtRhythmScaleMainNotes);
        txtRhythmScaleMainNotes.setText(currentRhythm.SizeBeatScale);
        txtRhythmScaleMainNotes.setTypeface(typeface);

        TextView txtRhythmMainNotes = (TextView) view.findViewById(R.id.txtRhythmMainNotes);
        txtRhythmMainNotes.setText(currentRhythm.MainNotes);
        txtRhythmMainNotes.setTypeface(typeface);

        WebView wvRhythmDescription = (WebView) view.findViewById(R.id.webViewRhythmDescription);
        // The scroll bar is hidden and the background made transparent so the description sits on
        // the dialog's own background.
        wvRhythmDescription.setVerticalScrollBarEnabled(false);
        wvRhythmDescription.setBackgroundColor(Color.TRANSPARENT);

        // Blanks the WebView before the description is loaded. It calls clearView on API levels
        // below 18 and loads about:blank from 18 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            wvRhythmDescription.clearView();
        } else {
            wvRhythmDescription.loadUrl("about:blank");
        }

        String dataCSS = "<html>\n" +
                "            <head></head>\n" +
                "            <body text=\"#ffffff\" style=\"text-align:justify;\">"
                +
                getResources().getString(currentRhythm.ResIDDescription)
                + "</body>\n" +
                "</html>";
        // The description string resource is wrapped in an html page with white, justified text
        // and loaded as UTF-8 HTML, whole: no URL parsing, so a '#' does not cut the page.
        wvRhythmDescription.loadDataWithBaseURL(null, dataCSS, "text/html", "UTF-8", null);

        return builder.create();
    }


}
