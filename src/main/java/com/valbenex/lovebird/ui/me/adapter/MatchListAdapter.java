package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.ui.MatchDetailActivity;

public class MatchListAdapter extends CommonAdapter<MatchListInfo> {

    private int imgWidth;

    public MatchListAdapter(Context mContext) {
        super(mContext);
        // Computed once at construction: screen width minus 30dp. For example, a 1080px screen at
        // 3x density gives 1080 - 90 = 990px.
        imgWidth = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 30.0f);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_match_list;
    }

    @Override
    public void setViewContent(CommonAdapter.CommonViewHolder viewHolder, final MatchListInfo item, int position) {
        viewHolder.setText(R.id.item_match_title, item.title);
        // articleNum is formatted into the string resource, and the result is parsed as HTML.
        viewHolder.setLinkText(R.id.item_match_work_count, Html.fromHtml(mContext.getString(R.string.match_work_count, item.articleNum)));
        viewHolder.setImageUrl(R.id.item_match_img, item.imgUrl);
        ImageView iv = (ImageView) viewHolder.findView(R.id.item_match_img);
        // The layout's own height is kept on the view so rows without size data can restore it.
        if (iv.getTag(R.id.item_match_img) == null) {
            iv.setTag(R.id.item_match_img, iv.getLayoutParams().height);
        }
        // Scale the image height to keep its aspect ratio at the item width
        if (item.imgWidth > 0 && item.imgHeight > 0) {
            // This cast requires the image's parent in item_match_list to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Integer math, truncating. For example, 990 * 600 / 800 = 742px. Zero or negative
            // sizes skip this block and get the layout's height back.
            lp.height = imgWidth * item.imgHeight / item.imgWidth;
            iv.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.height = (Integer) iv.getTag(R.id.item_match_img);
            iv.setLayoutParams(lp);
        }
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MatchDetailActivity.class)
                        .putExtra("extra_match_id", item.matchid));
            }
        });
    }
}
