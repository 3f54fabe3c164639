/*
 * Shows article rows with the author's avatar, name, date, a follow toggle and an optional picture
 * count, on top of the content that EquipmentArticleAdapter already binds. Tapping the follow
 * label sends a follow request, and only after a success is the item's isFollow flipped and the
 * list redrawn. Tapping the avatar opens the author's profile.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;

import java.util.List;

public class ArticleAdapter extends EquipmentArticleAdapter {

    public ArticleAdapter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * The request goes through RetrofitUtil.hull with the activity. A failure only shows the
     * message and leaves isFollow unchanged.
     */
    protected void follow(final ArticleInfo info) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.authorid), activity)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        activity.showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        // The first hint's showMessage is shown only when the list is non-empty
                        // and the message is non-empty. Any other hints are ignored.
                        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                            activity.showMiddleToast(data.get(0).showMessage);
                        }
                        // Flips between 0 and 1 (0 becomes 1, 1 becomes 0). A value other than 0
                        // or 1 would leave the range, and the label check treats anything but 1 as
                        // not followed.
                        info.isFollow = 1 - info.isFollow;
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setViewContent(final CommonAdapter.CommonViewHolder viewHolder, final ArticleInfo item, int position) {
        super.setViewContent(viewHolder, item, position);
        viewHolder.setImageUrlWithSecondaryOptions(R.id.article_head, item.head);
        viewHolder.setText(R.id.article_name, item.author);
        viewHolder.setText(R.id.article_time, AppUtils.formatDayNullable(item.dateline));

        // The label and the selected state both come from isFollow == 1, so they always agree.
        viewHolder.setText(R.id.article_follow, item.isFollow == 1 ? "已关注" : "+关注");
        viewHolder.setSelected(R.id.article_follow, item.isFollow == 1);
        SpannableString ss = new SpannableString("共 " + item.picsum + " 张");
        // The prefix "共 " is two characters, so the number starts at index 2. Example: picsum 12
        // gives a 16dp span over [2, 4), covering only the digits.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 2, String.valueOf(item.picsum).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.setLinkText(R.id.article_img_count, ss);
        // The count is shown only when show_picsum is 1 and there is at least one picture.
        viewHolder.setVisibility(R.id.article_img_count, item.show_picsum == 1 && item.picsum > 0 ? View.VISIBLE : View.GONE);
        viewHolder.setOnClickListener(R.id.article_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(item);
            }
        });
        viewHolder.setOnClickListener(R.id.article_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUserProfile(mContext, item.authorid);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_article;
    }
}
