/*
 * Stand-in for Google Mobile Ads' AdListener (the ads SDK is served by no
 * registry reached here). Only the callbacks that the app's activities override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
