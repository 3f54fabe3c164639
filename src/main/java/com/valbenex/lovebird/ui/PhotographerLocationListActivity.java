/*
 * Gives CommonFragmentActivity a PhotographerLocationListFragment to show, turns the title bar on
 * and supplies its fixed title text.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.common.base.BaseFragment;

/**
 * Nearby photographing spots: hosts PhotographerLocationListFragment.
 */
public class PhotographerLocationListActivity extends CommonFragmentActivity {

    @Override
    protected BaseFragment buildFragment() {
        return new PhotographerLocationListFragment();
    }

    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "附近拍鸟点";
    }
}
