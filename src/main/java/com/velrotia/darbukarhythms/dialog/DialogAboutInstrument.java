/*
 * Shows a dialog describing one instrument of the rhythm that the Player singleton currently
 * holds. newInstance stores only the instrument's number in the arguments Bundle. onCreateDialog
 * reads that number back, looks the instrument up in the current rhythm, and fills the inflated
 * layout with its name, alternate names, HTML description and picture. Tapping the picture opens
 * DialogFullScreenImage with the instrument's full image and name, and the close icon dismisses
 * the dialog.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Instrument;
import com.velrotia.darbukarhythms.player.Player;

import uk.co.deanwild.flowtextview.FlowTextView;

public class DialogAboutInstrument extends DialogFragment {

    /**
     * Set in onCreateDialog before anything else reads it. The image click handler and
     * getInstrumentDescriptionString both depend on it, so the lookup must happen first.
     */
    Instrument currentInstrument;
    private static final String TAG_INSTRUMENTNUMBER = "TAG_INSTRUMENTNUMBER";

    /**
     * Only the number goes into the Bundle. The instrument is therefore resolved against whichever
     * rhythm is current when the dialog is built, not when newInstance is called.
     */
    public static DialogAboutInstrument newInstance(int instrumentNumber) {
        DialogAboutInstrument dialog = new DialogAboutInstrument();

        Bundle args = new Bundle();
        args.putInt(TAG_INSTRUMENTNUMBER,instrumentNumber);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_aboutinstrument,null);

        // instrNumber indexes the instruments of the Player's current rhythm. getInt returns 0 if
        // the key is missing.
        int instrNumber = getArguments().getInt(TAG_INSTRUMENTNUMBER);
        currentInstrument = Player.getInstance().getCurrentRhythm()
                .getInstrument(instrNumber);

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle);
        builder.setView(view);

        ImageView imageViewClose = (ImageView) view.findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        ((TextView)view.findViewById(R.id.txtInstrumentName)).setText(currentInstrument.GetName());
        ((TextView)view.findViewById(R.id.txtInstrumentSecondNames))
                .setText(getResources().getString(currentInstrument.ResIDSecondNames));

        FlowTextView txtInstrDescription = (FlowTextView) view.findViewById(R.id.txtInstrumentDescription);
        // The description resource is wrapped in an html shell, and Html.fromHtml parses it into
        // styled text. The text colour is then set separately on the view.
        txtInstrDescription.setText(Html.fromHtml(getInstrumentDescriptionString()));
        txtInstrDescription.setColor(getResources().getColor(R.color.colorTextMain));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float fontSizeSP = 14;
        // Computes the size in pixels from 14 sp using the display's scaledDensity, so the text
        // follows the user's font scale. For example, at scaledDensity 2.0 this gives 28 px.
        float fontSizePix = fontSizeSP*metrics.scaledDensity;
        txtInstrDescription.setTextSize(fontSizePix);

        ImageView imageInstrument = (ImageView)view.findViewById(R.id.imageViewInstrument);
        // The small picture shown in the dialog uses ForInstrumentActivityImage. The full-screen
        // view uses FullImage instead.
        imageInstrument.setImageResource(currentInstrument.ForInstrumentActivityImage);
        imageInstrument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is opened from the activity's fragment manager under the tag
                // dialogfullscreenimage. It reads currentInstrument at tap time, which by then was
                // set in onCreateDialog.
                DialogFullScreenImage dialog =
                        DialogFullScreenImage.newInstance(currentInstrument.FullImage,
                                currentInstrument.GetName());

                dialog.show(getActivity().getFragmentManager(),"dialogfullscreenimage");
            }
        });

        return builder.create();
    }

    /**
     * Returns the instrument's description string resource wrapped in html and body tags with
     * white, justified styling. currentInstrument must be set before this is called.
     */
    private String getInstrumentDescriptionString() {
        return "<html>\n" +
                "            <head></head>\n" +
                "            <body text=\"#ffffff\" style=\"text-align:justify;\">"
                +
                getResources().getString(currentInstrument.ResIDDescription)
                + "</body>\n" +
                "</html>";
    }
}
