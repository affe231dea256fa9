/* Stand-in for the Unity Ads SDK's WebView: not the real SDK, only what this app calls. */
package com.unity3d.services.core.webview;

public class WebView {
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
