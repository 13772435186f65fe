/*
 * Works in two phases. doInBackground opens and decodes the asset off the main thread; then
 * onPostExecute, on the main thread, caches the drawable and applies it only if the view's tag
 * still names this asset. Callers set that tag to the asset path before ImageCache.getDrawable
 * starts the task.
 */
package com.mivorio.dev637672.app691307;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset into the cache, then shows it on the view if the view's tag still names that
 * asset; a view rebound to another photo in the meantime is left alone.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        // Resources are taken now, on the calling thread, so the background phase never touches
        // the view.
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A failed open yields null, which onPostExecute skips, so nothing is cached and the
            // next bind tries again.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
        // Caching comes before this check, so even a stale load fills the cache. For example, a
        // view tagged for photo A is rebound to B; A's load still caches A, but the tag now names
        // B, so the view is left alone. Clearing the tag afterwards makes any further load for
        // this view miss.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
