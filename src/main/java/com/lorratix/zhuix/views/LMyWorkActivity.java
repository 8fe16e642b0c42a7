/*
 * Lists the .png files in the folder that LLogoMakerActivity saves into and shows each one as a
 * fixed-height decoded bitmap in a grid. The list is read once, in onCreate, so a logo saved later
 * appears only in a new instance of this screen.
 */
package com.lorratix.zhuix.views;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.utilities.StoragePaths;

import java.io.File;
import java.util.Arrays;

/** My logos: the PNGs that the editor saved, in a grid. */
public class LMyWorkActivity extends AppCompatActivity {
    private File[] logos = new File[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        File[] files = new File(StoragePaths.getAppStoragePath(), LLogoMakerActivity.LOGO_FOLDER)
                .listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles returns null when the folder does not exist yet or cannot be read; logos then
        // stays empty and the grid shows nothing.
        if (files != null) {
            // Sorts by path name, not by the time of saving.
            Arrays.sort(files);
            logos = files;
        }
        ((GridView) findViewById(R.id.workgrid)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return logos.length;
            }

            @Override
            public File getItem(int position) {
                return logos[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is an ImageView this adapter made earlier, so only new views need
                // layout params.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(LMyWorkActivity.this);
                    // 110 dp in pixels: at xhdpi, density 2.0, a row is 220 px high.
                    int size = (int) (110 * getResources().getDisplayMetrics().density);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                }
                imageView.setImageBitmap(BitmapFactory.decodeFile(logos[position].getAbsolutePath()));
                return imageView;
            }
        });
    }
}
