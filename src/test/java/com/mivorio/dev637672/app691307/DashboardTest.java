/*
 * Robolectric tests that drive the launcher and the screens derived from MivorioActivity through
 * their real layouts. Each test builds an activity, acts on a view or menu item, and checks the
 * resulting views or the intent the activity's shadow recorded, since Robolectric records started
 * activities instead of launching them. BarlessPage overrides the dashboard's flags to check their
 * other side. gridAt1200 fixes the grid's width, so the column counts depend only on the
 * configured screen.
 */
package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A dashboard page that hides its action bar and shows no content ad. */
    public static class BarlessPage extends Dashboard {
        @Override
        protected boolean isActionBarHidden() {
            return true;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return false;
        }
    }

    @Test
    public void launcherShowsTileForGallery() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);

        // The title comes from app_name through getActivityTitle, and the tile label comes from
        // the page's manifest label through getPageLabel.
        assertEquals("Photo Gallery", dashboard.getTitle().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // There is one child because the shipped page array has one entry.
        assertEquals(1, recycler.getChildCount());
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
        LinearLayout ad = dashboard.findViewById(R.id.contentAdLayout);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdNetwork.Banner);
    }

    @Test
    public void adsFollowTheShippedMode() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        MivorioActivity.ModeHelper mode = new MivorioActivity.ModeHelper();
        // Only the shipped string resource decides this, so changing app_mode changes the expected
        // result here.
        assertTrue(mode.matches(dashboard, "none"));
        assertFalse(mode.matches(dashboard, "premium"));
    }

    @Test
    public void tileOpensItsPage() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();

        // The tap runs openPage, which starts the full class name built from the page entry.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery110764.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppWithStoreLink() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent, and the checks below follow
        // FeatureChecker.createShareIntent.
        Intent share = Screens.chosen(chooser);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Photo Gallery"));
        assertTrue(text, text.endsWith("?id=com.mivorio.dev637672.app691307"));
    }

    @Test
    public void upFinishesThePageAndOtherItemsDoNot() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // An item other than Up returns false and leaves the activity running, as
        // AppConfig.handleMenuItem does.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(dashboard.isFinishing());
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void pageFlagsHideTheBarAndTheAd() {
        BarlessPage page = Robolectric.setupActivity(BarlessPage.class);

        // Both flags are read during setup, so overriding them in a subclass is enough to hide the
        // bar and the ad.
        assertFalse(page.getSupportActionBar().isShowing());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    /** Lays the dashboard's grid out 1200 pixels wide, as wide as the screen or wider. */
    private static RecyclerView gridAt1200() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).create();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // The width is set between create and start, so the first layout already uses 1200 pixels.
        recycler.getLayoutParams().width = 1200;
        // The grid has no width when it is attached, so the count is worked out after layout.
        controller.start().resume().visible();
        return recycler;
    }

    private static int columns(RecyclerView recycler) {
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void tabletSizesColumnsToTheScreen() {
        // sw800dp-w800dp at mdpi is an 800-pixel-wide screen, which makes isTablet true.
        RecyclerView grid = gridAt1200();
        // The screen's 800 pixels over 2 columns give 400; 1200 pixels hold 3 of those.
        assertEquals(3, columns(grid));

        // Attached again, the grid works its count out from its 2 columns, not from the 3.
        ViewGroup parent = (ViewGroup) grid.getParent();
        // Removing and re-adding the same view detaches and reattaches it without recreating the
        // activity.
        parent.removeView(grid);
        parent.addView(grid);
        assertEquals(3, columns(grid));
    }

    @Test
    public void phoneKeepsItsColumns() {
        // A tablet's rule would give 8 columns on this 320-pixel screen.
        assertEquals(2, columns(gridAt1200()));
    }

    @Test
    public void gridDropsItsAdapterWhenItLeavesTheWindow() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);

        // Removing the grid from its parent takes it out of the window, and the adapter is
        // expected to be gone afterwards.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void drawerListsThePagesOnlyWhereEnabled() {
        Gallery110764_Content viewer = Robolectric.setupActivity(Gallery110764_Content.class);
        ListView drawer = viewer.findViewById(R.id.drawer_list);
        // There is one row per entry of the viewer's page list, labelled the same way as the
        // dashboard tiles.
        assertEquals(1, drawer.getCount());
        assertEquals("Photos", drawer.getItemAtPosition(0).toString());
        // A null view is enough, since the drawer's listener reads only the position.
        drawer.performItemClick(null, 0, 0);
        assertEquals(Gallery110764.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // Gallery110764 has no drawer, so addNavigationDrawer never inflated the list there.
        assertNull(Robolectric.setupActivity(Gallery110764.class).findViewById(R.id.drawer_list));
    }
}
