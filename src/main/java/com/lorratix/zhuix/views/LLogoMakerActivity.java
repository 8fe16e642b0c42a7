/*
 * Edits one ImageView inside a logo area. The picker sets static selection state through
 * selectBackground or selectPhoto, and onResume applies it. The properties sheet tints, fades and
 * scales the image through the PropertiesListener callbacks. The save button renders the whole
 * area into a PNG under the logos folder of the app's files directory. Because the selection is
 * static, it outlives this activity, and whichever editor instance resumes next shows it,
 * including one recreated after a configuration change.
 */
package com.lorratix.zhuix.views;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.fragments.PropertiesBottomSheet;
import com.lorratix.zhuix.utilities.AssetCatalog;
import com.lorratix.zhuix.utilities.BackgroundItem;
import com.lorratix.zhuix.utilities.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The logo editor: shows the image chosen in LStickerTabActivity and saves the logo as a PNG.
 */
public class LLogoMakerActivity extends AppCompatActivity implements PropertiesBottomSheet.PropertiesListener {
    /** Folder under StoragePaths.getAppStoragePath() that holds the saved logos. */
    public static final String LOGO_FOLDER = "logos";

    /** The list each picker page shows, by page (page 0 is the user's own photo). */
    private static final List<ArrayList<BackgroundItem>> PAGE_LISTS = Arrays.asList(null,
            AssetCatalog.artImages, AssetCatalog.animalImages, AssetCatalog.beautyImages,
            AssetCatalog.communicationImages, AssetCatalog.businessImages, AssetCatalog.computerImages,
            AssetCatalog.educationImages, AssetCatalog.enterImages, AssetCatalog.eventImages,
            AssetCatalog.foodImages, AssetCatalog.healthImages, AssetCatalog.heartImages,
            AssetCatalog.kidsImages, AssetCatalog.patternImages, AssetCatalog.shapeImages,
            AssetCatalog.shopImages, AssetCatalog.sportImages, AssetCatalog.threeDImages);

    /**
     * Static so the picker can set them while the editor is paused; each setter clears the other,
     * so 0 and null mean nothing of that kind is chosen.
     */
    private static int selectedImageId;
    private static Uri selectedPhoto;

    private View logoArea;
    private ImageView logoImage;

    /** Keeps item position of the list that picker page page shows; the editor shows it on resume. */
    public static void selectBackground(int position, int page) {
        // page indexes PAGE_LISTS and position indexes the list found there; for example page 2,
        // position 3 keeps the imageId of AssetCatalog.animalImages.get(3).
        selectedImageId = PAGE_LISTS.get(page).get(position).imageId;
        selectedPhoto = null;
    }

    /** Keeps the user's own photo picked on page 0. */
    public static void selectPhoto(Uri photo) {
        selectedPhoto = photo;
        selectedImageId = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_maker);
        logoArea = findViewById(R.id.logoArea);
        logoImage = findViewById(R.id.logoImage);
        findViewById(R.id.btnStickers).setOnClickListener(
                v -> startActivity(new Intent(this, LStickerTabActivity.class)));
        findViewById(R.id.btnProperties).setOnClickListener(
                v -> new PropertiesBottomSheet().show(getSupportFragmentManager(), "properties"));
        findViewById(R.id.btnSave).setOnClickListener(v -> saveLogo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A photo wins over a resource id; when neither is set, the layout's own image stays.
        if (selectedPhoto != null) {
            logoImage.setImageURI(selectedPhoto);
        } else if (selectedImageId != 0) {
            logoImage.setImageResource(selectedImageId);
        }
    }

    private void saveLogo() {
        // Renders the area as it is drawn now, with tint, alpha and scale, at its laid-out size in
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(logoArea.getWidth(), logoArea.getHeight(), Bitmap.Config.ARGB_8888);
        logoArea.draw(new Canvas(bitmap));
        File folder = new File(StoragePaths.getAppStoragePath(), LOGO_FOLDER);
        try {
            folder.mkdirs();
            // createTempFile picks a fresh name with this prefix and suffix on each call, so every
            // save adds a file instead of overwriting; LMyWorkActivity finds these files by the
            // .png suffix.
            File file = File.createTempFile("logo_", ".png", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, getString(R.string.saved, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failure to create or write the file is only reported in a long toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onColorSelected(int color) {
        logoImage.setImageTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onOpacityChanged(int opacity) {
        // setImageAlpha takes 0 (transparent) to 255 (opaque).
        logoImage.setImageAlpha(opacity);
    }

    @Override
    public void onSizeChanged(int size) {
        // size is a percentage: 150 gives a scale of 1.5 on both axes, and 100 keeps the image's
        // own size.
        logoImage.setScaleX(size / 100f);
        logoImage.setScaleY(size / 100f);
    }
}
