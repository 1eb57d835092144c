/*
 * ImageView that passes its width spec as both measure specs, so it comes out square and as wide
 * as the parent allows: an exact width of 300 pixels yields a 300 by 300 cell whatever height was
 * offered.
 */
package com.syvelor.memories.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewCell extends ImageView {

    public SquareImageViewCell(Context context) {
        super(context);
    }

    public SquareImageViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec used for both dimensions to keep the cell square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
