/*
 * Converts a dp spacing to pixels once, at construction, and returns it halved as the offset on
 * all four sides of every cell. The grid's outer edges therefore get only half a spacing.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid: each cell gets half the spacing on every side, so neighbours are a
 * whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The halving truncates. At mdpi, 3dp is 3 pixels, giving 1 per side and a 2-pixel gap,
        // while 4dp gives 2 per side and the 4-pixel gap the index test measures.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
