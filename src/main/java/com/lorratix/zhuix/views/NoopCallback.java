package com.lorratix.zhuix.views;

import f.b.b;

public final class NoopCallback implements b {
    public static final NoopCallback INSTANCE = new NoopCallback();

    private NoopCallback() {
    }
}
