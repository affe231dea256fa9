/* Stand-in for the Google Mobile Ads SDK (AdMob): not the real SDK, only what this app calls. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
