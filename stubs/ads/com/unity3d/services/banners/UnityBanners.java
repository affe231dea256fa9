/* Stand-in for the Unity Ads SDK banners: not the real SDK, only what this app calls. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Every banner loads: the listener gets a 320x50 dp banner View later on the main looper. */
public class UnityBanners {
    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener.onUnityBannerLoaded(placementId, new BannerView(activity, placementId, new UnityBannerSize(320, 50)));
                }
            }
        });
    }
}
