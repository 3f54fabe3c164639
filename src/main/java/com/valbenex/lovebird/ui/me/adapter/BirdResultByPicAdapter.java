/*
 * Backs the list that shows the result of identifying a bird from a picture, and also shows a
 * single placeholder row for the states around that lookup. The status field of each item chooses
 * its view: 0 is a real match drawn with the result layout, and any other value uses one shared
 * placeholder layout. setInitialState, setLoading and setEmpty each replace the whole list with
 * one item whose status is 1, 2 or 3. setViewContent then turns that placeholder into a slogan, a
 * spinning indicator with a waiting message, or a no-bird-found message.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdSearchByPicInfo;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BirdResultByPicAdapter extends CommonAdapter<BirdSearchByPicInfo> {
    // 0 - content
    // 1 - initial state
    // 2 - loading state
    // 3 - empty state

    public BirdResultByPicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Content rows and placeholder rows use different layouts, so they must be kept as
        // separate view types and their views are never reused for each other.
        BirdSearchByPicInfo data = getItem(position);

        if (data.status == 0)
            return 0;
        return 1;
    }

    @Override
    public int getLayoutId(int position) {
        BirdSearchByPicInfo data = getItem(position);
        // This must agree with getItemViewType: status 0 gives the result layout, and every other
        // status gives the placeholder layout.
        if (data.status == 0)
            return R.layout.item_bird_result_by_pic;
        return R.layout.item_bird_result_by_pic_empty;
    }

    /**
     * Swaps in one status 3 item so the list shows only the no-bird-detected message.
     */
    public void setEmpty() {
        List<BirdSearchByPicInfo> list = new ArrayList<>();
        BirdSearchByPicInfo info = new BirdSearchByPicInfo();
        info.status = 3;
        list.add(info);
        setDatas(list);
    }

    /**
     * Swaps in one status 1 item so the list shows only the introductory slogan.
     */
    public void setInitialState() {
        List<BirdSearchByPicInfo> list = new ArrayList<>();
        BirdSearchByPicInfo info = new BirdSearchByPicInfo();
        info.status = 1;
        list.add(info);
        setDatas(list);
    }

    /**
     * Swaps in one status 2 item so the list shows only the spinner and the waiting text.
     */
    public void setLoading() {
        List<BirdSearchByPicInfo> list = new ArrayList<>();
        BirdSearchByPicInfo info = new BirdSearchByPicInfo();
        info.status = 2;
        list.add(info);
        setDatas(list);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdSearchByPicInfo item, final int position) {
        if (item.status == 0) {
            viewHolder.setImageUrl(R.id.item_bird_img, item.imgUrl);
            viewHolder.setText(R.id.item_bird_name, item.name);
            viewHolder.setText(R.id.item_bird_name_la, item.name_la);
            // score is put into the text view as the item gives it, with no formatting here.
            viewHolder.setText(R.id.item_bird_confidence, item.score);
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a match opens the bird detail screen with its csp_code under the key
                    // "bird_code".
                    mContext.startActivity(new Intent(mContext, BirdDetailActivity.class).putExtra("bird_code", item.csp_code));
                }
            });
        } else {
            AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) viewHolder.findView(R.id.bird_result_empty_loading);
            // Status 2, and any other nonzero status that is not 1 or 3, falls into the default
            // branch and shows the loading state.
            switch (item.status) {
                case 1:
                    indicatorView.hide();
                    ((TextView) viewHolder.findView(R.id.bird_result_empty_tv))
                            .setText(Html.fromHtml(mContext.getString(R.string.bird_result_by_pic_slogan)));
                    break;
                default:
                    indicatorView.show();
                    // The visibility is also set directly, because this placeholder view may have
                    // been hidden earlier when it showed status 1 or 3.
                    indicatorView.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.bird_result_empty_tv, "正在识别，请稍等……");
                    break;
                case 3:
                    indicatorView.hide();
                    ((TextView) viewHolder.findView(R.id.bird_result_empty_tv)).setText("抱歉！未检测到鸟类\n\n请上传包含鸟类的清晰图片");
                    break;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, content and placeholder, matching the two values getItemViewType can return.
        return 2;
    }
}
