/*
 * Abstract base screen whose onCreate either hides the action bar or, when the bar stays visible,
 * finds this screen's index in getActivityClasses(). It then loads a content ad if the subclass
 * asks for one and initializes AdBanner in either case. Its options menu adds an always-visible
 * share action, and item clicks go first to the share intent, then to AppConfig, then to the
 * superclass.
 */
package com.mivorio.dev637672.app691307;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Index of this screen in getActivityClasses(), or -1 while not looked up or when no entry
     * matches.
     */
    int matchedIndex = -1;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hideActionBar = isActionBarHidden();
        if (! hideActionBar) {
            // Finds this page's position in getActivityClasses() by comparing its full class name
            // with the package name, a dot and each entry. It stays -1 when no entry matches, and
            // it is only looked up while the action bar is shown.
            if (matchedIndex == -1) {
                String[] pageClasses = getActivityClasses();
                String currentPageClassName = this.getClass().getName();
                // getPackageName() returns the application id, so an activity in a subpackage
                // needs that subpackage in its entry, e.g. ui.Home for com.example.ui.Home.
                String packageClassName = getPackageName() + ".";
                int index = -1;
                for (int i = 0, len = pageClasses.length; i < len; i++) {
                    String currClassName = packageClassName + pageClasses[i];
                    if (currentPageClassName.equals(currClassName)) {
                        index = i;
                        break;
                    }
                }

                matchedIndex = index;
            }
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        if (shouldShowContentAd()) {
            // The container is looked up right after super.onCreate, so it is found only if the
            // layout has been set by then.
            AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        AdBanner.initialize();
    }

    /**
     * Subclasses choose whether this screen hides the action bar; when true, matchedIndex stays
     * -1.
     */
    protected abstract boolean isActionBarHidden();

    protected abstract boolean shouldShowContentAd();

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code after inflating the menu XML; SHOW_AS_ACTION_ALWAYS keeps it in the action
        // bar instead of the overflow.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            Intent shareIntent = FeatureChecker.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        } else {
            // Returning true consumes the click, so the superclass only sees items that neither
            // the share branch nor AppConfig handled.
            if (AppConfig.handleMenuItem(this, item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
