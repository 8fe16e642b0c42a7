package com.lorratix.zhuix.utilities;

import android.content.Context;
import android.content.Intent;

/** Starts a screen with string extras; the caller stays open whatever start is given. */
public class IntentLauncher {
    private final Context context;
    private final Intent intent;

    public IntentLauncher(Context context, Class<?> target) {
        this.context = context;
        // Extras collect on this one intent, so later start calls reuse every extra added so far.
        this.intent = new Intent(context, target);
    }

    public IntentLauncher putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /** singleTop: reuse the target when it is already on top instead of stacking a second one. */
    public void start(boolean singleTop) {
        if (singleTop) {
            // The flag is added but never cleared: after start(true), a later start(false) on the
            // same launcher still carries it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}
