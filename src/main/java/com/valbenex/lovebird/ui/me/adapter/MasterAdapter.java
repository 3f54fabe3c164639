/*
 * Binds MasterInfo items into R.layout.item_master rows through the CommonAdapter view holder:
 * avatar, name, title, work image, a VIP badge and a follow button. Taps on the follow button go
 * to the listener passed to setUpListener. Taps on the avatar or the work image open the profile
 * for item.msaterid through AppUtils.openUserProfile.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.MasterInfo;

public class MasterAdapter extends CommonAdapter<MasterInfo> {

    /**
     * Stays null until setUpListener is called, and while it is null follow taps are ignored.
     */
    private OnMasterActionClickListener followListener;

    public MasterAdapter(Context mContext) {
        super(mContext);
    }

    public void setUpListener(OnMasterActionClickListener listener) {
        this.followListener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_master;
    }

    @Override
    public void setViewContent(CommonAdapter.CommonViewHolder viewHolder, final MasterInfo item, int position) {
        viewHolder.setImageUrlWithSecondaryOptions(R.id.master_head, item.head);
        viewHolder.setText(R.id.master_name, item.master);
        viewHolder.setText(R.id.master_title, item.title);
        viewHolder.setImageUrl(R.id.master_work_iv, item.imgUrl);
        // Only isVIP == 1 shows the badge; any other value, such as 0 or 2, uses GONE, so the
        // badge gives up its space in the layout instead of leaving a gap.
        viewHolder.setVisibility(R.id.master_label_iv, item.isVIP == 1 ? View.VISIBLE : View.GONE);
        // The text and the selected state both key on isFollow == 1, so they stay in step. Nothing
        // here changes isFollow, so the label only flips after the item is changed and the row is
        // bound again.
        viewHolder.setText(R.id.master_follow, item.isFollow == 1 ? "已关注" : "+关注");
        viewHolder.setSelected(R.id.master_follow, item.isFollow == 1);
        viewHolder.setOnClickListener(R.id.master_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    followListener.onClick(item);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.master_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUserProfile(mContext, item.msaterid);
            }
        });
        viewHolder.setOnClickListener(R.id.master_work_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUserProfile(mContext, item.msaterid);
            }
        });
    }

    public interface OnMasterActionClickListener {
        void onClick(MasterInfo info);
    }
}
