/*
 * ViewPager whose swiping can be turned off with setPagingEnabled. While disabled, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches, and they stay with its
 * children.
 */
package com.syvelor.memories.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes normally until told otherwise.
     */
    private boolean pagingEnabled=true;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled){
            return super.onTouchEvent(ev);
        }else {
            return false;
        }
    }

    public void setPagingEnabled(boolean isEnabled) {
        this.pagingEnabled = isEnabled;
    }

}
