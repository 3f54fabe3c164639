/*
 * Hosts a FindBirdFragment under a visible title and passes it the launching intent's
 * "extra_show_header" flag, which defaults to true when absent.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;

public class FindBirdActivity extends CommonFragmentActivity{

    @Override
    protected String getTitleString() {
        return "查鸟";
    }

    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected BaseFragment buildFragment() {
        FindBirdFragment fragment = new FindBirdFragment();
        Bundle bundle = new Bundle();
        // The flag reaches the fragment under the same key it arrived with.
        bundle.putBoolean("extra_show_header", getIntent().getBooleanExtra("extra_show_header", true));
        fragment.setArguments(bundle);
        return fragment;
    }
}
