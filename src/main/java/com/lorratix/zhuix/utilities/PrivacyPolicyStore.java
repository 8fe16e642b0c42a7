/*
 * Keeps one boolean, the user's agreement, in a private SharedPreferences file reached through the
 * application context. It reads as false until setAgreed stores a value, and apply writes that
 * value in the background.
 */
package com.lorratix.zhuix.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorratix.zhuix.LogoMakerApp;

/** Whether the user agreed to the privacy policy, kept across restarts. */
public class PrivacyPolicyStore {
    private static final String PREFS = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    private static SharedPreferences prefs() {
        return LogoMakerApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
