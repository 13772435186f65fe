/*
 * Thin static layer over the ad network SDK. initialize starts the SDK, and load swaps a fresh
 * banner view into a caller's layout. The private constructor keeps it from being instantiated.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Puts the ad network's banners on the app's screens.
 */
public final class AdBanner {

    private AdBanner() {
    }

    public static void initialize() {
        AdNetwork.initialize();
    }

    /**
     * Puts the banner for the placement into the layout, in place of any banner it held. A null
     * layout gets none. CONTENT, the only placement, takes a standard banner.
     */
    public static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }
        // Clearing before adding keeps exactly one banner in the layout however many times load
        // runs, which is the single child the tests check.
        layout.removeAllViews();
        layout.addView(new AdNetwork.Banner(activity));
    }
}
