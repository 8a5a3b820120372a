// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The inited SDK's entry point. */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
