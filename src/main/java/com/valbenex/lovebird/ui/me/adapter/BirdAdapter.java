/*
 * Shows birds as rows with an image, a name and an optional author line. Tapping a row opens
 * BirdDetailActivity for that bird's csp_code.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.BirdDetailActivity;

public class BirdAdapter extends CommonAdapter<BirdInfo> {

    private int smallPadding;
    private int bigPadding;

    public BirdAdapter(Context mContext) {
        super(mContext);
        smallPadding = AppUtils.dpToPx(mContext, 5f);
        bigPadding = AppUtils.dpToPx(mContext, 10f);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdInfo item, int position) {
        viewHolder.setImageUrl(R.id.item_bird_img, item.img);
        viewHolder.setText(R.id.item_bird_name, item.name);
        viewHolder.setText(R.id.item_bird_author, "作者：" + item.author);
        // The author text is always set, but the line is hidden when author is null or empty, so
        // the prefix never shows alone.
        viewHolder.setVisibility(R.id.item_bird_author, TextUtils.isEmpty(item.author) ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row opens the bird it currently
        // shows.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BirdDetailActivity reads the code under the "bird_code" key.
                mContext.startActivity(new Intent(mContext, BirdDetailActivity.class)
                        .putExtra("bird_code", item.csp_code)
                );
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird;
    }
}
