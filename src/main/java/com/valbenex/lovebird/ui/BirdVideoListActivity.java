/*
 * Hosts a titled video list fragment, passing along the code extra from its own intent.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import com.valbenex.common.base.BaseFragment;

public class BirdVideoListActivity extends CommonFragmentActivity {
	@Override
	protected BaseFragment buildFragment() {
		BirdVideoListFragment fragment = new BirdVideoListFragment();
		Bundle bundle = new Bundle();
		// Copied through as-is; when the intent lacks the extra, the fragment receives null.
		bundle.putString("extra_csp_code", getIntent().getStringExtra("extra_csp_code"));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected String getTitleString() {
		return "视频";
	}

	@Override
	protected boolean showTitle() {
		return true;
	}
}
