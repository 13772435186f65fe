/*
 * Tests of sharing and setting the wallpaper from both the index (Gallery110764) and the viewer.
 * Share hands out the photo's FileAssetProvider URI. Set as wallpaper needs write permission; it
 * copies the asset to a file, finds or inserts a media row, and starts an ACTION_ATTACH_DATA
 * chooser. When that chooser cannot start, an ACTION_SET_WALLPAPER picker is offered, and failing
 * that the wallpaper is set in place with one toast. legacyMediaStore runs before each test, so
 * media inserts are recorded and queries answer with the cursor the test sets.
 */
package com.mivorio.dev637672.app691307;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * This is the asset behind position 0, and also the path part of its provider URI.
     */
    private static final String PHOTO = "Gallery110764/gallery_691307_637672_110764/photo_01.jpg";
    private static final String PROVIDER = "content://com.mivorio.dev637672.app691307.provider.FileAssetProvider/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The viewer on a device where the "Set as" chooser cannot start. */
    public static class NoChooserViewer extends Gallery110764_Content {
        @Override
        public void startActivity(Intent intent) {
            // Only a chooser that wraps ACTION_ATTACH_DATA fails. Other choosers, such as the
            // ACTION_SET_WALLPAPER fallback, and intents without EXTRA_INTENT (chosen is null)
            // still go through and are recorded.
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (chosen != null && Intent.ACTION_ATTACH_DATA.equals(chosen.getAction())) {
                throw new ActivityNotFoundException();
            }
            super.startActivity(intent);
        }
    }

    /**
     * Robolectric's media store refuses the _data column, as Android 10 and later do for new
     * apps; this app targets 28, where it is taken. Without a media provider, Robolectric's
     * content resolver records the inserts and answers queries with the cursor a test sets.
     */
    @Before
    public void legacyMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View thumbnail(Gallery110764 index, int position) {
        // getChildAt counts attached children, not adapter positions, so this matches the photo
        // only while the list is unscrolled.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Picks the index's context menu item for the photo at that position. */
    private static Gallery110764 indexPick(int position, String item) {
        // Each call starts a fresh index activity.
        Gallery110764 index = Robolectric.setupActivity(Gallery110764.class);
        Screens.pick(Screens.longPress(thumbnail(index, position)), item);
        return index;
    }

    private static byte[] asset(String path) throws Exception {
        try (InputStream in = app().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static void wallpaperChanged() {
        // The broadcast is delivered when the main looper idles, so the app's receiver has run
        // before the toast checks.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void indexSharesThePhotoThatTheProviderServes() throws Exception {
        Gallery110764 index = indexPick(0, "Share");

        Intent share = Screens.chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + PHOTO), uri);

        ContentResolver resolver = app().getContentResolver();
        // The bytes read through the content resolver must equal the asset exactly.
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset(PHOTO), in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // A query with no projection must give one row: the display name is the last path segment,
        // the size is the asset's length and the MIME type is image/jpeg.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(PHOTO).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void providerRefusesAMissingAsset() {
        Uri missing = Uri.parse(PROVIDER + "Gallery110764/missing.jpg");
        ContentResolver resolver = app().getContentResolver();
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is "Unable to open " followed by the full URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // The query still returns a cursor, since a null one would throw here, but it has no
            // SIZE column: getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void indexWallpaperCopiesThePhotoUnderANewNameEachTime() throws Exception {
        // The permission is granted up front, so no request interrupts the copy.
        shadowOf(app()).grantPermissions(WRITE);
        Gallery110764 index = indexPick(0, "Set as wallpaper");
        // Picking again on the same index activity makes a second copy of the same photo.
        Screens.pick(Screens.longPress(thumbnail(index, 0)), "Set as wallpaper");

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app().getContentResolver()).getInsertStatements();
        // No cursor is set, so no existing row is found, and each run inserts one row.
        assertEquals(2, rows.size());
        File first = new File(rows.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        File second = new File(rows.get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals("wallpaper.jpg", first.getName());
        // The first copy still exists, so the second copy gets the suffix 1 rather than
        // overwriting it.
        assertEquals("wallpaper1.jpg", second.getName());
        assertArrayEquals(asset(PHOTO), Files.readAllBytes(first.toPath()));
        assertTrue(second.exists());

        // setAs is the first started intent; its data must be a row under the images content URI.
        Intent setAs = Screens.chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void anExistingMediaRowIsReused() {
        shadowOf(app()).grantPermissions(WRITE);
        // Every column lookup gives index 0 and every int read gives 42, so the app sees an
        // existing row with id 42 whatever column it asks for.
        shadowOf(app().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 42;
            }

            // BaseCursor's other methods throw when not overridden, so close is given an empty
            // body for the app's close call.
            @Override
            public void close() {
            }
        });
        Gallery110764 index = indexPick(0, "Set as wallpaper");

        Intent setAs = Screens.chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), setAs.getData());
        // Reusing the row means nothing is inserted.
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void indexAsksForStorageAndADenialEndsIt() {
        // Without a grant, picking the item asks for write permission instead of copying.
        Gallery110764 index = indexPick(2, "Set as wallpaper");
        assertEquals(Arrays.asList(WRITE), Arrays.asList(shadowOf(index).getLastRequestedPermission().requestedPermissions));
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // The queue is emptied so that the null below proves the denial started nothing.
        shadowOf(index).clearNextStartedActivities();

        // The result is delivered by hand, as a denial of the one requested permission.
        index.onRequestPermissionsResult(Gallery110764.WRITE_PERMISSION_REQUEST, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void viewerExplainsAsksAndGoesOnOnceGranted() {
        // When a rationale is wanted, the viewer must show its dialog first and request nothing
        // yet.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery110764_Content viewer = PhotoViewerTest.viewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button goes on to the permission request.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // The grant is recorded before the result, so a recheck of the permission, if the app
        // makes one, also sees it granted.
        shadowOf(app()).grantPermissions(WRITE);
        viewer.onRequestPermissionsResult(Gallery110764.WRITE_PERMISSION_REQUEST, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent setAs = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        String copied = shadowOf(app().getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA);
        assertEquals("wallpaper.jpg", new File(copied).getName());
    }

    @Test
    public void withoutSetAsTheFallbackPickerOpens() {
        shadowOf(app()).grantPermissions(WRITE);
        // A fake picker that handles ACTION_SET_WALLPAPER gives the fallback a target.
        ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Pick");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        Activity viewer = Robolectric.setupActivity(NoChooserViewer.class);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        // The fallback chooser wraps ACTION_SET_WALLPAPER.
        Intent fallback = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SET_WALLPAPER, fallback.getAction());
        // The picker, not the app, would set the wallpaper, so no bitmap is stored yet.
        assertNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        // The app changed nothing itself, so a wallpaper-changed broadcast brings no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withNeitherTheWallpaperIsSetHereAndToldOnce() {
        shadowOf(app()).grantPermissions(WRITE);
        // With no picker registered, neither chooser can be used.
        Activity viewer = Robolectric.setupActivity(NoChooserViewer.class);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        // Here the app sets the wallpaper itself, so a bitmap is stored.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        wallpaperChanged();
        // The second broadcast shows no second toast: the app reports the change only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperActionsGoWhereTheDeviceHasNoWallpaper() {
        WallpaperManager wallpaper = WallpaperManager.getInstance(app());
        // The default is not restricted; disallowing setting the wallpaper alone makes it
        // restricted.
        assertFalse(FeatureChecker.isWallpaperRestricted());
        shadowOf(wallpaper).setIsSetWallpaperAllowed(false);
        assertTrue(FeatureChecker.isWallpaperRestricted());

        // With wallpaper unsupported, the menu item is gone and the long-press menu offers only
        // Share.
        shadowOf(wallpaper).setIsWallpaperSupported(false);
        Gallery110764_Content viewer = PhotoViewerTest.viewerAt(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        View photo = PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo);
        assertEquals(Arrays.asList("Share"), Screens.items(Screens.longPress(photo)));
    }
}
