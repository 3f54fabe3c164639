/*
 * Binds a list of bird observation entries into a RecyclerView whose rows alternate between a left
 * and a right layout by position. Each row shows the bird image, name, formatted date and
 * location. Tapping the row opens BirdRecordActivity for the entry's csp_code. Tapping an empty
 * location opens ArticleEditPicActivity, but only when the entry has an editTid and the list
 * belongs to the current user. The uid given at construction drives every ownership check through
 * AppUtils.isCurrentUser: the placeholder text, the click guard and the extras passed on.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ObserverBirdInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.BirdRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ObserverBirdAdapter extends BaseRecyclerAdapter<ObserverBirdInfo> {

    /**
     * Used both to inflate rows and to start activities, so it must stay valid while the list is
     * shown.
     */
    BaseActivity ctx;
    private String uid;

    public ObserverBirdAdapter(BaseActivity mContext, String uid) {
        ctx = mContext;
        this.uid = uid;
    }

    @Override
    public int getType(int position) {
        // The layout resource id doubles as the view type, and onCreate inflates it directly. For
        // example, positions 0 and 2 get the left layout and position 1 gets the right one.
        if (position % 2 == 0){
            return R.layout.item_bird_list_left;
        } else{
            return R.layout.item_bird_list_right;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int type) {
        // Passing false inflates the row without attaching it, because RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(ctx).inflate(type, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.head = view.findViewById(R.id.bird_head);
        holder.name = view.findViewById(R.id.bird_name);
        holder.date = view.findViewById(R.id.bird_date);
        holder.birdLL = view.findViewById(R.id.bird_ll);
        holder.locationTV = view.findViewById(R.id.bird_location);
        holder.topLine = view.findViewById(R.id.bird_center_top_line);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, final ObserverBirdInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Surrounding whitespace is trimmed from the image URL. A null URL is passed through as
        // null so that trim is never called on it.
        ImageLoader.getInstance().displayImage(data.bird_head == null ? null : data.bird_head.trim(), holder.head, ImageOptions.defaultOptions);
        holder.name.setText(data.name);
        holder.date.setText(AppUtils.formatDayString(data.dateline));

        // A stored point is shown as it is. With no point, the user's own list shows a prompt to
        // add a location, and any other user's list shows empty text.
        holder.locationTV.setText(TextUtils.isEmpty(data.point) ? (AppUtils.isCurrentUser(uid) ?"点击添加位置……" : "") : data.point);

        holder.birdLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "extra_is_own" is "1" for the current user's own list and a null string extra
                // otherwise.
                ctx.startActivity(new Intent(ctx, BirdRecordActivity.class)
                        .putExtra("extra_csp_code", data.csp_code)
                        .putExtra("extra_uid", ObserverBirdAdapter.this.uid)
                        .putExtra("extra_is_own", AppUtils.isCurrentUser(ObserverBirdAdapter.this.uid) ? "1": null));
            }
        });

        holder.locationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold. This is the case where the add-location prompt
                // is shown, so tapping any other location text does nothing.
                if (!TextUtils.isEmpty(data.editTid) && TextUtils.isEmpty(data.point) && AppUtils.isCurrentUser(uid)){
                    ctx.startActivity(new Intent(ctx, ArticleEditPicActivity.class).putExtra("article_id", data.editTid));
                }
            }
        });
    }


    /**
     * The fields are filled by onCreate after construction, not by the constructor.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView head;
        public TextView name;
        public TextView date;
        public LinearLayout birdLL;
        public TextView locationTV;
        public View topLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }
}
