// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the callbacks the app
// overrides. Called on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }
}
