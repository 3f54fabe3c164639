/*
 * Hosts a TravelListFragment in a screen whose title is shown and set to the text "活动".
 */
package com.valbenex.lovebird.ui;

import com.valbenex.common.base.BaseFragment;

public class TravelListActivity extends CommonFragmentActivity {
    @Override
    protected BaseFragment buildFragment() {
        return new TravelListFragment();
    }

    @Override
    protected String getTitleString() {
        return "活动";
    }

    @Override
    protected boolean showTitle() {
        return true;
    }
}
