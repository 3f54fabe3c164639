/*
 * Binds bird sighting records into a vertical timeline list where each row opens the article
 * behind it when tapped. onCreate inflates the row and caches its child views in ItemViewHolder,
 * and onBind fills them. onBind compares each record's timestamp with the record one position
 * earlier, so the day and month header and the large dot only appear where a new day starts. A
 * thumbnail with an image count is shown only when the record has an image URL; otherwise a
 * divider takes its place.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdRecordInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows share the activity passed to the constructor, which is used for inflating, string lookup,
 * image loading and starting the detail screen.
 */
public class BirdRecordAdapter extends BaseRecyclerAdapter<BirdRecordInfo> {
    private DateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Twelve month labels in calendar order, indexed by Date.getMonth(), which returns 0 to 11.
     */
    private String[] months = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    BaseActivity ctx;
    private int screenWidth;
    private int screenHeight;
    private int imageWidth;

    public BirdRecordAdapter(BaseActivity ctx) {
        super();
        this.ctx = ctx;
        this.screenWidth = AppUtils.getScreenWidth(ctx);
        this.screenHeight = AppUtils.getScreenHeight(ctx);
        // Width left after reserving 84dp of the screen, for example 1080px minus 252px at density
        // 3 gives 828px.
        imageWidth = screenWidth - AppUtils.dpToPx(ctx, 84.0F);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView day;
        public TextView month;
        public View smallDot;
        public View bigDot;
        public View topLine;
        public TextView locationTV;
        public TextView authorTV;
        public ImageView imageView;
        public View divider;
        public TextView rightBottomTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id, which works because getType returns
        // R.layout.item_bird_record.
        View view = LayoutInflater.from(ctx).inflate(viewType, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.day = (TextView) view.findViewById(R.id.blog_day);
        itemViewHolder.month = (TextView) view.findViewById(R.id.blog_month);
        itemViewHolder.smallDot = view.findViewById(R.id.blog_dot_small);
        itemViewHolder.bigDot = view.findViewById(R.id.blog_dot_big);
        itemViewHolder.topLine = view.findViewById(R.id.blog_line_top);
        itemViewHolder.locationTV = (TextView) view.findViewById(R.id.bird_record_location);
        itemViewHolder.authorTV = (TextView) view.findViewById(R.id.blog_summary);
        itemViewHolder.imageView = (ImageView) view.findViewById(R.id.blog_img);
        itemViewHolder.divider = view.findViewById(R.id.blog_divider);
        itemViewHolder.rightBottomTV = (TextView) view.findViewById(R.id.blog_right_bottom_tv);
        return itemViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final BirdRecordInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The first row has no earlier entry to connect to, so the timeline segment above its dot
        // is hidden; every other row shows it to join with the row above.
        if (RealPosition == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        // The date is shown on the first item and whenever the day differs from the previous item
        boolean isTimeChange = false;
        if (RealPosition > 0) {
            // For example, if the previous record and this one fall on the same day, isTimeChange
            // is false and this row gets only the small dot with blank day and month text.
            isTimeChange = !AppUtils.isSameDay(get(RealPosition - 1).dateline, data.dateline);
        } else {
            isTimeChange = RealPosition == 0;
        }

        // A null dateline falls into the else branch, so the row is drawn as a continuation of the
        // day above.
        if (isTimeChange && data.dateline != null) {
            // dateline is stored in seconds and multiplied by 1000 to get the milliseconds that
            // Date expects.
            Date date = new Date(data.dateline * 1000);
            holder.day.setText(dayFormat.format(date));
            holder.month.setText(months[date.getMonth()]);
            holder.bigDot.setVisibility(View.VISIBLE);
            holder.smallDot.setVisibility(View.GONE);
        } else {
            // The date texts are cleared explicitly because a recycled holder may still show a
            // date from an earlier row.
            holder.day.setText(null);
            holder.month.setText(null);
            holder.bigDot.setVisibility(View.GONE);
            holder.smallDot.setVisibility(View.VISIBLE);
        }
        holder.locationTV.setText(data.point);
        // Every visibility is set in both branches so that a reused row never keeps the image,
        // divider or count state of the record it last showed.
        if (TextUtils.isEmpty(data.imgUrl)) {
            holder.imageView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.rightBottomTV.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.rightBottomTV.setVisibility(View.VISIBLE);
            holder.rightBottomTV.setText(ctx.getString(R.string.image_num, data.imgdNum));
            GlideImageLoader.getInstance().loadImage(ctx, data.imgUrl, holder.imageView);
        }
        holder.authorTV.setText("作者：" + data.authorName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record's tid is passed to the detail screen under the key "article_id".
                ctx.startActivity(new Intent(ctx, ArticleBirdDetailActivity.class).putExtra("article_id", data.tid));
            }
        });

    }


    @Override
    public int getType(int Position) {
        // Every row uses the same layout, and onCreate inflates this id as its view type.
        return R.layout.item_bird_record;
    }
}
