/*
 * Lists saved drafts, each with an image, a title and a day-formatted time, and with delete,
 * publish and edit buttons. Delete and publish are handed to listeners that the host registers.
 * Edit starts ArticleEditPicActivity directly with the draft's tid as "article_id". Each button's
 * handler captures the DraftInfo of its own row.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.DraftInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;

public class DraftAdapter extends CommonAdapter<DraftInfo> {

    public interface OnDeleteListener {
        public void onDelete(DraftInfo item);
    }
    /**
     * Optional listener. When it is unset, taps on the delete button do nothing.
     */
    private OnDeleteListener onDeleteListener;

    public interface OnPublishClickListener {
        public void onPublishClick(DraftInfo item);
    }

    /**
     * Optional in the same way. A publish tap with no listener is ignored.
     */
    private OnPublishClickListener onPublishClickListener;

    public DraftAdapter(Context mContext) {
        super(mContext);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnPublishClickListener(OnPublishClickListener listener) {
        onPublishClickListener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_draft;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final DraftInfo item, final int position) {
        viewHolder.setImageUrl(R.id.item_post_image_iv, item.imgUrl);
        viewHolder.setText(R.id.item_post_text, item.title);
        viewHolder.setText(R.id.item_post_time, AppUtils.formatDayString(item.dateline));

        viewHolder.setOnClickListener(R.id.item_post_delete_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(item);
                }
            }
        });

        viewHolder.setOnClickListener(R.id.item_post_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPublishClickListener != null) {
                    onPublishClickListener.onPublishClick(item);
                }
            }
        });

        viewHolder.setOnClickListener(R.id.item_post_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到编辑页
                mContext.startActivity(new Intent(mContext, ArticleEditPicActivity.class)
                    .putExtra("article_id", item.tid));
            }
        });
    }

}
