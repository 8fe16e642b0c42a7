/*
 * Shows one list of background items in the fragment_background grid through ImageGridAdapter; a
 * tap sends the 0-based grid index to LLogoMakerActivity.selectBackground and then finishes the
 * hosting activity. The list arrives only through newInstance and is shared with the caller, not
 * copied.
 */
package com.lorratix.zhuix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.adapters.ImageGridAdapter;
import com.lorratix.zhuix.utilities.BackgroundItem;
import com.lorratix.zhuix.views.LLogoMakerActivity;

import java.util.ArrayList;

/**
 * Grid page that shows one list of background items and reports a tap as (position, 5) to
 * LLogoMakerActivity.
 */
public class BusinessStickerFragment extends androidx.fragment.app.Fragment{

    /**
     * Assigned by newInstance and read in onCreateView, so the fragment has to be created through
     * newInstance before its view is built.
     */
    ArrayList<BackgroundItem> items;

    public static BusinessStickerFragment newInstance(int position, ArrayList<BackgroundItem> items) {
        BusinessStickerFragment fragment = new BusinessStickerFragment();
        fragment.items = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_background, container, false);
        GridView gridView = view.findViewById(R.id.bggridview);
        gridView.setAdapter(new ImageGridAdapter(getActivity(), items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 5 tells the activity which page the tapped position belongs to.
                LLogoMakerActivity.selectBackground(position, 5);
                // Comes after the selection call, so the choice is recorded before the picker
                // screen goes away.
                getActivity().finish();
            }
        });
        return view;
    }

}
