// Stand-in for Android-SpinKit's SpinKitView: a plain indeterminate (spinning) ProgressBar.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        // Tints the platform spinner, whereas SpinKit gives the colour to its own animated sprite.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
