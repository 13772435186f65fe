/*
 * Builds one photo page from its argument bundle. The photo comes from ImageCache, either at once
 * or later through an ImageLoadTask keyed by the view's tag. showCaption stores the caption
 * panel's visibility back into the arguments, which lets that state survive recreation and reach a
 * view created after the call.
 */
package com.mivorio.dev637672.app691307;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, and a caption panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and onCreateView reads them back.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_SHOWN = "captionShown";

    /** Null in a page that the pager restored after recreation; it then takes the shared cache. */
    private ImageCache loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionShown, ImageCache loader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_SHOWN, captionShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        if (loader == null) {
            loader = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // As in the photo index, the tag names the asset the view still waits for.
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // On a cache hit the photo is shown now and the tag is cleared, so a load of this asset
        // still pending for this view will not set it again.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press opens the viewer's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // This runs after captionPanel is assigned; before that, showCaption would only store the
        // state and return.
        showCaption(args.getBoolean(CAPTION_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is set. A page without a view yet
     * keeps the state for when it has one.
     */
    public void showCaption(boolean visible, boolean animate) {
        // Requires arguments, which only newInstance sets. Writing them first keeps the state even
        // when there is no view.
        getArguments().putBoolean(CAPTION_SHOWN, visible);
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Cancelling also drops the previous fade's end action, so a hide in progress cannot set
        // GONE after a newer show.
        panel.animate().cancel();
        if (animate) {
            // The panel must be visible for a fade-in to be seen. On a fade-out it becomes GONE
            // only when the end action runs.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visibility);
                }
            });
        } else {
            // Alpha is set as well: a panel hidden this way sits at alpha 0, so a later animated
            // show fades from 0 to 1 instead of popping in.
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visibility);
        }
    }
}
