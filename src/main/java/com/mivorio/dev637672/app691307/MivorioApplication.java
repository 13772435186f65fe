/*
 * Stores itself in a static field during onCreate, so that static helpers such as FeatureChecker
 * and WallpaperHelper can reach a Context. getInstance returns null before then.
 */
package com.mivorio.dev637672.app691307;

import android.app.Application;

/**
 * The app's Application. It remembers the running instance for code that has no Context.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
