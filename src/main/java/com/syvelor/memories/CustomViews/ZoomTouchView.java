/*
 * Zoomable ImageViewTouch whose confirmed single tap flips the static
 * ShowFullScreenActivity.fullScreen flag and applies it with the stored context; its other
 * gestures come from the inherited GestureListener.
 */
package com.syvelor.memories.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syvelor.memories.Activities.ShowFullScreenActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ZoomTouchView extends ImageViewTouch {

    private Context context;

    public ZoomTouchView(Context context, AttributeSet attr){
        super(context, attr);
        this.context=context;
    }

    @Override
    protected GestureDetector.OnGestureListener getGestureListener() {
        // A new SingleTapListener replaces the default listener; because it extends
        // GestureListener, the library's other gesture callbacks are kept.
        return new SingleTapListener();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    class SingleTapListener extends GestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed runs only once a double tap is ruled out, so a double-tap zoom
            // does not also toggle full screen.
            ShowFullScreenActivity.fullScreen=!ShowFullScreenActivity.fullScreen;
            ShowFullScreenActivity.applyFullScreen(context, true);
            return super.onSingleTapConfirmed(e);
        }
    }
}
