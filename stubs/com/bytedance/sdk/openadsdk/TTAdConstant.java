// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** An ad whose tap downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
