/* Stand-in for the Meta Audience Network SDK: not the real SDK, only what this app calls. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
