/*
 * Reuses the friends article list unchanged, except that showTime always returns true.
 */
package com.valbenex.lovebird.ui.me.adapter;

import com.valbenex.common.base.BaseActivity;

public class TimeArticleAdapter extends FriendsArticleAdapter {

    public TimeArticleAdapter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    public boolean showTime() {
        return true;
    }
}
