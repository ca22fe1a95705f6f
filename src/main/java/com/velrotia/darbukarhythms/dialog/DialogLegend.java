/*
 * Explains the stroke symbols used in notation for one instrument, or gives a general summary.
 * newInstance stores the title, an instrument number and a notes mode in the arguments.
 * onCreateDialog looks up twelve stroke rows, each a LinearLayout holding a TextView, and a switch
 * on the instrument number decides which rows are visible and fills their explanation texts. In
 * drummers notation mode, darbuka, dohola, bendir and riq show extra stroke rows. The OK button
 * routes through this fragment's onClick to dismiss, and onStart sets the dialog background
 * colour.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;

public class DialogLegend extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys, used only inside this class, that connect newInstance to onCreateDialog.
     */
    private static final String TAG_INSTRUMENTNAME = "TAG_INSTRUMENTNAME";
    private static final String TAG_INSTRUMENTNUMBER = "TAG_INSTRUMENTNUMBER";
    private static final String TAG_NOTESMODE = "TAG_NOTESMODE";

    /**
     * instrName becomes the dialog title. instrNumber selects the legend case, either
     * Data.LEGENDMAIN or an instrument constant. notesMode adds extra stroke rows when it equals
     * Data.NOTESMODE_DRUMMERS.
     */
    public static DialogLegend newInstance(String instrName, int instrNumber, int notesMode) {
        DialogLegend dialog = new DialogLegend();
        Bundle args = new Bundle();
        args.putString(TAG_INSTRUMENTNAME,instrName);
        args.putInt(TAG_INSTRUMENTNUMBER,instrNumber);
        args.putInt(TAG_NOTESMODE,notesMode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_legend,null);

        // All three values were stored by newInstance. A missing int key reads as 0.
        Bundle bundle = getArguments();
        String instrName = bundle.getString(TAG_INSTRUMENTNAME);
        int instrNumber = bundle.getInt(TAG_INSTRUMENTNUMBER);
        // notesMode is read only in the darbuka, dohola, bendir and riq cases; every other case
        // ignores it.
        int notesMode = bundle.getInt(TAG_NOTESMODE);

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(instrName)
                .setView(view);

        // Each stroke has a row that is shown or hidden, plus a TextView inside it for the
        // instrument-specific explanation. The rows are looked up once here and reused by every
        // case.
        LinearLayout llDUM = (LinearLayout)view.findViewById(R.id.llDUM);
        LinearLayout llTEK = (LinearLayout)view.findViewById(R.id.llTEK);
        LinearLayout llKABIG = (LinearLayout)view.findViewById(R.id.llKABIG);
        LinearLayout llTE = (LinearLayout)view.findViewById(R.id.llTE);
        LinearLayout llKASMALL = (LinearLayout)view.findViewById(R.id.llKASMALL);
        LinearLayout llBEK = (LinearLayout)view.findViewById(R.id.llBEK);
        LinearLayout llDUMSMALL = (LinearLayout)view.findViewById(R.id.llDUMSmall);
        LinearLayout llSLAP = (LinearLayout)view.findViewById(R.id.llSlap);
        LinearLayout llP = (LinearLayout)view.findViewById(R.id.llP);
        LinearLayout llX = (LinearLayout)view.findViewById(R.id.llX);
        LinearLayout ll1 = (LinearLayout)view.findViewById(R.id.ll1);
        LinearLayout llI = (LinearLayout)view.findViewById(R.id.llI);

        // The summary text is made visible only in the LEGENDMAIN case. Its wording comes from the
        // layout and is never set here.
        TextView txtSumRules = (TextView)view.findViewById(R.id.txtSummaryDescription);
        TextView txtDUM = (TextView)view.findViewById(R.id.txtDUM);
        TextView txtTEK = (TextView)view.findViewById(R.id.txtTEK);
        TextView txtKABIG = (TextView)view.findViewById(R.id.txtKABIG);
        TextView txtTE = (TextView)view.findViewById(R.id.txtTE);
        TextView txtKASMALL = (TextView)view.findViewById(R.id.txtKASMALL);
        TextView txtBEK = (TextView)view.findViewById(R.id.txtBEK);
        TextView txtDUMSMALL = (TextView)view.findViewById(R.id.txtDUMSmall);
        TextView txtSLAP = (TextView)view.findViewById(R.id.txtSlap);
        TextView txtP = (TextView)view.findViewById(R.id.txtP);
        TextView txtX = (TextView)view.findViewById(R.id.txtX);
        TextView txt1 = (TextView)view.findViewById(R.id.txt1);
        TextView txtI = (TextView)view.findViewById(R.id.txtI);

        View buttonOK = view.findViewById(R.id.btnOK);
        // The fragment itself is the click listener, and onClick tells buttons apart by id.
        buttonOK.setOnClickListener(this);

        // Every listed case sets the visibility of all twelve rows and of the summary text, so the
        // result does not depend on the layout's defaults. A value matching no case falls to
        // default, which leaves the inflated layout unchanged, including its original texts. Rows
        // that end up hidden keep whatever text they had; only visible rows are filled.
        switch (instrNumber) {
            // The general summary shows the summary text and the DUM and TEK rows with summary
            // wording. All other rows are hidden.
            case Data.LEGENDMAIN: //summary
                txtSumRules.setVisibility(View.VISIBLE);
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_summary_dum));
                txtTEK.setText(getResources().getString(R.string.legend_summary_tek));

                llBEK.setVisibility(View.GONE);

                llKABIG.setVisibility(View.GONE);
                llTE.setVisibility(View.GONE);
                llKASMALL.setVisibility(View.GONE);

                llDUMSMALL.setVisibility(View.GONE);
                llSLAP.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);
                break;
            // Darbuka shows DUM, TEK, KABIG, TE and KASMALL. Drummers notation adds BEK, DUMSMALL,
            // SLAP and P, for nine rows instead of five.
            case Data.DARBUKA:
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);
                llKABIG.setVisibility(View.VISIBLE);
                llTE.setVisibility(View.VISIBLE);
                llKASMALL.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_darbuka_dum));
                txtTEK.setText(getResources().getString(R.string.legend_darbuka_tek));
                txtKABIG.setText(getResources().getString(R.string.legend_darbuka_kabig));
                txtTE.setText(getResources().getString(R.string.legend_darbuka_te));
                txtKASMALL.setText(getResources().getString(R.string.legend_darbuka_kasmall));

                if (notesMode == Data.NOTESMODE_DRUMMERS) { //notes mode 1 shows the extra strokes
                    llBEK.setVisibility(View.VISIBLE);
                    llDUMSMALL.setVisibility(View.VISIBLE);
                    llSLAP.setVisibility(View.VISIBLE);
                    llP.setVisibility(View.VISIBLE);
                    txtBEK.setText(getResources().getString(R.string.legend_darbuka_bek));
                    txtDUMSMALL.setText(getResources().getString(R.string.legend_darbuka_dumsmall));
                    txtSLAP.setText(getResources().getString(R.string.legend_darbuka_slap));
                    txtP.setText(getResources().getString(R.string.legend_darbuka_p));
                } else {
                    // Outside drummers notation the four extra rows are hidden without touching
                    // their text.
                    llBEK.setVisibility(View.GONE);
                    llDUMSMALL.setVisibility(View.GONE);
                    llSLAP.setVisibility(View.GONE);
                    llP.setVisibility(View.GONE);
                }

                // The claps and instructor rows never apply to darbuka.
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Dohola uses the same five base rows as darbuka but with its own wording. Drummers
            // notation adds only BEK, giving six rows.
            case Data.DOHOLA:
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);
                llKABIG.setVisibility(View.VISIBLE);
                llTE.setVisibility(View.VISIBLE);
                llKASMALL.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_dohola_dum));
                txtTEK.setText(getResources().getString(R.string.legend_dohola_tek));
                txtKABIG.setText(getResources().getString(R.string.legend_dohola_kabig));
                txtTE.setText(getResources().getString(R.string.legend_dohola_te));
                txtKASMALL.setText(getResources().getString(R.string.legend_dohola_kasmall));

                if (notesMode == Data.NOTESMODE_DRUMMERS) { //notes mode 1 shows the extra strokes
                    llBEK.setVisibility(View.VISIBLE);
                    txtBEK.setText(getResources().getString(R.string.legend_dohola_bek));
                } else {
                    llBEK.setVisibility(View.GONE);
                }

                // DUMSMALL, SLAP and P stay hidden for dohola in both notes modes.
                llSLAP.setVisibility(View.GONE);
                llDUMSMALL.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Bendir follows the dohola pattern: five base rows with bendir wording, plus BEK in
            // drummers notation.
            case Data.BENDIR:
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);
                llKABIG.setVisibility(View.VISIBLE);
                llTE.setVisibility(View.VISIBLE);
                llKASMALL.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_bendir_dum));
                txtTEK.setText(getResources().getString(R.string.legend_bendir_tek));
                txtKABIG.setText(getResources().getString(R.string.legend_bendir_kabig));
                txtTE.setText(getResources().getString(R.string.legend_bendir_te));
                txtKASMALL.setText(getResources().getString(R.string.legend_bendir_kasmall));

                if (notesMode == Data.NOTESMODE_DRUMMERS) { //notes mode 1 shows the extra strokes
                    llBEK.setVisibility(View.VISIBLE);
                    txtBEK.setText(getResources().getString(R.string.legend_bendir_bek));
                } else {
                    llBEK.setVisibility(View.GONE);
                }

                llSLAP.setVisibility(View.GONE);
                llDUMSMALL.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Riq has no KABIG row. It shows four base rows (DUM, TEK, TE, KASMALL), and drummers
            // notation adds BEK, DUMSMALL and SLAP, for seven in all.
            case Data.RIQ:
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);
                llTE.setVisibility(View.VISIBLE);
                llKASMALL.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_riq_dum));
                txtTEK.setText(getResources().getString(R.string.legend_riq_tek));
                txtTE.setText(getResources().getString(R.string.legend_riq_te));
                txtKASMALL.setText(getResources().getString(R.string.legend_riq_kasmall));

                if (notesMode == Data.NOTESMODE_DRUMMERS) { //notes mode 1 shows the extra strokes
                    llBEK.setVisibility(View.VISIBLE);
                    llDUMSMALL.setVisibility(View.VISIBLE);
                    llSLAP.setVisibility(View.VISIBLE);
                    txtBEK.setText(getResources().getString(R.string.legend_riq_bek));
                    txtDUMSMALL.setText(getResources().getString(R.string.legend_riq_dumsmall));
                    txtSLAP.setText(getResources().getString(R.string.legend_riq_slap));
                } else {
                    llBEK.setVisibility(View.GONE);
                    llDUMSMALL.setVisibility(View.GONE);
                    llSLAP.setVisibility(View.GONE);
                }

                // KABIG is hidden here even though riq fills TE and KASMALL, and P stays hidden in
                // both modes.
                llP.setVisibility(View.GONE);
                llKABIG.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Cymbals show six rows whatever the notes mode: TEK, KABIG, TE, KASMALL, SLAP and P.
            // DUM is hidden.
            case Data.CYMBALS:
                llTEK.setVisibility(View.VISIBLE);
                llKABIG.setVisibility(View.VISIBLE);
                llTE.setVisibility(View.VISIBLE);
                llKASMALL.setVisibility(View.VISIBLE);
                llSLAP.setVisibility(View.VISIBLE);
                llP.setVisibility(View.VISIBLE);

                txtTEK.setText(getResources().getString(R.string.legend_cymbals_tek));
                txtKABIG.setText(getResources().getString(R.string.legend_cymbals_kabig));
                txtTE.setText(getResources().getString(R.string.legend_cymbals_te));
                txtKASMALL.setText(getResources().getString(R.string.legend_cymbals_kasmall));
                txtSLAP.setText(getResources().getString(R.string.legend_cymbals_slap));
                txtP.setText(getResources().getString(R.string.legend_cymbals_p));

                llDUM.setVisibility(View.GONE);
                llBEK.setVisibility(View.GONE);
                llDUMSMALL.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Claps use a single row, X, with every drum-stroke row hidden.
            case Data.CLAPS:
                llX.setVisibility(View.VISIBLE);

                txtX.setText(getResources().getString(R.string.legend_claps_x));

                llDUM.setVisibility(View.GONE);
                llTEK.setVisibility(View.GONE);
                llBEK.setVisibility(View.GONE);
                llKABIG.setVisibility(View.GONE);
                llTE.setVisibility(View.GONE);
                llKASMALL.setVisibility(View.GONE);
                llDUMSMALL.setVisibility(View.GONE);
                llSLAP.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            // Voice shows only DUM and TEK with voice wording, the same two rows as the summary
            // but without the summary text.
            case Data.VOICE:
                llDUM.setVisibility(View.VISIBLE);
                llTEK.setVisibility(View.VISIBLE);

                txtDUM.setText(getResources().getString(R.string.legend_voice_dum));
                txtTEK.setText(getResources().getString(R.string.legend_voice_tek));

                llBEK.setVisibility(View.GONE);

                llKABIG.setVisibility(View.GONE);
                llTE.setVisibility(View.GONE);
                llKASMALL.setVisibility(View.GONE);

                llDUMSMALL.setVisibility(View.GONE);
                llSLAP.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                llI.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            case Data.INSTRUCTOR:
                ll1.setVisibility(View.VISIBLE);
                llI.setVisibility(View.VISIBLE);

                txt1.setText(getResources().getString(R.string.legend_instructor_1));
                txtI.setText(getResources().getString(R.string.legend_instructor_i));

                llDUM.setVisibility(View.GONE);
                llTEK.setVisibility(View.GONE);
                llBEK.setVisibility(View.GONE);
                llDUMSMALL.setVisibility(View.GONE);
                llKABIG.setVisibility(View.GONE);
                llTE.setVisibility(View.GONE);
                llKASMALL.setVisibility(View.GONE);
                llSLAP.setVisibility(View.GONE);
                llP.setVisibility(View.GONE);
                llX.setVisibility(View.GONE);

                txtSumRules.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart, once the dialog from onCreateDialog exists, so getDialog() returns
        // it and its window can be given the dialog background colour.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
    }

    @Override
    public void onClick(View view) {
        // The OK button is the only view given this listener, and clicks carrying any other id are
        // ignored.
        if (view.getId() == R.id.btnOK) {
            DialogLegend.this.dismiss();
        }
    }
}
