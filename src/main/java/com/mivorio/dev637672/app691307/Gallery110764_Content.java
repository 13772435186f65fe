package com.mivorio.dev637672.app691307;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the photos of the gallery in a swipeable pager.
 */
public class Gallery110764_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * The pager widget, which allows swiping horizontally between the photos.
     */
    PhotoViewPager pager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    PhotoPagerAdapter pagerAdapter;
    /**
     * The current position in the pager
     */
    int currentPosition = -1;

    private boolean restoreFromIntent = true;

    private boolean wallpaperSupported = !FeatureChecker.isWallpaperUnsupported();
    private boolean shareSupported = true;
    private boolean captionsEnabled = true;

    /**
     * This receiver is triggered when the wallpaper changes, so that a Toast can notify the user
     * after the wallpaper was set from this activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private boolean wallpaperPending = false;

    /**
     * Instance fields initialise in textual order, so captionsEnabled must stay declared above
     * this line; moved below it, this would read false.
     */
    private boolean captionsShown = captionsEnabled;

    private ImageCache photoLoader = null;

    @Override
    protected final boolean isAdEnabled() {
        return modeHelper.matches(this, "none");
    }

    @Override
    protected final int getThemeId() {
        int theme = super.getThemeId();
        // Each unpinned detail theme is swapped for its pinned counterpart; any other theme is
        // returned unchanged.
        if (theme == (R.style.DetailOverrides_UnpinnedWithBackgroundImage)) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == (R.style.DetailOverrides_UnpinnedNoImage)) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery110764_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isNavigationDrawerEnabled() {
        return true;
    }

    /**
     * Helper shared by all instances of this activity.
     */
    private static MivorioActivity.ModeHelper modeHelper = new MivorioActivity.ModeHelper();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        if (savedInstanceState != null) {
            // A saved state without the key shows captions.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        photoLoader = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; removing either side leaks the receiver or
        // makes unregistering throw.
        registerReceiver(wallpaperReceiver, filter);


        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // 16dp converted to pixels for the current density, e.g. 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreFromIntent) {
            // Retrieve the data from intent extras
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();

            // Without an "index_position" extra, or with -1, the pager stays on the first page.
            int initialIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (initialIndex != -1) {

                // false jumps straight to the page without the smooth-scroll animation.
                pager.setCurrentItem(initialIndex, false);


            }
        }

        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }


    /**
     * Creates an intent for sharing the passed in photo.
     *
     * @param index The index of the photo to find in the assets, and attach to the intent
     * @return The intent with the shared uri
     */
    private Intent createShareIntent(int index) {
        if (!shareSupported) return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        String uriPath = getPhotoPath(index);

        if (!"".equals(uriPath)) {
            // The asset-relative path is appended to the provider authority so the receiving app
            // reads the photo through a content URI.
            Uri uri = Uri.parse("content://com.mivorio.dev637672.app691307.provider.FileAssetProvider/" + uriPath);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = null;
        }

        if (intent != null) {

            // A chooser makes the user pick the target each time, even if a default handler is
            // set.
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }


    /**
     * Given an index, return the asset path that corresponds to that photo
     *
     * @param index The index the photo will be used at in the viewer
     * @return The uri path associated with this index in the viewer
     */
    private String getPhotoPath(final int index) {
        String uriPath = "";

        final String sourceFolder = "Gallery110764/gallery_691307_637672_110764/";
        final String[] photos = getResources().getStringArray(R.array.Gallery110764_photo_files);

        // Out-of-range indexes yield the empty path, which callers take as "no photo".
        if (index >= 0 && index < photos.length && !"".equals(photos[index])) {
            uriPath = sourceFolder + photos[index];
        }
        return uriPath;
    }


    /**
     * @param position the position of the fragment to update
     * @param visible  should captions be shown
     * @param animate  should the fragment animate between updates
     */
    private void updateFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // For a position already added, FragmentStatePagerAdapter returns the existing
            // fragment instead of creating one, and the override records it in pageReferences.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
                    position);
            if (fragment != null) {
                fragment.showCaption(visible, animate);
            }
        }
    }

    /**
     * Ensure each fragment in view is updated when the viewPager position is updated
     *
     * @param position             Index of current page
     * @param positionOffset       Percentage scrolled to the next page
     * @param positionOffsetPixels Pixels scrolled to the next page
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keep the caption state of the current and the next page in sync while scrolling.
        updateFragment(position, captionsShown, false);
        // position + 1 equals getCount on the last page; updateFragment's range check ignores it.
        updateFragment(position + 1, captionsShown, false);

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Ensure the correct item in the viewer is updated when the view pager position is updated.
     *
     * @param position Index of the selected page
     */
    @Override
    public final void onPageSelected(int position){
        pager.pendingView = null;

        updateFragment(position, captionsShown, false);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);


        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareSupported) {

            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.captions:
                // The current page animates its caption change; other live pages switch without
                // animation. Pages whose weak reference was cleared or collected are skipped, and
                // pages created later read captionsShown in getItem.
                captionsShown = !captionsShown;
                int index = pager.getCurrentItem();
                updateFragment(index, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> reference = pagerAdapter.pageReferences.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (reference != null ? reference.get() : null);
                    if (i == index) continue;
                    if (fragment != null) fragment.showCaption(captionsShown, false);

                }
                return true;

            case R.id.share:
                Intent intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void setAsWallpaper() {

        // The request code here, in the direct request below and in onRequestPermissionsResult must
        // all stay the same, or the result is passed to the superclass and the wallpaper is never
        // applied.
        permissionRequestCode = Gallery110764.WRITE_PERMISSION_REQUEST;
        boolean permissionRequestRequired = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);

        if (permissionRequestRequired) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // A rationale needs to be shown if the request has previously been denied by the user.
            if (showRationale) {

                String rationale = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dlg, int btn) {
                        // Only the positive button asks again; cancel leaves the permission denied
                        // and does nothing.
                        if (btn == DialogInterface.BUTTON_POSITIVE) {

                            ActivityCompat.requestPermissions(Gallery110764_Content.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);

                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog dialog = builder.setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                dialog.show();

            } else {

                // Request the permission directly.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Gallery110764.WRITE_PERMISSION_REQUEST);
            }

        } else {
            // Permission already granted: the wallpaper is applied to the current page at once.
            applyWallpaper(pager.getCurrentItem());
        }

    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (requestCode != Gallery110764.WRITE_PERMISSION_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // grantResults is empty when the request is interrupted; then nothing happens. The
        // wallpaper uses the page current when the result arrives.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            applyWallpaper(pager.getCurrentItem());

        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids 1 and 3 are what onContextItemSelected switches on; both items have item
        // id Menu.NONE, so the groups must stay in step with its cases.
        if (wallpaperSupported)
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (shareSupported)
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) setAsWallpaper();
                    break;
                case 2:
                    break;
                case 3:
                    if (shareSupported) {
                        Intent intent = createShareIntent(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void applyWallpaper(int index) {

        if (!wallpaperSupported) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {

            if (wallpaperSupported) {
                String uriPath = getPhotoPath(index);
                if (!"".equals(uriPath)) {
                    // The asset is copied to public storage first, because the Set As target needs
                    // a media store entry for a real file.
                    Uri imageUri = createWallpaperUri(index, wallpaperSupported);

                    Uri uri = null;
                    File file = new File(imageUri.getPath());
                    String path = file.getAbsolutePath();

                    final String columns[] = {MediaStore.Images.Media._ID};
                    final String where = MediaStore.Images.Media.DATA + "=? ";

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns, where, new String[]{path}, null);

                    // Reuses the existing media store row for this absolute path so that repeated
                    // Set As calls do not add duplicate rows; a new row is inserted only when no
                    // row matches and the file exists.
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read the content URI without holding storage
                        // permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // The chooser is started in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // After the Set As chooser fails, the helper fallback is tried first
                            // and the WallpaperManager is used only when it is unavailable.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.launchFallback(this);
                                return;
                            }
                            try {
                                setWallpaperViaWallpaperManager(index);
                            } catch (NullPointerException e1) {
                                // The wallpaper is left unchanged.
                            }
                        }
                    }
                }
            }

        } else {
            setWallpaperViaWallpaperManager(index);

        }
    }

    private boolean setWallpaperViaWallpaperManager(int index) {

        boolean success = false;
        String uriPath = getPhotoPath(index);
        if (!"".equals(uriPath)) {

            try {
                // Set before setStream so that the WALLPAPER_CHANGED broadcast caused by it finds
                // the flag true; it is reset on IOException so a later unrelated change shows no
                // toast.
                wallpaperPending = true;

                // Set the system wallpaper.
                InputStream data = getResources().getAssets().open(uriPath);
                try {
                    WallpaperManager.getInstance(this).setStream(data);
                } finally {
                    data.close();
                }
                success = true;

            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return success;
    }

    /**
     * Returns the image to use for the Set As dialogue after copying it from the Assets to the
     * public pictures directory.
     *
     * @param photoIndex The selected index in the viewer to set as the wallpaper
     * @param forWallpaper Whether the copy is named as a wallpaper file
     * @return URI of the copied file
     */
    private Uri createWallpaperUri(int photoIndex, boolean forWallpaper)
    {
        String photoPath = getPhotoPath(photoIndex);
        
        if (!"".equals(photoPath)) {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {

                String pathSegment = "";
                String filePrefix = "";
                String fileSuffix = "";

                pathSegment = uri.getLastPathSegment();

                // The suffix keeps the dot: "sunset.jpg" gives ".jpg".
                fileSuffix = pathSegment.substring(pathSegment.lastIndexOf("."));

                // With forWallpaper set, the copy is named "wallpaper" plus the source extension,
                // e.g. wallpaper.jpg, numbered further by uniqueFileUri.
                if (forWallpaper) {
                    if (pathSegment == null || "".equals(pathSegment)) {
                        filePrefix = "wallpaper";
                        fileSuffix = ".jpg";
                    } else {
                        filePrefix = "wallpaper";
                        fileSuffix = pathSegment.substring(pathSegment.lastIndexOf("."));
                    }
                } else {
                    if (pathSegment == null || "".equals(pathSegment)) {
                        filePrefix = "image";
                        fileSuffix = ".jpg";
                    } else {
                        filePrefix = pathSegment;
                    }
                }

                File baseDir = null;

                // Both branches end in the same subfolder under the public Pictures directory; API
                // 8 added getExternalStoragePublicDirectory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Grim Reaper Wallpaper");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper");
                }

                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }

                String baseDirPath = baseDir.getAbsolutePath();
                if (baseDirPath != null) {

                    baseDirPath = Gallery110764_Content.uniqueFileUri(baseDirPath, filePrefix, fileSuffix);
                }

                
                Uri newUri = null;
                File newFile = null;
                if (baseDirPath != null) {
                    newUri = Uri.parse(baseDirPath);
                    if (newUri != null) {
                        newFile = new File(newUri.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; otherwise it throws an IOException and no file is written.
                        copyAsset(this.getResources().getAssets().openFd(photoPath), newFile);

                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned even when the copy failed; applyWallpaper only inserts a
                // media store row when the file actually exists.
                return newUri;
            }
        }
        return null;
    }


    /**
     * Builds a file uri in the given directory whose file does not exist yet, by appending an
     * increasing number to the basename where needed.
     *
     * @param outputDir The directory used for storage
     * @param basename  The basename of the file
     * @param extension The file extension including the "." first
     * @return The file uri as a string, still to be parsed into a Uri
     */
    private static String uniqueFileUri(String outputDir, String basename, String extension) {

        String fileUri = null;

        // The first candidate carries no number; with wallpaper.jpg and wallpaper1.jpg present,
        // the loop settles on wallpaper2.jpg.
        fileUri = "file://" + outputDir + File.separator + basename + extension;

        File outputFile = new File(outputDir, basename + extension);
        int counter = 0;
        while (outputFile.exists()) {
            counter++;
            fileUri = "file://" + outputDir + File.separator + basename + counter + extension;
            outputFile = new File(outputDir, basename + counter + extension);
        }

        return fileUri;
    }


    /**
     * Copies the content of the asset to the given file.
     *
     * @param assetFile The descriptor of the asset to copy
     * @param outFile   The File object we want to write to
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File outFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // read may fill only part of the buffer, so exactly length bytes are written; -1 marks
            // the end of the asset.
            byte[] buffer = new byte[8192];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // Closing the buffered stream flushes its last bytes to the file; without it the
                // copy can be truncated.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Provides a photo viewer fragment for each photo and keeps weak references to them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keyed by pager position; weak so that pages destroyed by the adapter can be collected.
         * Entries are cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> pageReferences = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final int getCount() {
            // titles and captions are read at the same position as files, so both arrays must be
            // at least as long as the files array.
            return getResources().getStringArray(R.array.Gallery110764_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();

            if (resources != null) {
                final String[] files;
                final String[] titles;
                final String[] captions;

                files = resources.getStringArray(R.array.Gallery110764_photo_files);
                titles = resources.getStringArray(R.array.Gallery110764_photo_titles);
                captions = resources.getStringArray(R.array.Gallery110764_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // Must use the same folder as getPhotoPath, or sharing and wallpaper would
                    // point at a different file than the one displayed.
                    String filePath = "Gallery110764/gallery_691307_637672_110764/" + files[position];
                    String caption = captions[position];
                    String title = titles[position];

                    // New pages take the current caption state so they match the last toggle.
                    Fragment fragment = PhotoViewerFragment.newInstance(filePath, title, caption,
                            captionsShown, photoLoader);
                    return fragment;
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = pageReferences.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = pageReferences.get(position);
                if (weakReference != null) {
                    // Drops the old reference before storing the fragment now held at this
                    // position.
                    weakReference.clear();
                }
                pageReferences.put(position, new WeakReference<>(fragment));
            }
            return object;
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Reads the same "CaptionState" key as onCreate, with the same default of true.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only setWallpaperViaWallpaperManager sets wallpaperPending, so wallpaper changes
            // made through the Set As chooser or by other apps produce no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }
}
