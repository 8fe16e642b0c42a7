/*
 * Shows a tabbed picker of sticker categories: the layout's ViewPager is fed by an inner
 * FragmentPagerAdapter with nineteen pages, and the TabLayout takes its labels from that adapter.
 * Each page is a fragment built by a newInstance call that gets index 0 and a static image list
 * from AssetCatalog. The adapter and the activity share the public selectedStickers field: every
 * page after the first writes its category's list into it before building the fragment, and the
 * first page reads whatever list it holds at that moment. Count, titles and fragments are matched
 * by position, so the three must change together.
 */
package com.lorratix.zhuix.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorratix.zhuix.R;
import com.lorratix.zhuix.fragments.ArtStickerFragment;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment13;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment14;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment15;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment16;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment17;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment18;
import com.lorratix.zhuix.fragments.BackgroundPickerFragment2;
import com.lorratix.zhuix.fragments.BeautyStickerFragment;
import com.lorratix.zhuix.fragments.BusinessStickerFragment;
import com.lorratix.zhuix.fragments.ComputerStickerFragment;
import com.lorratix.zhuix.fragments.CustomPhotoStickerFragment;
import com.lorratix.zhuix.fragments.EducationStickerFragment;
import com.lorratix.zhuix.fragments.EnterStickerFragment;
import com.lorratix.zhuix.fragments.EventStickerFragment;
import com.lorratix.zhuix.fragments.FoodStickerFragment;
import com.lorratix.zhuix.fragments.HealthStickerFragment;
import com.lorratix.zhuix.fragments.HeartStickerFragment;
import com.lorratix.zhuix.fragments.SocialStickerFragment;
import com.lorratix.zhuix.utilities.AssetCatalog;
import com.lorratix.zhuix.utilities.BackgroundItem;

import java.util.ArrayList;

public class LStickerTabActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private StickerPagerAdapter pagerAdapter;
    /**
     * Last category list handed to a page; getItem overwrites it for positions 1 to 18 and reads
     * it unchanged for position 0. Being public, it can also be read or replaced from outside this
     * class.
     */
    public ArrayList<BackgroundItem> selectedStickers;


    /**
     * Looks up the pager and tabs in the inflated layout and links them; it must run after
     * setContentView, or findViewById returns null and the first call on either view throws.
     */
    private void initViews() {
        viewPager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // a position, so each page is built once and then reattached when the pager comes back to
        // it.
        pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Done after the adapter is set, so the tabs are created from the adapter's count and
        // getPageTitle, one tab per page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because the views it looks up come from this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_tab);
        initViews();
    }


    /**
     * Maps positions 0 to 18 to a tab title and a fragment. Both switches and getCount use the
     * same positions, so adding a category means a new case in each switch and a larger count.
     */
    public class StickerPagerAdapter extends FragmentPagerAdapter {
        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getPageTitle and getItem. A larger value sends the
            // extra positions to the default branches, which return null, and a smaller one hides
            // the last categories.
            return 19;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence charSequence;

            // Titles mix Chinese and English strings. Position 0 returns at once and the others
            // break to the shared return, with the same result.
            switch (position) {
                case 0:
                    charSequence = "自定义照片";
                    return charSequence;

                case 1:
                    charSequence = "Art";
                    break;

                case 2:
                    charSequence = "动物";
                    break;

                case 3:
                    charSequence = "Beauty";
                    break;

                case 4:
                    charSequence = "交流";
                    break;

                case 5:
                    charSequence = "商业";
                    break;

                case 6:
                    charSequence = "计算机";
                    break;

                case 7:
                    charSequence = "教育";
                    break;

                case 8:
                    charSequence = "Enter";
                    break;

                case 9:
                    charSequence = "Event";
                    break;

                case 10:
                    charSequence = "食物";
                    break;

                case 11:
                    charSequence = "健康";
                    break;

                case 12:
                    charSequence = "心";
                    break;

                case 13:
                    charSequence = "Kids";
                    break;

                case 14:
                    charSequence = "Pattern";
                    break;

                case 15:
                    charSequence = "Shape";
                    break;

                case 16:
                    charSequence = "购物";
                    break;

                case 17:
                    charSequence = "运动";
                    break;

                case 18:
                    charSequence = "Threed";
                    break;

                default:
                    // Taken only for positions outside 0..18, which the pager does not request
                    // while getCount stays at 19.
                    charSequence = null;
                    break;
            }
            return charSequence;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Each case except 0 first stores its AssetCatalog list in selectedStickers and then
            // passes that same list, with index 0, to the fragment's newInstance. That assignment
            // makes the field track the page built most recently.
            switch (position) {
                case 0:
                    // Passes the field as it stands. Its value here is the list of whichever
                    // page's getItem ran last, or whatever it held before any of them ran.
                    fragment = CustomPhotoStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 1:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.artImages;
                    fragment = ArtStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 2:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.animalImages;
                    // Position 2 uses BackgroundPickerFragment2 with the animal list, and
                    // positions 13 to 18 likewise use numbered BackgroundPickerFragment classes.
                    // The number in each class name matches the position, not the category.
                    fragment = BackgroundPickerFragment2.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 3:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.beautyImages;
                    fragment = BeautyStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 4:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.communicationImages;
                    fragment = SocialStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 5:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.businessImages;
                    fragment = BusinessStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 6:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.computerImages;
                    fragment = ComputerStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 7:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.educationImages;
                    fragment = EducationStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 8:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.enterImages;
                    fragment = EnterStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 9:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.eventImages;
                    fragment = EventStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 10:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.foodImages;
                    fragment = FoodStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 11:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.healthImages;
                    fragment = HealthStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 12:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.heartImages;
                    fragment = HeartStickerFragment.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 13:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.kidsImages;
                    fragment = BackgroundPickerFragment13.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 14:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.patternImages;
                    fragment = BackgroundPickerFragment14.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 15:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.shapeImages;
                    fragment = BackgroundPickerFragment15.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 16:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.shopImages;
                    fragment = BackgroundPickerFragment16.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 17:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.sportImages;
                    fragment = BackgroundPickerFragment17.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                case 18:
                    LStickerTabActivity.this.selectedStickers = AssetCatalog.threeDImages;
                    fragment = BackgroundPickerFragment18.newInstance(0, LStickerTabActivity.this.selectedStickers);
                    break;

                default:
                    // Only reached outside 0..18; it leaves the adapter with no fragment for that
                    // position.
                    fragment = null;
                    break;
            }
            return fragment;
        }
    }

}
