package com.ObreVik.GZAndroidPlugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
