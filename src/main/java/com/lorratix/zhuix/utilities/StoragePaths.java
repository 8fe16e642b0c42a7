package com.lorratix.zhuix.utilities;

import com.lorratix.zhuix.LogoMakerApp;

/** The app's own storage folder, shared through the FileProvider paths of the manifest. */
public class StoragePaths {
    public static String getAppStoragePath() {
        // The internal files folder, which needs no storage permission.
        return LogoMakerApp.getAppContext().getFilesDir().getAbsolutePath();
    }
}
