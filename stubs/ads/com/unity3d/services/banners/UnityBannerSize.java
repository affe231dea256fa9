/* Stand-in for the Unity Ads SDK banners: not the real SDK, only what this app calls. */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
