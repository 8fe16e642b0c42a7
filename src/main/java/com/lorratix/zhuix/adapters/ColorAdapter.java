/*
 * Shows the fixed palette AssetCatalog.colorHexes as square swatch views built in code, and
 * reports the tapped swatch's colour as an int to one optional listener. The count and each bound
 * colour both read that one static array, indexed by adapter position.
 */
package com.lorratix.zhuix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratix.zhuix.utilities.AssetCatalog;

/** One swatch per AssetCatalog.colorHexes entry; a tap reports the swatch's colour. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final Context context;
    /**
     * Null until set; while it is null, taps on swatches do nothing.
     */
    private OnColorClickListener onColorClickListener;

    public interface OnColorClickListener {
        void onColorClick(int color);
    }

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.onColorClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 40dp in pixels, truncated: at density 2.0 size is 80px and each margin, size/8, is 10px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View swatch = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        swatch.setLayoutParams(params);
        return new ViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
        // palette entry must be a valid colour string.
        final int color = Color.parseColor(AssetCatalog.colorHexes[position]);
        holder.itemView.setBackgroundColor(color);
        // The field is read at tap time, so a listener set after binding still gets the taps.
        holder.itemView.setOnClickListener(v -> {
            if (onColorClickListener != null) {
                onColorClickListener.onColorClick(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return AssetCatalog.colorHexes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
