/*
 * Opens FootprintFragment on a screen with the title "足迹" shown. The four extras of the launching
 * intent are copied under the same keys into the fragment's arguments.
 */
package com.valbenex.lovebird.ui.me;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.ui.CommonFragmentActivity;

public class FootprintActivity extends CommonFragmentActivity {
    @Override
    protected boolean showTitle() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return "足迹";
    }

    @Override
    protected BaseFragment buildFragment() {
        FootprintFragment footprintFragment = new FootprintFragment();
        Bundle bundle = new Bundle();
        // An extra missing from the intent arrives as null and is stored as a null string under
        // its key.
        bundle.putString("extra_uid", getIntent().getStringExtra("extra_uid"));
        bundle.putString("extra_name", getIntent().getStringExtra("extra_name"));
        bundle.putString("extra_level", getIntent().getStringExtra("extra_level"));
        bundle.putString("extra_head", getIntent().getStringExtra("extra_head"));
        footprintFragment.setArguments(bundle);
        return footprintFragment;
    }
}
