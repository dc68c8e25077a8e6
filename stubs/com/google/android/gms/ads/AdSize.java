/*
 * Stand-in for the banner sizes of the Google Mobile Ads SDK, an ad service.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
