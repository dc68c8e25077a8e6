package com.peltevan.ebola;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
