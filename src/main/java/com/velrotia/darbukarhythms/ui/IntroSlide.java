/*
 * Fragment that shows one intro slide by inflating a layout resource id chosen by the caller.
 * newInstance stores the id in the arguments bundle, onCreate reads it back, and onCreateView
 * inflates it. Passing the id through arguments lets the system recreate the fragment with the
 * same layout.
 */
package com.velrotia.darbukarhythms.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IntroSlide extends Fragment {
    
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private int layoutResId;
    
    public static IntroSlide newInstance(int layoutResId){
        IntroSlide fragment = new IntroSlide();
        Bundle args  = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Empty public constructor so the framework can re-create the fragment; its layout then comes
     * from the saved arguments.
     */
    public IntroSlide(){ }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, layoutResId keeps its default of 0.
        if( getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)){
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }
    
}
