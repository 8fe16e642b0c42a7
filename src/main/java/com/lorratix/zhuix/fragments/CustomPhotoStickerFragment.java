/*
 * Offers a button that opens the system content picker for any image; when a picture comes back,
 * its Uri goes to LLogoMakerActivity.selectPhoto and the hosting activity is finished. Unlike the
 * grid pages, this page keeps no item list.
 */
package com.lorratix.zhuix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.utilities.BackgroundItem;
import com.lorratix.zhuix.views.LLogoMakerActivity;

import java.util.ArrayList;

/**
 * Page 0 of the picker: lets the user pick an own photo and hands it to LLogoMakerActivity.
 */
public class CustomPhotoStickerFragment extends androidx.fragment.app.Fragment {
    /**
     * Request code that ties the picker's result to this request in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    /** position and items are not used: the page shows the user's own photo. */
    public static CustomPhotoStickerFragment newInstance(int position, ArrayList<BackgroundItem> items) {
        return new CustomPhotoStickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_photo, container, false);
        view.findViewById(R.id.btnPickPhoto).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, PICK_PHOTO);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri leaves the page open
        // and does nothing.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            LLogoMakerActivity.selectPhoto(data.getData());
            getActivity().finish();
        }
    }
}
