package com.fenrenor.zjtl.dk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
