/* Stand-in for PRDownloader's OnStartOrResumeListener (see PRDownloader.java). */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
