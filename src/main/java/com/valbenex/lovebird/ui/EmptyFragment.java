/*
 * A fragment whose content-view hook returns null instead of inflating a layout.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbenex.common.base.BaseFragment;

public class EmptyFragment  extends BaseFragment{

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
