/*
 * Static helpers that read app-wide values from resources and handle the action bar's Up item for
 * any activity.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppConfig {

    private AppConfig() {
    }

    public static int getCategoryId(Context context) {
        return context.getResources().getInteger(R.integer.category_id);
    }

    /**
     * Handles the action bar's Up item by finishing the activity. Any other item is left to the
     * caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Returning true tells the caller the item is consumed; the dashboard test checks that Up
        // finishes and another item does not.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
