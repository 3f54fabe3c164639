/*
 * Lists trips with the leader's avatar, name and badge, a picture, title, price and date, plus a
 * follow button. The button's label and enabled state come from isFollow. A tap on the button is
 * passed, with the whole TravelInfo, to the listener set through setFollowListener. The picture's
 * height is scaled from its pixel size to the screen width, or restored to the layout's height
 * when that size is missing.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TravelInfo;

public class TravelAdapter extends CommonAdapter<TravelInfo> {

    /**
     * Called with the tapped row's item; taps are dropped while it is null.
     */
    private OnTravelActionClickListener followListener;

    public TravelAdapter(Context mContext) {
        super(mContext);
    }

    public void setFollowListener(OnTravelActionClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final TravelInfo item, int position) {
        holder.setImageUrlWithSecondaryOptions(R.id.travel_head, item.head);
        holder.setText(R.id.travel_name, item.leader);
        holder.setImageUrl(R.id.travel_icon, item.leaderGroupIcon);
        holder.setText(R.id.travel_follow, item.isFollow == 1 ? "已关注" : "关注");
        // Disabled once the trip is followed (isFollow is 1), so the follow listener is reached
        // only from rows not yet followed.
        holder.setEnabled(R.id.travel_follow, item.isFollow != 1);
        holder.setImageUrl(R.id.travel_img, item.imgUrl);
        holder.setText(R.id.travel_title, item.subject);
        holder.setText(R.id.travel_price, item.cost + "");
        holder.setText(R.id.travel_date, "活动日期：" + item.travelDate);

        ImageView imageView = (ImageView) holder.findView(R.id.travel_img);
        // The layout's own height is kept on the view so rows without size data can restore it.
        if (imageView.getTag(R.id.travel_img) == null) {
            // Recorded only on the first bind, before any scaling, since a recycled view may
            // already hold another trip's height.
            imageView.setTag(R.id.travel_img, imageView.getLayoutParams().height);
        }
        if (item.imgWidth > 0 && item.imgHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Multiplies before dividing: a 1200x900 picture on a 1080-pixel screen gets
            // 1080*900/1200 = 810. The picture's parent must be a LinearLayout for this cast.
            layoutParams.height = AppUtils.getScreenWidth(mContext) * item.imgHeight / item.imgWidth;
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (Integer) imageView.getTag(R.id.travel_img);
            imageView.setLayoutParams(layoutParams);
        }

        holder.setOnClickListener(R.id.travel_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    followListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_travel;
    }

    public interface OnTravelActionClickListener {
        void onClick(TravelInfo item);
    }
}
