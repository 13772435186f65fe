/*
 * Grid layout manager that, on tablets, raises the requested column count so each column comes out
 * close to the width one column would have if the screen were split into the requested count. The
 * field spanCount keeps the count last given to setSpanCount, while the superclass holds the count
 * actually used. Attaching to a RecyclerView recomputes the count, and while the view still has
 * zero width the work is deferred to a one-shot global layout listener.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int spanCount;

	/**
	 * Held weakly and reset to an empty reference on detach, so the manager never keeps a detached
	 * view alive; calculateSpanCount then just returns its argument.
	 */
	protected WeakReference<RecyclerView> recyclerView;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);

		this.recyclerView = new WeakReference<RecyclerView>(null);
	}

	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);

		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);

		this.recyclerView = new WeakReference<RecyclerView>(view);

		// Calls super.setSpanCount so the computed count is applied without overwriting the
		// requested count kept in the field.
		super.setSpanCount(calculateSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view,
			RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerView = new WeakReference<RecyclerView>(null);
	}

	protected final int calculateSpanCount(int spanCount) {

		RecyclerView view = recyclerView.get();

		if (view == null) {
			return spanCount;
		}

		if (view.getWidth() == 0) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new SpanCountLayoutListener(view));
			return spanCount;
		}

		Context context = view.getContext();

		int width = 0;

		if (DisplayUtils.isTablet(context)) {
			// Calculate how many columns
			width = view.getWidth();
			int screenWidth = DisplayUtils.getScreenWidth(context);

			int closestDx = Integer.MAX_VALUE;
			int closestSpanCount = spanCount;
			int previousDx = Integer.MAX_VALUE;
			int thumbWidth;
			// Tries spanCount to spanCount+8 columns and stops once the gap to the target width
			// starts growing; for example spanCount 3, screen width 1200 (target 400) and view
			// width 2000 give gaps 266, 100, 0, 67, so the result is 5 columns.
			for (int i = 0; i < 9; i++) {
				thumbWidth = width / (spanCount + i);

				int dx = Math.abs(thumbWidth - screenWidth / spanCount);

				if (dx < closestDx) {
					closestDx = dx;
					closestSpanCount = spanCount + i;
				} else if (dx > previousDx) {
					break;
				}
				previousDx = dx;
			}

			spanCount = closestSpanCount;
		} else {
			width = view.getWidth();
		}

		return spanCount;
	}

	final protected class SpanCountLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView view;

		public SpanCountLayoutListener(RecyclerView view) {
			this.view = view;
		}

		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
		}
	}
}
