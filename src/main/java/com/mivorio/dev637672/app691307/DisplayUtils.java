/*
 * Static screen queries read from the context's current resources, so the width answer changes
 * with rotation or resizing.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * A tablet is a screen whose smallest width is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        // The smallest width ignores orientation, so a 600dp tablet stays a tablet when rotated.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
