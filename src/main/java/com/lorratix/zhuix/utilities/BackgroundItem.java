package com.lorratix.zhuix.utilities;

/** One image of a sticker page: a drawable resource id. */
public class BackgroundItem {
    /**
     * Passed to ImageView.setImageResource, so it must be a drawable resource id.
     */
    public final int imageId;

    public BackgroundItem(int imageId) {
        this.imageId = imageId;
    }
}
