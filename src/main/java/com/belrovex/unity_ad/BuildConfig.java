package com.belrovex.unity_ad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
