/* Stand-in for PRDownloader's OnCancelListener (see PRDownloader.java). */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
