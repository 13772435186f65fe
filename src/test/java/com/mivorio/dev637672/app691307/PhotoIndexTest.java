/*
 * Robolectric tests of the photo index screen with real image decoding. Before each test, the
 * ImageCache singleton is cleared by reflection and AsyncTask work is redirected to a paused
 * executor, so a test chooses exactly when the background halves of ImageLoadTask run. finishLoads
 * then idles the main looper so that their onPostExecute halves apply, and assertShows identifies
 * a photo by its placeholder colour.
 */
package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

import adnetwork.AdNetwork;

/**
 * NATIVE graphics makes Robolectric decode real pixels, which assertShows needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /** The placeholder photos' colours, in the order of the photo arrays. */
    static final int[] COLOURS = {0xC62828, 0x2E7D32, 0x1565C0, 0xF9A825};

    private final PausedExecutorService loads = new PausedExecutorService();
    private Gallery110764 index;
    private RecyclerView grid;

    @Before
    public void openIndex() throws Exception {
        // Each test starts with an empty cache and holds the image loads until it runs them.
        Field cache = ImageCache.class.getDeclaredField("instance");
        // The field is private, and resetting it is what gives each test an empty cache, so
        // renaming it in ImageCache breaks this setup.
        cache.setAccessible(true);
        cache.set(null, null);
        // This must come before setupActivity, whose first binds already queue loads.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        index = Robolectric.setupActivity(Gallery110764.class);
        grid = index.findViewById(R.id.recycler);
    }

    private void finishLoads() {
        loads.runAll();
        // runAll only finishes the background work; the results reach the views once the main
        // looper runs the posted onPostExecute calls.
        ShadowLooper.idleMainLooper();
    }

    static void assertShows(int colour, ImageView view) {
        Drawable drawable = view.getDrawable();
        assertNotNull(drawable);
        int pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(8, 8);
        // Each channel may differ by less than 12. For example, the red channel of 0xC62828 is
        // 198, so a pixel with red 190 passes and one with red 185 fails.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(colour)) < 12
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 12);
    }

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEachPhotoWithTheAd() {
        finishLoads();

        // There are four cells, one per entry of COLOURS. The gap checked after the loop is 2
        // pixels of half spacing from each of the two facing cells.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertShows(COLOURS[i], thumbnail(i));
        }
        // 4dp between cells: 4 pixels on this mdpi screen.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        LinearLayout ad = index.findViewById(R.id.contentAdLayout);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdNetwork.Banner);
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery110764_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra; here it is 2, for the third
        // cell.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        AlertDialog menu = Screens.longPress(grid.getChildAt(1));

        // The dialog's title and items come from the index's context menu for the pressed cell.
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.items(menu));
    }

    @Test
    public void rebindComesFromTheCacheAndAStaleLoadStaysOff() {
        Gallery110764.PhotoAdapter adapter = (Gallery110764.PhotoAdapter) grid.getAdapter();
        Gallery110764.PhotoAdapter.ThumbnailHolder holder = adapter.onCreateViewHolder(grid, 0);
        // The grid's own loads of all four photos are queued; this view now waits for the first.
        adapter.onBindViewHolder(holder, 0);
        // The first two queued loads are the grid's own, for photos 0 and 1. This holder's load
        // sits fifth, behind those for photos 2 and 3.
        loads.runNext();
        loads.runNext();
        ShadowLooper.idleMainLooper();

        // The second photo is cached by now, so the view gets it at once.
        adapter.onBindViewHolder(holder, 1);
        assertSame(thumbnail(1).getDrawable(), holder.thumbnail.getDrawable());
        // A null tag shows that the view is no longer waiting, which is what keeps its pending
        // load of photo 0 off the view.
        assertNull(holder.thumbnail.getTag());

        // The view's own load of the first photo ends last, and must not replace the second.
        finishLoads();
        assertShows(COLOURS[1], holder.thumbnail);
    }
}
