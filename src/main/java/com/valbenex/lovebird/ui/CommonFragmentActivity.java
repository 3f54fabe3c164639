package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.R;

/**
 * Screen that hosts a single fragment under the shared title bar.
 */
public abstract class CommonFragmentActivity extends BaseActivity {

    protected abstract BaseFragment buildFragment();

    protected boolean showTitle() {
        return true;
    }

    protected String getTitleString() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (showTitle()) {
            setActivityTitle(getTitleString());
        } else {
            hideTitleBar();
        }
        // After a re-creation the manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, buildFragment()).commit();
        }
    }
}
