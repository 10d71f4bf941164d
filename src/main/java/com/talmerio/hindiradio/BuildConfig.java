package com.talmerio.hindiradio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
