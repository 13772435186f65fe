/*
 * Robolectric tests of the photo viewer activity Gallery110764_Content, each building its own
 * activity so that no state carries between tests. viewerAt opens the viewer the way the index
 * does, and page reaches a pager page's view through the adapter's pageReferences. The tests then
 * check the title, caption, ad banner, menus, share URI and theme. Caption visibility is one
 * setting for the whole viewer: the captions menu item flips it on every live page, and both pages
 * made later and a recreated activity are expected to follow it.
 */
package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** Opens the viewer as the photo index does. */
    static ActivityController<Gallery110764_Content> viewerAt(int index) {
        // The "index_position" extra picks the starting pager item: 2 opens the third photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery110764_Content.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", index);
        // setup() runs create through resume, so the pager and its first pages exist on return;
        // callers that need recreate() keep the controller.
        return Robolectric.buildActivity(Gallery110764_Content.class, intent).setup();
    }

    static View page(Gallery110764_Content viewer, int position) {
        // Two lookups are needed: the adapter's stored reference for the position, then the
        // Fragment it holds. The tests only ask for pages around the current item, which the pager
        // has built.
        Fragment fragment = viewer.pagerAdapter.pageReferences.get(position).get();
        return fragment.getView();
    }

    private static String title(Gallery110764_Content viewer) {
        return ((TextView) page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo_title)).getText().toString();
    }

    private static boolean captionShown(Gallery110764_Content viewer, int position) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both read as hidden.
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesOn() {
        Gallery110764_Content viewer = viewerAt(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", title(viewer));
        assertEquals("A plain blue photo.",
                ((TextView) page(viewer, 2).findViewById(R.id.photo_caption)).getText().toString());
        // The ad container must hold exactly one child, the banner, so a second banner added on
        // setup would fail here.
        LinearLayout ad = viewer.findViewById(R.id.contentAdLayout);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdNetwork.Banner);

        // Idling the main looper lets the pager's posted page work run before the title is read.
        viewer.pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals("Yellow", title(viewer));

        // With no extra, the viewer starts at item 0, the first photo.
        Gallery110764_Content plain = Robolectric.setupActivity(Gallery110764_Content.class);
        assertEquals(0, plain.pager.getCurrentItem());
        assertEquals("Red", title(plain));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndNewPagesFollow() {
        Gallery110764_Content viewer = viewerAt(1).get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        // Captions start shown, so this first click hides them; idling one second of clock time
        // also lets delayed UI work finish.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Opened at 1, the live pages are 0 to 2.
        for (int i = 0; i < 3; i++) {
            assertEquals("page " + i, false, captionShown(viewer, i));
        }
        // Moving to 2 builds page 3 after the toggle, so it must read the shared hidden state
        // rather than a default.
        viewer.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(false, captionShown(viewer, 3));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second click shows captions again, now on pages 1 to 3.
        for (int i = 1; i < 4; i++) {
            assertEquals("page " + i, true, captionShown(viewer, i));
        }
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery110764_Content> controller = viewerAt(1);
        // Captions are shown by default.
        assertTrue(captionShown(controller.get(), 1));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // recreate() rebuilds the activity from saved state, and the hidden setting must reach
        // every rebuilt page.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 3; i++) {
            // After recreate, controller.get() returns the new instance.
            assertEquals("page " + i, false, captionShown(controller.get(), i));
        }
    }

    @Test
    public void bothMenusShareTheCurrentPhoto() {
        Gallery110764_Content viewer = viewerAt(2).get();
        AlertDialog menu = Screens.longPress(page(viewer, 2).findViewById(R.id.photo));
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.items(menu));
        // Position 2 maps to photo_03.jpg, so the asset numbering is one-based; the URI is the
        // provider authority followed by the asset path.
        Uri photo = Uri.parse("content://com.mivorio.dev637672.app691307.provider.FileAssetProvider/"
                + "Gallery110764/gallery_691307_637672_110764/photo_03.jpg");

        Screens.pick(menu, "Share");
        // getNextStartedActivity removes the intent it returns, so the second check below sees
        // only the intent from the options menu.
        Intent share = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(viewer).clickMenuItem(R.id.share);
        share = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerRunsWithThePinnedTheme() {
        TypedValue colour = new TypedValue();
        // With resolveRefs true, a reference is followed to the final colour value in data.
        viewerAt(0).get().getTheme().resolveAttribute(R.attr.colorPrimary, colour, true);
        assertEquals(0xFFE0E0E0, colour.data);

        // Dashboard resolves a different colorPrimary, so the viewer falling back to Dashboard's
        // theme would fail the first check.
        Robolectric.setupActivity(Dashboard.class).getTheme().resolveAttribute(R.attr.colorPrimary, colour, true);
        assertEquals(0xFF90CAF9, colour.data);
    }
}
