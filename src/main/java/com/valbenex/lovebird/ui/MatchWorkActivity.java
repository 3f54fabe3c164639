/*
 * Hosts a single CommunityWorkFragment, titled "佳作", for the match id from the launching intent.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;

public class MatchWorkActivity extends CommonFragmentActivity {

    @Override
    protected BaseFragment buildFragment() {
        Bundle data = new Bundle();
        data.putString("extra_match_id", getIntent().getStringExtra("extra_match_id"));
        // Stored as a String, so reading it back with getInt would not find it.
        data.putString("extra_type", "100");

        CommunityWorkFragment communityWorkFragment = new CommunityWorkFragment();
        communityWorkFragment.setArguments(data);
        return communityWorkFragment;
    }

    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "佳作";
    }

}
