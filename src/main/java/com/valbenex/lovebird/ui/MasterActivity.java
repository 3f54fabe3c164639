/*
 * Supplies a new MasterFragment to the shared fragment-hosting base activity, and turns on its
 * title bar with a fixed title.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.common.base.BaseFragment;

/**
 *  人物
 */
public class MasterActivity extends CommonFragmentActivity {

   @Override
   protected BaseFragment buildFragment() {
      return new MasterFragment();
   }

   @Override
   protected boolean showTitle() {
      return true;
   }

   @Override
   protected String getTitleString() {
      return "人物";
   }
}
