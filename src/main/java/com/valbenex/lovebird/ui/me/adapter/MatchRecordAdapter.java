/*
 * Shows match record entries in a RecyclerView, each with the author's avatar, name, formatted
 * date, a picture, a location and one row view per bird entry. onCreate inflates the layout id
 * that getType returns as the view type and caches the child views and the image's layout height
 * in ItemViewHolder. onBind then fills those views from a MatchDetailRecordInfo. The stored height
 * lets a recycled row go back to the layout size when an item has no image dimensions. Tapping the
 * avatar opens a profile screen, and tapping the row opens the article.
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

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.widget.MatchRecordBirdView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.MatchDetailBirdInfo;
import com.valbenex.lovebird.data.model.common.MatchDetailRecordInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.UserActivity;

import java.util.List;

public class MatchRecordAdapter extends BaseRecyclerAdapter<MatchDetailRecordInfo> {

    private BaseActivity ctx;
    /**
     * A fixed 155dp width converted to pixels, used as the base for every image height computed in
     * onBind.
     */
    private int imageWidth;

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView headIV;
        public ImageView imageView;
        /**
         * Height from the freshly inflated layout, read once before onBind can overwrite it, so
         * rows without image sizes can restore it.
         */
        public int defaultImgHeight;
        public TextView nameTV;
        public TextView timeTV;
        public TextView locationTV;
        public LinearLayout birdLL;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MatchRecordAdapter(BaseActivity context) {
        ctx = context;
        imageWidth = AppUtils.dpToPx(context, 155.0f);
    }

    @Override
    public int getType(int position) {
        // Every position returns the same layout id, and onCreate inflates that id directly as the
        // view type.
        return R.layout.item_match_record;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(viewType, parent, false);
        ItemViewHolder h = new ItemViewHolder(v);
        h.headIV = v.findViewById(R.id.article_head);
        h.imageView = v.findViewById(R.id.article_img);
        h.defaultImgHeight = h.imageView.getLayoutParams().height;
        h.nameTV = v.findViewById(R.id.article_name);
        h.timeTV = v.findViewById(R.id.article_time);
        h.locationTV = v.findViewById(R.id.item_match_record_location);
        h.birdLL = v.findViewById(R.id.item_match_record_bird_ll);
        return h;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, final MatchDetailRecordInfo data) {
        ItemViewHolder h = (ItemViewHolder) holder;
        GlideImageLoader.getInstance().loadAvatarFromUrl(ctx, data.head, h.headIV);
        GlideImageLoader.getInstance().loadImage(ctx, data.imgUrl, h.imageView);
        h.nameTV.setText(data.author);
        h.timeTV.setText(AppUtils.formatDayString(data.dateline));
        // Scale the image height to keep its aspect ratio at the fixed width
        if (data.imgWidth > 0 && data.imgHeight > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.imageView.getLayoutParams();
            // Integer math truncates. For example, with imageWidth at 465px and an 800x600 image,
            // 465 * 600 / 800 = 348px.
            lp.height = imageWidth * data.imgHeight / data.imgWidth;
            h.imageView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.imageView.getLayoutParams();
            // Without this reset, a recycled holder would keep the height of the last image it
            // showed.
            lp.height = h.defaultImgHeight;
            h.imageView.setLayoutParams(lp);
        }
        h.locationTV.setText(data.locale);
        // Cleared first because holders are reused; otherwise bird views from an earlier item
        // would pile up next to the new ones.
        h.birdLL.removeAllViews();
        List<MatchDetailBirdInfo> birds = data.genus;
        // A null or empty genus leaves the bird row empty.
        if (birds != null && !birds.isEmpty()) {
            for (MatchDetailBirdInfo bird : data.genus) {
                MatchRecordBirdView view = new MatchRecordBirdView(ctx);
                view.setBirdCount(bird.number);
                view.setBirdName(bird.name);
                h.birdLL.addView(view);
            }
        }
        h.headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty authorid makes the tap do nothing. The current user's own id opens
                // MainActivity at the profile tab rather than UserActivity.
                if (!TextUtils.isEmpty(data.authorid)) {
                    if (data.authorid.equals(UserInfo.getUserId())) {
                        ctx.startActivity(new Intent(ctx, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    } else {
                        ctx.startActivity(new Intent(ctx, UserActivity.class).putExtra("extra_uid", data.authorid));
                    }
                }
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with an empty tid ignores the tap.
                if (!TextUtils.isEmpty(data.tid)) {
                    ctx.startActivity(new Intent(ctx, ArticleBirdDetailActivity.class)
                            .putExtra("article_id", data.tid));
                }
            }
        });
    }
}
