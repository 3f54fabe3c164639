/*
 * Activity that shows a title and hosts a MatchDetailWorkFragment. buildFragment copies the
 * extra_type and extra_uid strings from the launching intent into a new Bundle and sets that
 * Bundle as the fragment's arguments.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;

public class WorkFilterActivity extends CommonFragmentActivity {

    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected BaseFragment buildFragment() {
        MatchDetailWorkFragment matchDetailWorkFragment = new MatchDetailWorkFragment();
        Bundle data = new Bundle();
        data.putString("extra_type", getIntent().getStringExtra("extra_type"));
        data.putString("extra_uid", getIntent().getStringExtra("extra_uid"));
        matchDetailWorkFragment.setArguments(data);
        return matchDetailWorkFragment;
    }

    @Override
    protected String getTitleString() {
        return "精华作品";
    }
}
