/*
 * Shows one drawable resource large, with a caption and an OK button that closes it. newInstance
 * stores the image resource id and the instrument name in the arguments. onCreateDialog reads both
 * back into the layout's ImageView and TextView, and onStart makes the window background
 * transparent.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;

public class DialogFullScreenImage  extends DialogFragment {
    static final String TAG_IMAGEID = "TAG_IMAGEID";
    static final String TAG_INSTRUMENTNAME = "TAG_INSTRUMENTNAME";

    /**
     * resImageId is passed straight to setImageResource, so it must be a drawable resource id.
     * instrName becomes the caption text.
     */
    public static DialogFullScreenImage newInstance(int resImageId, String instrName) {
        DialogFullScreenImage dialog = new DialogFullScreenImage();

        Bundle args = new Bundle();
        args.putInt(TAG_IMAGEID,resImageId);
        args.putString(TAG_INSTRUMENTNAME,instrName);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fullscreenimage,null);

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogFullScreenImageStyle);

        builder.setView(view);
        View butOK = view.findViewById(R.id.btnOK);
        butOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        int imageId = getArguments().getInt(TAG_IMAGEID);
        ImageView imageViewFullScreen =
                (ImageView)view.findViewById(R.id.imageViewFullScreenImage);
        imageViewFullScreen.setImageResource(imageId);

        String instrName = getArguments().getString(TAG_INSTRUMENTNAME);
        TextView txtInstrName =
                (TextView)view.findViewById(R.id.txtInstrumentName);
        txtInstrName.setText(instrName);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because by then the dialog built in onCreateDialog exists and has a
        // window. The transparent background leaves only the inflated layout visible around the
        // image.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
    }

}
