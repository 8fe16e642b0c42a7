/*
 * Robolectric tests of the sticker picker that LLogoMakerActivity opens from its stickers button.
 * openPicker opens the picker from an editor and showPage brings one ViewPager page's grid into
 * view. TITLES and LISTS give each of the 19 pages its tab text and the AssetCatalog list its grid
 * should hold. The tests check tabs and grids, that a tapped item reaches the editor's logo image,
 * and that page 0 asks for a photo through ACTION_GET_CONTENT and hands a picked one on.
 */
package com.lorratix.zhuix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorratix.zhuix.R;
import com.lorratix.zhuix.utilities.AssetCatalog;
import com.lorratix.zhuix.utilities.BackgroundItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {
    /**
     * Tab texts in page order; the same index in LISTS gives that page's list.
     */
    static final List<String> TITLES = Arrays.asList("自定义照片", "Art", "动物", "Beauty", "交流", "商业", "计算机",
            "教育", "Enter", "Event", "食物", "健康", "心", "Kids", "Pattern", "Shape", "购物", "运动", "Threed");
    /**
     * Page 0 is null as it shows a photo button, not a catalog grid, so grid checks start at page
     * 1.
     */
    static final List<ArrayList<BackgroundItem>> LISTS = Arrays.asList(null, AssetCatalog.artImages,
            AssetCatalog.animalImages, AssetCatalog.beautyImages, AssetCatalog.communicationImages,
            AssetCatalog.businessImages, AssetCatalog.computerImages, AssetCatalog.educationImages,
            AssetCatalog.enterImages, AssetCatalog.eventImages, AssetCatalog.foodImages, AssetCatalog.healthImages,
            AssetCatalog.heartImages, AssetCatalog.kidsImages, AssetCatalog.patternImages, AssetCatalog.shapeImages,
            AssetCatalog.shopImages, AssetCatalog.sportImages, AssetCatalog.threeDImages);

    /** Opens the picker the way the editor does. */
    static LStickerTabActivity openPicker(LLogoMakerActivity editor) {
        // The picker is built from the very intent the editor started, so its extras reach the
        // picker.
        editor.findViewById(R.id.btnStickers).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(LStickerTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LStickerTabActivity.class, intent).setup().get();
    }

    static GridView showPage(LStickerTabActivity picker, int page) {
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(page);
        // Idling lets the pager create the page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the tag androidx FragmentPagerAdapter gives each page's fragment, so the pager
        // is expected to use one.
        return (GridView) picker.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.bggridview);
    }

    @Test
    public void eachPageShowsItsOwnList() {
        LLogoMakerActivity editor = Robolectric.buildActivity(LLogoMakerActivity.class).setup().get();
        LStickerTabActivity picker = openPicker(editor);
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(19, tabs.getTabCount());
        for (int page = 0; page < 19; page++) {
            assertEquals(TITLES.get(page), tabs.getTabAt(page).getText().toString());
        }
        for (int page = 1; page < 19; page++) {
            GridView grid = showPage(picker, page);
            // The title is the failure message, so a wrong count names its page.
            assertEquals(TITLES.get(page), LISTS.get(page).size(), grid.getAdapter().getCount());
            // assertSame: the grid holds the catalog's own objects, not copies.
            assertSame(TITLES.get(page), LISTS.get(page).get(0), grid.getAdapter().getItem(0));
        }
    }

    @Test
    public void aTapHandsTheItemToTheEditorAndClosesThePicker() {
        ActivityController<LLogoMakerActivity> editor = Robolectric.buildActivity(LLogoMakerActivity.class).setup();
        LStickerTabActivity picker = openPicker(editor.get());
        // Page 9 is Event, so a tap on position 4 must bring AssetCatalog.eventImages.get(4) into
        // the editor.
        GridView grid = showPage(picker, 9);
        // The cell's view comes from the adapter and goes with position 4 and id 4, as a real tap
        // would.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertTrue(picker.isFinishing());
        // The editor is paused and resumed, as when the picker above it closes, before its image
        // is checked.
        editor.pause().resume();
        ImageView image = editor.get().findViewById(R.id.logoImage);
        assertEquals(AssetCatalog.eventImages.get(4).imageId, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Native graphics really decode the PNG, so the drawable has the picture's true width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageZeroHandsAPickedPhotoToTheEditor() throws Exception {
        ActivityController<LLogoMakerActivity> editor = Robolectric.buildActivity(LLogoMakerActivity.class).setup();
        LStickerTabActivity picker = openPicker(editor.get());
        // Idling lets page 0's fragment with the photo button be made.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btnPickPhoto).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick leaves the picker open.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());

        File file = new File(picker.getCacheDir(), "photo.png");
        Files.write(file.toPath(), Base64.decode(PNG, 0));
        Uri photo = Uri.fromFile(file);
        picker.findViewById(R.id.btnPickPhoto).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        assertTrue(picker.isFinishing());
        editor.pause().resume();
        Drawable shown = ((ImageView) editor.get().findViewById(R.id.logoImage)).getDrawable();
        assertNotNull(shown);
        // Width 1 shows the editor displays the decoded photo itself.
        assertEquals(1, shown.getIntrinsicWidth());
    }

    /** A 1x1 PNG. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
