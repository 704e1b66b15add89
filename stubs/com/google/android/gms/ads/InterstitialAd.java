/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ads SDK is served by no
 * registry reached here, and an ad service is not rebuilt). It never loads an
 * ad: isLoaded() stays false, so the app never shows one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
