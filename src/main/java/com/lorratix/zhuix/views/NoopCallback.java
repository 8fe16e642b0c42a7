/*
 * Stateless download-cancel listener that ignores cancellation; its private constructor leaves
 * INSTANCE as the only instance.
 */
package com.lorratix.zhuix.views;

import com.downloader.OnCancelListener;

public final class NoopCallback implements OnCancelListener {
    public static final NoopCallback INSTANCE = new NoopCallback();

    private NoopCallback() {
    }

    @Override
    public void onCancel() {
    }
}
