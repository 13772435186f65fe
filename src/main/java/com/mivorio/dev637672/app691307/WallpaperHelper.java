/*
 * Static queries that ask the PackageManager whether any activity handles the wallpaper intents,
 * plus a launcher for the plain set-wallpaper chooser. The queries go through MivorioApplication's
 * stored instance, so they need no Context but must run after its onCreate.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds out which of the device's activities can set a photo as the wallpaper.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** True when some activity takes an image through ACTION_ATTACH_DATA ("Set as"). */
    public static boolean isSetAsSupported() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when some activity handles ACTION_SET_WALLPAPER. */
    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // With flags 0, any matching activity counts, not only those in the default category.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
