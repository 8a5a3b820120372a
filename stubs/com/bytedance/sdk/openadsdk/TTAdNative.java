// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
package com.bytedance.sdk.openadsdk;

/** Loads ads; its listeners are called on the main thread. */
public interface TTAdNative {

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);
}
