/*
 * Stand-in for PRDownloader (com.downloader), which no registry here serves. Only the members the
 * app calls: an HTTP download on a background thread into dirPath/fileName, with the listeners
 * called on the main thread. Pause and cancel are never asked for, so those listeners are not kept.
 */
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
