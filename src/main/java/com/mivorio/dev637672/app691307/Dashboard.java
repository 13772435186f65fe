/*
 * Configures the dashboard base for the launcher screen. It supplies the page list and title,
 * keeps the action bar, turns the drawer off, and asks for the content ad by its own flag.
 */
package com.mivorio.dev637672.app691307;

/**
 * The launcher: tiles for the app's pages, with the action bar and a content ad.
 */
public class Dashboard extends DashboardActivity {

    @Override
    public String[] getActivityClasses() {
        // Each entry is a class name relative to the package; the shipped array yields one tile,
        // labelled Photos.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected boolean isNavigationDrawerEnabled() {
        return false;
    }

    /** The dashboard's content ad comes from shouldShowContentAd. */
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
