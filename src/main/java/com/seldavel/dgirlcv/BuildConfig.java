package com.seldavel.dgirlcv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
