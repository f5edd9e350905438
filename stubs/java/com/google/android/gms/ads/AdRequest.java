// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the app builds it with
// no options, so it carries none.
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
