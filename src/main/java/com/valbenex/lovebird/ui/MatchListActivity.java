/*
 * Hosts a MatchListFragment inside CommonFragmentActivity, turning the title bar on and supplying
 * its fixed title text.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.common.base.BaseFragment;

public class MatchListActivity extends CommonFragmentActivity {
    @Override
    protected BaseFragment buildFragment() {
        return new MatchListFragment();
    }

    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "大赛";
    }

}
