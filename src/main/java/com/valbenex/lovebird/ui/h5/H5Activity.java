/*
 * Activity without a title whose buildFragment returns an H5Fragment built from the Bundle stored
 * under the launching intent's "extras" key.
 */
package com.valbenex.lovebird.ui.h5;

import com.valbenex.common.H5Fragment;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.ui.CommonFragmentActivity;

public class H5Activity extends CommonFragmentActivity {

    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    protected BaseFragment buildFragment() {
        return H5Fragment.newInstance(getIntent().getBundleExtra("extras"));
    }
}
