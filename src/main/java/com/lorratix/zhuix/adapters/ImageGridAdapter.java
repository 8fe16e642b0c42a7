/*
 * Feeds a GridView with one ImageView per BackgroundItem, showing its drawable at a fixed 80dp
 * height across the column width. The list is kept by reference, so the grid shows what the
 * caller's list holds when views are next bound.
 */
package com.lorratix.zhuix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorratix.zhuix.utilities.BackgroundItem;

import java.util.ArrayList;

/** The images of one sticker page, one square cell each. */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BackgroundItem> items;

    public ImageGridAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always an ImageView, because this adapter creates no other kind.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Set on every call, because a recycled view still shows the image of its previous
        // position.
        imageView.setImageResource(items.get(position).imageId);
        return imageView;
    }
}
