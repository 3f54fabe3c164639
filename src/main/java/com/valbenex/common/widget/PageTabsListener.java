package com.valbenex.common.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Selects the tab of the page a pager shows, so that a swiped page moves the highlight as a tapped
 * tab does. The tabs are given in page order; a null tab stands for a page without one.
 */
public class PageTabsListener extends ViewPager.SimpleOnPageChangeListener {

    private final View[] tabs;

    public PageTabsListener(View... tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == position);
            }
        }
    }
}
