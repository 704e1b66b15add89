/*
 * Stand-in for Google Mobile Ads' AdRequest (the ads SDK is served by no
 * registry reached here). It carries nothing: no ad is ever requested.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
