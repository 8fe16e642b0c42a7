package com.lorratix.zhuix.model;

/** A logo category: its cover drawable and its label. */
public class LogoCategory {
    public final int imageId;
    public final String label;

    /**
     * Both fields are final, so a category cannot change after it is built.
     */
    public LogoCategory(int imageId, String label) {
        this.imageId = imageId;
        this.label = label;
    }
}
