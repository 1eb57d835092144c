/*
 * Google Maps MapView that clips its child views to a rectangle with 50-pixel rounded corners.
 * onLayout keeps the bounds rectangle equal to the view's size, and dispatchDraw builds the clip
 * path from it on every call.
 */
package com.syvelor.memories.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class RoundedCornerMapView extends MapView {

    RectF bounds = new RectF();

    private int cornerRadiusX = 50;
    private int cornerRadiusY = 50;

    public RoundedCornerMapView(Context context) {
        super(context);
    }

    public RoundedCornerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clip the map's children to a rounded rectangle
        final Path clip = new Path();
        // The save count lets restoreToCount undo the clip after the children draw, so later
        // drawing on this canvas is not clipped.
        final int saveCount = canvas.save();
        clip.addRoundRect(
                bounds,
                cornerRadiusX, cornerRadiusY,
                Path.Direction.CW);

        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set after every layout so the clip follows size changes; it starts at 0,0 because the
        // canvas here uses the view's local coordinates.
        bounds.set(0, 0, getWidth(), getHeight());
    }

}
