package com.syvelor.memories.Utilities;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class ViewUtils {
    /**
     * Makes every tab clickable or not. The tab views are the children of the strip that is the
     * first child of the TabLayout.
     */
    public static void setTabsEnabled(TabLayout tabLayout, boolean enabled) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(enabled);
        }
    }
}
