/*
 * Provides two view animations: a spin of any view, and an animated resize of a RecyclerView
 * together with the square image in each visible row.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class ViewAnimations {

    public static void spinView(Context c, View v) {
        Animation rotate = AnimationUtils.loadAnimation(c, R.anim.rotate);
        rotate.setFillEnabled(true);
        // Fill-after holds the final rotation when the animation ends instead of snapping back.
        rotate.setFillAfter(true);
        rotate.setDuration(500);
        v.startAnimation(rotate);
    }

    /**
     * Scales from the current measured height: with height 400 and factor 0.5 the target is 200,
     * so at half time the height is 400 + (int)(-200 * 0.5) = 300. Every visible row must contain
     * a view with id image, which becomes a square with that side.
     */
    public static void resizeRecyclerView(final RecyclerView recyclerView, final float factor) {
        final int originalHeight = recyclerView.getMeasuredHeight();
        final int targetHeight = (int) (originalHeight * factor);
        final int difference = targetHeight - originalHeight;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int actualTransform = originalHeight + (int) (difference * interpolatedTime);

                recyclerView.getLayoutParams().height = actualTransform;
                recyclerView.requestLayout();

                for (int i=0; i< recyclerView.getChildCount(); i++) {
                    View item = recyclerView.getChildAt(i);
                    item = item.findViewById(R.id.image);
                    item.getLayoutParams().width = actualTransform;
                    item.getLayoutParams().height = actualTransform;
                    item.requestLayout();
                }

                // On the last frame, clearing recycled views and rebinding lets rows created later
                // take the new size.
                if (interpolatedTime == 1f) {
                    recyclerView.getRecycledViewPool().clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(500);
        recyclerView.startAnimation(a);
    }
}
