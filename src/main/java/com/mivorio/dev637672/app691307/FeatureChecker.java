/*
 * Static wallpaper capability checks, plus a builder for the app's share chooser. The wallpaper
 * checks reach the system through MivorioApplication's stored instance, so they need no Context
 * but only work after that Application's onCreate has run.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class FeatureChecker {

    private FeatureChecker() {
    }

    /**
     * True when the user may not set a wallpaper. API levels before 24 cannot tell, and say false.
     */
    public static boolean isWallpaperRestricted() {
        // The version test comes first so that && skips isSetWallpaperAllowed, which does not
        // exist below API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * True when the device has no wallpaper. API levels before 23 cannot tell, and say false.
     */
    public static boolean isWallpaperUnsupported() {
        // Likewise, isWallpaperSupported only exists from API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * A chooser for sharing the app itself: its label and a store link for its package.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser's title comes from share_using; the share test checks that the text starts
        // with the app name and ends with the package name.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
