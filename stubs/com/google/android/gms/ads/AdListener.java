// Stand-in for Google Mobile Ads' AdListener: never called, as no ad ever loads here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
