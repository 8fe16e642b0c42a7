/*
 * Drives the editor end to end. Choosing a picker item and resuming the editor shows that image,
 * and the properties sheet tints, fades and scales it. Each save adds a PNG that a new My logos
 * screen counts. The other tests check that the sheet still reaches the editor after it is
 * recreated, and that for each picker page 1 to 18 the editor shows the item picked there.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.fragments.PropertiesBottomSheet;
import com.lorratix.zhuix.utilities.AssetCatalog;
import com.lorratix.zhuix.utilities.BackgroundItem;
import com.lorratix.zhuix.utilities.StoragePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoEditorTest {

    /**
     * Clicks a home entry, checks the intent's target and builds that activity from the intent, so
     * a fresh screen reads the files saved so far.
     */
    private static <T extends android.app.Activity> T open(MainActivity home, int entry, Class<T> type) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int shownImageId(LLogoMakerActivity editor) {
        // Reads the resource id the shown drawable was made from, through its Robolectric shadow;
        // this is how onResume's setImageResource is checked.
        return shadowOf(((ImageView) editor.findViewById(R.id.logoImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void makesALogoAndFindsItInMyLogos() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.startlogo).performClick();
        ActivityController<LLogoMakerActivity> controller =
                Robolectric.buildActivity(LLogoMakerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        LLogoMakerActivity editor = controller.get();

        // Page 2 matches index 2 of the editor's page lists, the animal images.
        GridView animals = StickerPickerTest.showPage(StickerPickerTest.openPicker(editor), 2);
        animals.performItemClick(animals.getAdapter().getView(3, null, animals), 3, 3);
        // onResume is what applies the static selection, so the editor is paused and resumed to
        // show it.
        controller.pause().resume();
        assertEquals(AssetCatalog.animalImages.get(3).imageId, shownImageId(editor));

        editor.findViewById(R.id.btnProperties).performClick();
        // The sheet is added by a fragment transaction, which runs only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        PropertiesBottomSheet sheet =
                (PropertiesBottomSheet) editor.getSupportFragmentManager().findFragmentByTag("properties");
        RecyclerView colors = sheet.getDialog().findViewById(R.id.rvColors);
        assertEquals(AssetCatalog.colorHexes.length, colors.getAdapter().getItemCount());
        ((SeekBar) sheet.getDialog().findViewById(R.id.sbOpacity)).setProgress(100);
        ((SeekBar) sheet.getDialog().findViewById(R.id.sbSize)).setProgress(150);
        // Opacity 100 gives image alpha 100, and size 150 gives scale 1.5; picking a color tints
        // the image and closes the sheet.
        colors.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = editor.findViewById(R.id.logoImage);
        assertEquals(Color.parseColor(AssetCatalog.colorHexes[2]), image.getImageTintList().getDefaultColor());
        assertEquals(100, image.getImageAlpha());
        assertEquals(1.5f, image.getScaleX(), 0f);
        assertEquals(1.5f, image.getScaleY(), 0f);
        assertFalse(sheet.isAdded());

        editor.findViewById(R.id.btnSave).performClick();
        // Each save makes a new temp file, so the folder holds one logo after the first save and
        // two after the second.
        File[] saved = new File(StoragePaths.getAppStoragePath(), LLogoMakerActivity.LOGO_FOLDER).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getAbsolutePath()));
        assertEquals(1, ((GridView) open(home, R.id.mylogos, LMyWorkActivity.class).findViewById(R.id.workgrid))
                .getAdapter().getCount());

        // My logos reads the folder only in onCreate, so a new screen is opened to count the
        // second file.
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(2, ((GridView) open(home, R.id.mylogos, LMyWorkActivity.class).findViewById(R.id.workgrid))
                .getAdapter().getCount());
    }

    @Test
    public void theSheetStillEditsTheLogoAfterTheEditorIsRecreated() {
        ActivityController<LLogoMakerActivity> controller = Robolectric.buildActivity(LLogoMakerActivity.class).setup();
        controller.get().findViewById(R.id.btnProperties).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new editor while the sheet fragment is restored; the color click must
        // reach the new instance, not the destroyed one.
        LLogoMakerActivity editor = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        PropertiesBottomSheet sheet =
                (PropertiesBottomSheet) editor.getSupportFragmentManager().findFragmentByTag("properties");
        ((RecyclerView) sheet.getDialog().findViewById(R.id.rvColors)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor(AssetCatalog.colorHexes[2]),
                ((ImageView) editor.findViewById(R.id.logoImage)).getImageTintList().getDefaultColor());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void theEditorShowsWhatEachPickerPageShows() {
        ActivityController<LLogoMakerActivity> controller = Robolectric.buildActivity(LLogoMakerActivity.class).setup();
        // Pages 1 to 18; page 0 is the user's own photo and has no list.
        for (int page = 1; page < 19; page++) {
            GridView grid = StickerPickerTest.showPage(StickerPickerTest.openPicker(controller.get()), page);
            int position = grid.getAdapter().getCount() - 1;
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            controller.pause().resume();
            // The page's title is the assertion message, so a failure names the page.
            assertEquals(StickerPickerTest.TITLES.get(page),
                    ((BackgroundItem) grid.getAdapter().getItem(position)).imageId, shownImageId(controller.get()));
        }
    }
}
