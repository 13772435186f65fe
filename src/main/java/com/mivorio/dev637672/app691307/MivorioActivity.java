/*
 * Template for the app's screens. Subclasses answer the abstract questions, and their onCreate
 * calls initializeActivity after super.onCreate. That call applies the answers in a fixed order:
 * content view, title, an optional drawer built from getActivityClasses, and optional ads. Pages
 * are named by class name relative to the package, and both getPageLabel and openPage prefix the
 * package name the same way, so labels and launches always agree.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens. A subclass names its layout, title, pages and screen name, and
 * whether it has a navigation drawer and ads; initializeActivity puts them together.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    private static final String TAG = "MivorioActivity";

    /** The pages this screen leads to: class names relative to the package. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract void setContentLayout();

    protected abstract boolean isNavigationDrawerEnabled();

    protected abstract boolean isAdEnabled();

    protected int getThemeId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, which AppCompat needs in order to build its
        // window decor from it; subclasses can pick another through getThemeId.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "Screen: " + getScreenName());
    }

    protected final void initializeActivity() {
        // The content view has to exist first, because addNavigationDrawer moves its root view
        // into the drawer.
        setContentLayout();
        setTitle(getActivityTitle());
        if (isNavigationDrawerEnabled()) {
            addNavigationDrawer();
        }
        if (isAdEnabled()) {
            loadAds();
        }
    }

    public void loadAds() {
        // Only starts the ad SDK; no banner is placed here.
        AdBanner.initialize();
    }

    /** The page's label from the manifest. */
    protected final CharSequence getPageLabel(String page) {
        PackageManager packageManager = getPackageManager();
        try {
            // For example, page Gallery110764 resolves to
            // com.mivorio.dev637672.app691307.Gallery110764, and that activity's manifest label,
            // Photos in the tests, is read. A page missing from the manifest falls back to its raw
            // class name.
            return packageManager.getActivityInfo(new ComponentName(this, getPackageName() + "." + page), 0)
                    .loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return page;
        }
    }

    protected final void openPage(String page) {
        // No lookup is done here; a page with no matching activity makes startActivity throw
        // ActivityNotFoundException.
        IntentLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + page));
    }

    /**
     * Moves the layout into a drawer layout whose drawer lists the pages by label.
     */
    private void addNavigationDrawer() {
        ViewGroup content = findViewById(android.R.id.content);
        View layout = content.getChildAt(0);
        // The view must leave its parent before it can be added to the drawer, since a view can
        // have only one parent.
        content.removeView(layout);
        getLayoutInflater().inflate(R.layout.navigation_drawer, content);
        ((ViewGroup) findViewById(R.id.drawer_content)).addView(layout);

        final String[] pages = getActivityClasses();
        CharSequence[] labels = new CharSequence[pages.length];
        for (int i = 0; i < pages.length; i++) {
            labels[i] = getPageLabel(pages[i]);
        }
        ListView list = findViewById(R.id.drawer_list);
        // The labels are built in the same order as the pages, so a clicked position indexes
        // straight back into pages.
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPage(pages[position]);
            }
        });
    }

    /**
     * Tells whether the app runs in a given mode: the string resource app_mode.
     */
    public static class ModeHelper {

        public boolean matches(Activity activity, String mode) {
            // Because equals is called on mode, a null mode throws. The shipped app_mode is none,
            // per the dashboard test.
            return mode.equals(activity.getString(R.string.app_mode));
        }
    }
}
