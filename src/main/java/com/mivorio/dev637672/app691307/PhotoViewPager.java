/*
 * A ViewPager with both standard constructors, so it can be created in code or inflated from XML.
 * It carries one package-visible view field for the photo viewer.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the viewer whenever a page is selected. */
    View pendingView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
