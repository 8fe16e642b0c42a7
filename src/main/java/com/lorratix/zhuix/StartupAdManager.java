package com.lorratix.zhuix;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One app-wide keeper of the listeners that wait for the startup ad. No ad service is wired in,
 * so nothing calls them yet.
 */
public class StartupAdManager {
    /**
     * Created lazily on the first getInstance call; the context argument is never used.
     */
    private static StartupAdManager instance;

    /**
     * A listener added twice is kept once. Iteration follows the order of adding. Add and remove
     * are not synchronized, unlike getInstance.
     */
    final Set<StartupAdListener> listeners = new LinkedHashSet<>();

    public interface StartupAdListener {
        void onAdLoaded();

        void onAdClosed();
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized StartupAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new StartupAdManager();
        }
        return instance;
    }

    public void addListener(StartupAdListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StartupAdListener listener) {
        listeners.remove(listener);
    }
}
