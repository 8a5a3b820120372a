// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
// Its splash ad is a placeholder: an orange view with "AD" on it; a tap skips it, and after
// SHOW_MILLIS on screen it ends by itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdSdk {
    static final long SHOW_MILLIS = 3000;
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        // A splash ad loads at once, on the main thread, so no request times out.
        sManager = adContext -> (slot, listener, timeout) -> new Handler(Looper.getMainLooper())
                .post(() -> listener.onSplashAdLoad(new PlaceholderSplashAd(adContext)));
    }

    /** The manager, or null before init. */
    public static TTAdManager getAdManager() {
        return sManager;
    }

    private static class PlaceholderSplashAd implements TTSplashAd {
        private final TextView view;
        private AdInteractionListener listener;
        private final Runnable timeOver = () -> listener.onAdTimeOver();

        PlaceholderSplashAd(Context context) {
            view = new TextView(context);
            view.setText("AD");
            view.setTextSize(48);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0xE6, 0x6A, 0x00));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                v.removeCallbacks(timeOver);
                listener.onAdSkip();
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted, so that the listener set right after addView hears it.
                    v.post(() -> listener.onAdShow(v, getInteractionType()));
                    v.postDelayed(timeOver, SHOW_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeCallbacks(timeOver);
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        /** The placeholder opens nothing when tapped but its skip. */
        @Override
        public int getInteractionType() {
            return 0;
        }

        /** The placeholder downloads nothing, so the listener is never called. */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }
}
