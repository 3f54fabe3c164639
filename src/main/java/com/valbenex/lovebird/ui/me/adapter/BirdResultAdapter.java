/*
 * Shows bird search results in a RecyclerView, with each row holding a photo, a name and the
 * name_la text. onCreate caches the three child views in ItemViewHolder, and onBind fills them
 * from a BirdInfo and wires the row click. A click goes to the listener set through
 * setOnItemClickListener when there is one; otherwise it opens the bird detail screen for that
 * bird's csp_code.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BirdResultAdapter extends BaseRecyclerAdapter<BirdInfo> {

    protected BaseActivity activity;

    /**
     * Lets a host screen take over row clicks instead of the default navigation to the detail
     * screen.
     */
    public interface OnItemClickListener {
        void onItemClick(BirdInfo data);
    }

    private OnItemClickListener onItemClickListener;

    public BirdResultAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView nameTV;

        public TextView nameLaTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id, matching what getType returns.
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.imageView = (ImageView) view.findViewById(R.id.item_bird_img);
        itemViewHolder.nameTV = (TextView) view.findViewById(R.id.item_bird_name);
        itemViewHolder.nameLaTV = (TextView) view.findViewById(R.id.item_bird_name_la);
        return itemViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final BirdInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // With a null item nothing is bound, so the holder keeps whatever it showed before and
        // gets no new click handler.
        if (data == null) {
            return;
        }
        // The image is loaded asynchronously with the shared display options from ImageOptions.
        ImageLoader.getInstance().displayImage(data.bird_img, holder.imageView, ImageOptions.options);
        holder.nameTV.setText(data.name);
        holder.nameLaTV.setText(data.name_la);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens rather than at bind time, so setting
                // it later still affects rows already bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(data);
                else
                    activity.startActivity(new Intent(activity, BirdDetailActivity.class).putExtra("bird_code", data.csp_code));

            }
        });
    }


    @Override
    public int getType(int Position) {
        // Every row uses the same layout, and onCreate inflates this id as its view type.
        return R.layout.item_bird_result;
    }
}
