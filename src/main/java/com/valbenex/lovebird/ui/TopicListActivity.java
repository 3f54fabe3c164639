/*
 * Hosts a TopicListFragment titled "话题广场" through CommonFragmentActivity's fragment, title and
 * show-title hooks, with the title shown.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.common.base.BaseFragment;

public class TopicListActivity extends CommonFragmentActivity {
    @Override
    protected BaseFragment buildFragment() {
        return new TopicListFragment();
    }

    @Override
    protected String getTitleString() {
        return "话题广场";
    }

    @Override
    protected boolean showTitle() {
        return true;
    }
}
