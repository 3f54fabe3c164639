/*
 * Lists bird categories, showing each one's background image, its subject name and a one-character
 * prefix taken from the start of that name.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdSubjectInfo;

public class BirdSubjectAdapter extends CommonAdapter<BirdSubjectInfo> {

    public BirdSubjectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdSubjectInfo item, int position) {
        viewHolder.setImageUrl(R.id.bird_class_img, item.nameBgImg);
        viewHolder.setText(R.id.bird_class_name, item.subject);
        // The prefix is the first character of subject, or an empty string when subject is null or
        // empty, so that substring never runs on a missing or empty name.
        viewHolder.setText(R.id.bird_class_name_prefix, item.subject == null || item.subject.length() == 0 ? "" : item.subject.substring(0, 1));
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_class;
    }
}
