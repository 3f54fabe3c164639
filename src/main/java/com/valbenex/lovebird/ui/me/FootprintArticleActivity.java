/*
 * Opens FootprintArticleFragment on a screen with the title "日志" shown. It passes the intent's
 * extra_uid and extra_lid strings on as the fragment's arguments under the same keys.
 */
package com.valbenex.lovebird.ui.me;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.ui.CommonFragmentActivity;

public class FootprintArticleActivity extends CommonFragmentActivity {
    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "日志";
    }

    @Override
    protected BaseFragment buildFragment() {
        FootprintArticleFragment footprintArticleFragment = new FootprintArticleFragment();
        Bundle bundle = new Bundle();
        // If the intent lacks either extra, its value is stored as null.
        bundle.putString("extra_uid", getIntent().getStringExtra("extra_uid"));
        bundle.putString("extra_lid", getIntent().getStringExtra("extra_lid"));
        footprintArticleFragment.setArguments(bundle);
        return footprintArticleFragment;
    }
}
