/*
 * Sets up photo grids and lists: it builds layout managers, resizes grid columns to fit 72 dp
 * thumbnails on every layout pass, and ties a floating button to scrolling back to the top.
 * attachScrollToTop and updateSpanCount cast the layout manager to GridLayoutManager, so the view
 * must use one. dpToPixels needs an Activity as its context.
 */
package com.syvelor.memories.Utilities;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecyclerViewHelper {
    /**
     * Sets the column count for new grids only; updateSpanCount changes the manager, not this
     * field.
     */
    public static int spanCount = 5;

    private static float dpToPixels(Context context, int dimensionInDp) {
        // Density is read from the window's display; the cast throws if the context is not an
        // Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return dimensionInDp * metrics.density;
    }

    public static GridLayoutManager createGridLayoutManager(Context context) {
        return new GridLayoutManager(context, spanCount);
    }

    public static void attachScrollToTop(final RecyclerView recyclerView, final FloatingActionButton button) {
		if (button == null || recyclerView == null) return;

		// Stays hidden until a scroll stops away from the top.
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				recyclerView.smoothScrollToPosition(0);
				// Hidden right away on click, rather than when the scroll reaches position 0.
				button.setVisibility(View.GONE);
			}
		});
    	recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility changes only when the list comes to rest; during a fling it keeps its
                // last state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int index = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int count = ((GridLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                    if (index != 0) {
                        // With one item or none, the button keeps whatever visibility it had.
                        if (count <= 1) {
                            return;
                        }
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public static LinearLayoutManager createLinearLayoutManager(Context context, int scrollDirection) {
        // false keeps the normal, non-reversed item order.
        return new LinearLayoutManager(context, scrollDirection, false);
    }

    private static void updateSpanCount(Context context, RecyclerView recyclerView) {
        int width = recyclerView.getWidth();
        float thumbWidthPx = dpToPixels(context, 72);
        // Example: a width of 1080 px at density 3 makes 72 dp = 216 px, giving 5 columns. Before
        // layout the width is 0, which still gives 1 column.
        int spanCount = Math.max(1, (int) Math.floor(width / thumbWidthPx));

        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
    }

    /**
     * Recalculates the span count of the grid whenever the layout of the view changes.
     */
    public static void setupAutoSpan(final Context context, final RecyclerView photos) {
        ViewTreeObserver observer = photos.getViewTreeObserver();
        // Each call adds a listener that is never removed. It runs on every layout pass of the
        // view tree, so the span count follows rotations and resizes.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSpanCount(context, photos);
            }
        });
    }
}
