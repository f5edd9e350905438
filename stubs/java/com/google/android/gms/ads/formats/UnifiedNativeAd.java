// Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats): a plain
// placeholder native ad, only the members the app calls.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    // A placeholder ad names no advertiser.
    public String getAdvertiser() {
        return null;
    }

    // A placeholder holds nothing to release.
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
