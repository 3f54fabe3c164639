/*
 * Binds bird videos to a RecyclerView where each row is one video player. onCreate inflates the
 * row and keeps its player on the holder. onBind gives the player the cover image and video URL.
 * When the hosting activity is a BaseVideoActivity, onBind also passes the player to it, with a
 * key taken from the MD5 of the URL and with the row index.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.ui.BaseVideoActivity;
import com.valbenex.lovebird.video.SampleCoverVideo;

public class VideoAdapter extends BaseRecyclerAdapter<BirdDetailInfo.Video> {

    /**
     * Used to inflate rows and to reach the video activity; being protected, it is also open to
     * subclasses.
     */
    protected BaseActivity activity;

    public VideoAdapter(BaseActivity context) {
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int type) {
        // The view type is the layout resource id returned by getType, so it is inflated directly.
        View view = LayoutInflater.from(activity).inflate(type, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.gsyVideoPlayer = view.findViewById(R.id.video_item_player);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, final BirdDetailInfo.Video item) {
        ItemViewHolder holder2 = (ItemViewHolder) holder;
        holder2.gsyVideoPlayer.loadCoverImage(item.video_imgUrl);
        holder2.gsyVideoPlayer.setUpLazy(item.video_url, true, null, null, "");
        // Other hosts still get the cover and URL but no player setup. The key depends only on the
        // URL, so one video gets the same key in any row.
        if (activity instanceof BaseVideoActivity) {
            ((BaseVideoActivity) activity).initPlayer(holder2.gsyVideoPlayer, Md5Utils.md5(item.video_url), position);
        }
    }

    @Override
    public int getType(int position) {
        return R.layout.item_video;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SampleCoverVideo gsyVideoPlayer;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
