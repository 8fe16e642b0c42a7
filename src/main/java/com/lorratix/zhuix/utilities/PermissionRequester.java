package com.lorratix.zhuix.utilities;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/** Asks for runtime permissions and hands the answer to a callback. */
public class PermissionRequester {
    /**
     * The storage pair that callers can pass to request.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /** onGranted at once when all are granted; otherwise asks the system. rationale is not shown here. */
    public static void request(ComponentActivity activity, final PermissionCallback callback, String rationale,
                               String... permissions) {
        // An empty permissions array leaves granted true, so onGranted runs at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Runs synchronously on the caller's thread, before request returns.
            callback.onGranted();
            return;
        }
        // Registered under one key per activity: a new request replaces the callback of the last one.
        activity.getActivityResultRegistry().register("permissions",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Counted as granted only when there is at least one answer and none is false;
                    // an empty result counts as denied.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                }).launch(permissions);
    }
}
