package com.zaldefen.hyb.hdmm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
