/* Stand-in for PRDownloader's Error (see PRDownloader.java): a download that failed. */
package com.downloader;

public class Error {
}
