package com.lorratix.zhuix;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.cache.InMemorySetting;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.core.LeanCloud;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Keeps the app context for the static helpers and initializes LeanCloud once per process.
 */
public class LogoMakerApp extends Application {
    /**
     * Set in onCreate; it stays null until the Application has been created, so static helpers
     * must not run before that.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // storage-core keeps its caches in the working directory unless told otherwise.
        String base = new File(getFilesDir(), "leancloud").getAbsolutePath() + "/";
        // Every path ends with a slash because base does. All caches sit under one "leancloud"
        // folder in the app's private files directory.
        AppConfiguration.configCacheSettings(base + "important/", base + "doc/", base + "file/",
                base + "query/", base + "command/", base + "analytics/", new InMemorySetting());
        // Results are delivered on the main thread, where the launch screen opens dialogs and activities.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AppConfiguration.config(true, () -> Schedulers.from(mainHandler::post));
        // Runs after both config calls, so the cache paths and the scheduler are already set when
        // initialization starts.
        LeanCloud.initialize(getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key),
                getString(R.string.leancloud_server_url));
    }
}
