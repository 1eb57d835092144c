/*
 * Image view that, on each click, flips the static ShowFullScreenActivity.fullScreen flag and
 * calls applyFullScreen with the inflating context, so tapping the image toggles full-screen mode.
 */
package com.syvelor.memories.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvelor.memories.Activities.ShowFullScreenActivity;

public class MyImageView extends AppCompatImageView {

    private Context context;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipped before the call so that applyFullScreen acts on the new value.
                ShowFullScreenActivity.fullScreen=!ShowFullScreenActivity.fullScreen;
                ShowFullScreenActivity.applyFullScreen(MyImageView.this.context, true);
            }
        });
    }

}
