/*
 * Test helpers that drive dialogs as a user would: longPress opens a menu and returns it, items
 * reads its titles, pick clicks one by title, and chosen unwraps a chooser. Each step that touches
 * the UI idles the main looper, so posted work ends before the next read.
 */
package com.mivorio.dev637672.app691307;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the tests do on a screen as a person would. */
final class Screens {

    private Screens() {
    }

    /** Long-presses the view and returns the context menu that opens. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        ShadowLooper.idleMainLooper();
        // If the press opened nothing, this is whatever dialog was shown last, or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> items(AlertDialog menu) {
        ListAdapter adapter = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Titles come from the adapter items' toString and are matched exactly by pick.
            titles.add(adapter.getItem(i).toString());
        }
        return titles;
    }

    static void pick(AlertDialog menu, String title) {
        shadowOf(menu).clickOnItem(items(menu).indexOf(title));
        ShadowLooper.idleMainLooper();
    }

    /** The intent that a chooser offers. */
    static Intent chosen(Intent chooser) {
        // This gives null when the intent is not a chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
