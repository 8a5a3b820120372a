/*
 * Converts the screen's pixel size to density-independent pixels by dividing by the display
 * density.
 */
package com.norvenia.pet;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * The screen's width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen's height in dp.
     */
    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
