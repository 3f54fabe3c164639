/*
 * Hosts a BirdRecordFragment under the shown title "观察记录", copying three string extras from the
 * launching intent into the fragment's arguments under the same keys.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;

public class BirdRecordActivity extends CommonFragmentActivity {

  @Override protected BaseFragment buildFragment() {
    BirdRecordFragment fragment = new BirdRecordFragment();
    Bundle bundle = new Bundle();
    // getStringExtra returns null for an absent extra, so the fragment then receives null for that
    // key.
    bundle.putString("extra_csp_code", getIntent().getStringExtra("extra_csp_code"));
    bundle.putString("extra_is_own", getIntent().getStringExtra("extra_is_own"));
    bundle.putString("extra_uid", getIntent().getStringExtra("extra_uid"));
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected boolean showTitle() {
    return true;
  }

  @Override protected String getTitleString() {
    return "观察记录";
  }
}
