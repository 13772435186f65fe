/*
 * Shows a fixed list of asset photos as a grid of square thumbnails, opens a tapped photo in a
 * separate content screen, and offers a long-press menu to share a photo or set it as wallpaper.
 * The adapter fills thumbnails from the thumbnail index array through a shared image cache, while
 * the activity maps the same position to a full-size asset path. Setting wallpaper copies the
 * asset into a public pictures folder, resolves a media-store URI for the copy and hands it to a
 * "set as" chooser, with direct writes into the wallpaper manager as fallbacks. A receiver
 * registered in onCreate and removed in onDestroy watches for wallpaper changes and shows a
 * success toast only after a direct write started here. When write-storage permission is missing
 * it is requested first, and the chosen position is kept in a field so the permission callback can
 * resume the wallpaper flow.
 */
package com.mivorio.dev637672.app691307;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery110764 extends MivorioActivity implements PhotoClickListener {
    /**
     * Request code used by both permission-request paths in onContextItemSelected and matched in
     * onRequestPermissionsResult.
     */
    static final int WRITE_PERMISSION_REQUEST = 2;
    /**
     * Static flags read by the nested holder class to decide which context-menu entries exist;
     * wallpaper support is fixed once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureChecker.isWallpaperRestricted();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet chosen; onCreate then fills it from the app config.
     */
    int categoryId = -1;

    private int selectedPosition;                       // For the context menu
    /**
     * Read later by the rationale dialog's button listener, so it must be set before that dialog
     * is shown.
     */
    int permissionRequestCode;

    private int pendingIndex = -1;
    /**
     * True only between starting a direct wallpaper stream write and either the change broadcast
     * or a write failure; it gates the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private static MivorioActivity.ModeHelper modeHelper = new MivorioActivity.ModeHelper();

    @Override
    protected final boolean isAdEnabled() {
        return modeHelper.matches(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isNavigationDrawerEnabled() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery110764_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The broadcast fires for any wallpaper change, so the receiver relies on wallpaperPending
        // to tell writes started here apart from others.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, intentFilter);

        // Work out which category to display
        if (categoryId == -1) {
            categoryId = AppConfig.getCategoryId(this);
        }

        // ------------------------------------------------------------------
        // Set up the display for this image type.
        // ------------------------------------------------------------------
        initializeActivity();
        // The grid is set up only if the layout has a recycler view; otherwise no adapter is
        // created and photoAdapter stays null.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Column width is first capped at a third of the shorter display side, then the span
            // count is rounded up so no column exceeds that cap; e.g. 1920x1080 gives 360,
            // 1920/360 = 5.33 rounded up to 6 spans, and a final width of 1920/6 = 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (display.getWidth() / columnWidth);
            // Compares the integer span count with the exact ratio; it is smaller only when the
            // width does not divide evenly, as with 5 against 5.33.
            if (spanCount < ((double) display.getWidth() / columnWidth)) {
                spanCount += 1;
            }
            // Recomputed so the spans fill the full width, up to integer rounding; on 1080x1920 it
            // stays 1080/3 = 360.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // layoutType is 1 by default, so the grid manager is used; any other value falls back
            // to a vertical list.
            switch (layoutType) {
                case 0 : layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 : layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default : layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, so thumbnail taps come back to
            // openPhoto.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing decoration is only added for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);

    }

    /**
     * Declared after onCreate but initialised at construction, before onCreate runs, so layoutType
     * is already 1 when the switch reads it.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Start a new activity to display the full screen image.
     */
    @Override
    public final void openPhoto(final int pos) {
        // The content screen is looked up by name at run time; if that class cannot be loaded the
        // exception is swallowed and nothing opens.
        String contentName = "com.mivorio.dev637672.app691307.Gallery110764_Content";

        try {
            Class<?> contentClass = Class.forName(contentName);
            Intent contentIntent = new Intent(this, contentClass);
            // If the content screen is already in the task, the screens above it are closed
            // instead of a second copy being stacked.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content screen receives the adapter position under this key.
            contentIntent.putExtra("index_position", pos);

            IntentLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException ex) {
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
    public final void loadAds() {
        super.loadAds();
        // Reloads the content-area banner into the same container that onCreate filled.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Static, so it holds no hidden reference to the activity; it gets the context, column size
     * and click target through its constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        private PhotoClickListener clickListener;
        /**
         * Names come from the thumbnail index array, which getPhotoPath does not use; both arrays
         * are read with the same adapter position, so they must list photos in the same order.
         */
        int filesArrayId = R.array.Gallery110764_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int columnSize;

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            if ((holder != null) && (holder.thumbnail != null)) {
                // Builds the asset-relative thumbnail path; getPhotoPath uses the same folder
                // prefix for full-size paths.
                String iconFile = "Gallery110764/gallery_691307_637672_110764/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, iconFile);
                // The view is tagged with its path before the cache lookup; a cached drawable
                // clears the tag, while a miss leaves the tag naming the image the task was
                // created for.
                holder.thumbnail.setTag(iconFile);
                // The cache either returns a drawable at once or receives the load task built for
                // this view and path.
                final BitmapDrawable drawable = imageCache.getDrawable(iconFile, task);
                if(drawable != null){
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(Context context, int columnSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The file list is read once here; getItemCount and binding both rely on it not
            // changing afterwards.
            photoFiles = resources.getStringArray(filesArrayId);
            this.columnSize = columnSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entry is inflated without attaching it, since the recycler view attaches the
            // item view itself.
            View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            ThumbnailHolder holder = new ThumbnailHolder(gridView, columnSize, clickListener);

            return holder;
        }

        public final static class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * gridWidth is the column width from onCreate, used for both sides so every thumbnail
             * is square.
             */
            public ThumbnailHolder(View itemView, int gridWidth, PhotoClickListener photoListener) {
                super(itemView);

                clickListener = photoListener;
                itemView.setOnClickListener(this);
                // The menu listener is only set when at least one entry could be added; with both
                // flags false a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, gridWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }

            }

            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time so it matches the item currently bound to
                    // this holder.
                    int itemPosition = getAdapterPosition();
                    clickListener.openPhoto(itemPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // This can be NO_POSITION if the holder is not bound. onContextItemSelected
                // treats an item id of NO_POSITION as not handled here.
                int itemPosition = getAdapterPosition();

                // Group 1 marks the wallpaper entry and group 3 the share entry, and the item id
                // carries the adapter position; onContextItemSelected decodes both from the chosen
                // item.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                    menu.add(1, itemPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if(shareEnabled)
                    menu.add(3, itemPosition, Menu.NONE, R.string.photo_context_menu_share);
            }

        }
    }

    PhotoAdapter photoAdapter;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids were set to adapter positions in onCreateContextMenu, so the id is the photo
        // position.
        int position = item.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position when the menu opened,
        // so the selection is handed to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1 :
                    if (wallpaperEnabled) {
                        // Stored before any request because the dialog listener and
                        // onRequestPermissionsResult read these fields later, not local values.
                        permissionRequestCode = WRITE_PERMISSION_REQUEST;
                        selectedPosition = position;
                        // Without write permission the copy into public pictures cannot run, so
                        // setWallpaper waits for the permission result.
                        if (ContextCompat.checkSelfPermission(Gallery110764.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery110764.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String message = getString(R.string.file_save_permission_request);

                                // Only the positive button requests permission; cancelling leaves
                                // the wallpaper unset with no further callback.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery110764.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // No button clicked
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(Gallery110764.this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(Gallery110764.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_PERMISSION_REQUEST);
                            }
                        } else {
                            // Permission is already held, so the wallpaper flow runs at once for
                            // the stored position.
                            setWallpaper(selectedPosition);
                        }
                    }
                    // Returns true even when the wallpaper flag is off, so this selection is never
                    // passed on.
                    return true;
                // No menu entry in this screen uses group 2; such an item is consumed without
                // action.
                case 2 :
                    break;
                case 3 :
                    if (shareEnabled)
                        sharePhoto(position);
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        // Reached after the group 2 and group 3 cases, marking the item as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Resumes the wallpaper flow for the position stored when the menu item was picked; a
            // denied or cancelled request does nothing.
            case WRITE_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Retrieves the path to the mapped photo relative to the assets directory.
     * @param position The position of the photo.
     * @return An asset relative path of the photo.
     */
    private String getPhotoPath(int position) {
        // Reads the full-size photo array, which differs from the thumbnail array the adapter uses
        // but is indexed by the same position.
        String[] files = getResources().getStringArray(R.array.Gallery110764_photo_files);
        String result = "";

        // An empty entry yields an empty result, which every caller here treats as no photo to
        // use.
        if (!"".equals(files[position])) {
            result = "Gallery110764/gallery_691307_637672_110764/" + files[position];
        }

        return result;
    }

    private void sharePhoto(int position) {
        // Construct an intent to share the selected photo
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed as JPEG whatever the asset's extension.
            intent.setType("image/jpeg");

            String path = getPhotoPath(position);
            if (!"".equals(path)) {
                // The photo is shared through a content URI of the app's asset provider with the
                // asset path appended, so nothing is copied to external storage first.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app691307.provider.FileAssetProvider/" + path));
                CharSequence title = getString(R.string.share_using);
                intent = Intent.createChooser(intent, title);
            } else {
                // An empty path drops the intent so nothing is started.
                intent = null;
            }
        }

        // Only start an activity if we were able to construct a valid intent
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // On API 9 and above, or where the helper reports "set as" support, the photo goes
            // through a chooser; otherwise the else branch writes the asset straight to the
            // wallpaper manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    String path = getPhotoPath(position);
                    if (!"".equals(path)) {
                        // The asset is copied to public storage first so that a media-store URI
                        // can be resolved for the chooser.
                        Uri uri = copyToPictures(position, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String absPath = file.getAbsolutePath();
                        ContentResolver cr = this.getContentResolver();
                        // Looks for an existing media-store row whose data column equals the
                        // copied file's absolute path.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { absPath }, null);
                        // An existing row gives a content URI built from its id; otherwise a row
                        // is inserted if the file exists on disk, and if neither holds the chooser
                        // is skipped.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                        }
                        // Closed once the URI is decided, including when the lookup found nothing
                        // and a row was inserted.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent( Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the chosen app read and write the media-store URI for this
                            // request.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity can take the chooser: the helper's
                                // fallback runs if it has one, else the asset is written directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    // No activity can handle the chooser, set the wallpaper directly
                                    try {
                                        if (!"".equals(path)) {
                                            // Set before writing so the wallpaper-changed
                                            // broadcast that follows setStream shows the success
                                            // toast.
                                            wallpaperPending = true;
                                            InputStream fis = this.getResources().getAssets().open(path);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(fis);
                                            } finally {
                                                fis.close();
                                            }
                                        }
                                    } catch (IOException e2) {
                                        // A failed open or write clears the flag so a later,
                                        // unrelated wallpaper change shows no toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e2) {

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    // Direct path for platforms without "set as" support; it streams the asset as
                    // is, without copying it to storage.
                    String path = getPhotoPath(position);
                    if (!"".equals(path)) {
                        wallpaperPending = true;
                        InputStream fis = this.getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(fis);
                        } finally {
                            // Closing in finally releases the asset stream whether setStream
                            // succeeds or throws.
                            fis.close();
                        }
                    }
                } catch (IOException e) {
                    // Failed to set the wallpaper for some reason
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private Uri copyToPictures(int position, boolean forWallpaper) {
        // Returns a file URI for the copy, or null when the position has no path; after a copy
        // failure the URI is still returned, but the partial file has been deleted.
        String inFilePath = getPhotoPath(position);
        String outFilePath = "";
        Uri uri = null;

        if (!"".equals(inFilePath)) {
            Uri inUri = Uri.parse(inFilePath);
            if (inUri != null) {
                String fileName = inUri.getLastPathSegment();
                // The extension keeps its leading dot; e.g. "sunset.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String picturesName = "Grim Reaper Wallpaper";

                // For wallpaper the base name is replaced with "wallpaper" and the original
                // extension kept, so "sunset.png" is saved as wallpaper.png, or wallpaper1.png if
                // that exists.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    // Other uses keep the asset's own file name; the "image" and ".jpg" default
                    // only applies when no name was found.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
                File outFile = null;
                File picturesDir = null;
                // API 8 and above use the public pictures directory; older versions build the same
                // location under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + picturesName);
                } else {
                    picturesDir = new File(
                            Environment.getExternalStorageDirectory() +  File.separator + "Pictures" +
                                    File.separator + picturesName);
                }

                // mkdirs also creates missing parents; its result is not checked, so a failure
                // only shows when the copy opens the output file.
                if (!(picturesDir.exists())) {
                    picturesDir.mkdirs();
                }
                outFilePath = picturesDir.getAbsolutePath();
                if (outFilePath != null) {
                    // Picks a free name in the folder so an earlier copy is never overwritten.
                    outFilePath = buildUniqueFileUri(outFilePath, fileName, fileExt);
                }
                if (outFilePath != null) {
                    uri = Uri.parse(outFilePath);
                    if (uri != null) {
                        outFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (outFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which takes the failure path below.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(inFilePath);
                        copyAssetToFile(afd, outFile);

                        // Asks the media scanner to index the new file so it can appear in the
                        // media store.
                        sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial output, so the file.exists check in setWallpaper
                        // then fails unless the media store already had a row.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Only a change started by a direct write here produces a toast, and clearing the flag
            // makes it show once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }

    private static String buildUniqueFileUri(String directory, String fileName, String fileExt) {
        String result = "";

        String searchName = fileName + fileExt;
        File file = new File(directory, searchName);
        for (int i = 1; file.exists(); i++) {
            searchName = fileName + i + fileExt;
            file = new File(directory, searchName);
        }

        result = "file://" + directory + File.separator + searchName;

        return result;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                os.write(buffer, 0, byteCount);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown so copyToPictures can delete the output and report failure.
            throw e;
        } finally {
            // Both streams are closed here whether or not the copy succeeded; the buffered output
            // writes its remaining bytes on close, so a close failure also counts as a failed
            // copy.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
