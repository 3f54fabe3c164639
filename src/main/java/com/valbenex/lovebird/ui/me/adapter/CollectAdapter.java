/*
 * Shows a list of ArticleInfo items as a dated timeline of cards, each opening an article screen
 * or web page when tapped. The constructor reads the screen size once, and onBind uses it to size
 * every row's image. getType returns a layout resource ID, and onCreate inflates that ID directly
 * and caches the row's views in an ItemViewHolder. onBind then fills those views, looking back at
 * the previous item through get() to decide whether the row starts a new day. A row's date badge
 * therefore depends on the order of the underlying list.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollectAdapter extends BaseRecyclerAdapter<ArticleInfo> {

    /**
     * Used both to inflate rows and to start the activities a tap opens.
     */
    BaseActivity ctx;

    /**
     * The pattern "dd" gives a two-digit day of the month, so the 5th shows as "05".
     */
    private DateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Twelve labels indexed by Date.getMonth(), which runs 0 to 11, so January maps to the first
     * entry.
     */
    private String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    private int screenWidth;
    private int screenHeight;
    private int imageWidth;

    /**
     * Screen sizes are read once here, so rows bound later keep these values. The usable image
     * width is the screen width less 84dp.
     */
    public CollectAdapter(BaseActivity ctx) {
        this.ctx = ctx;
        screenWidth = AppUtils.getScreenWidth(ctx);
        screenHeight = AppUtils.getScreenHeight(ctx);
        imageWidth = screenWidth - AppUtils.dpToPx(ctx, 84.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The view type is the layout resource ID from getType, so it can be inflated without any
        // mapping.
        View view = LayoutInflater.from(ctx).inflate(viewType, parent, false);
        ItemViewHolder rtn = new ItemViewHolder(view);
        rtn.day = (TextView) view.findViewById(R.id.blog_day);
        rtn.month = (TextView) view.findViewById(R.id.blog_month);
        rtn.smallDot = view.findViewById(R.id.blog_dot_small);
        rtn.bigDot = view.findViewById(R.id.blog_dot_big);
        rtn.topLine = view.findViewById(R.id.blog_line_top);
        rtn.title = (TextView) view.findViewById(R.id.blog_title);
        rtn.summary = (TextView) view.findViewById(R.id.blog_summary);
        rtn.imageView = (ImageView) view.findViewById(R.id.blog_img);
        // The layout's own image height is saved before any row changes it. Rows without image
        // size data return the view to this height.
        rtn.defaultImgHeight = rtn.imageView.getLayoutParams().height;
        rtn.divider = view.findViewById(R.id.blog_divider);
        rtn.rightBottomTV = (TextView)view.findViewById(R.id.blog_right_bottom_tv);
        return rtn;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ArticleInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ArticleInfo info = data;
        // Each visibility is set in both branches because a recycled holder may still carry the
        // state of an earlier row.
        if (RealPosition == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // Show the date only for the first item of each day
        boolean showTime = RealPosition== 0 ? true : false;
        // Later rows decide by calling AppUtils.isSameDay on the previous item's dateline and this one's. get()
        // must index the same list that RealPosition counts.
        if(RealPosition > 0) {
            showTime = !AppUtils.isSameDay(get(RealPosition -1).dateline, info.dateline);
        }
        if (showTime && info.dateline != null) {
            // dateline holds seconds and Date wants milliseconds. The long literal keeps the
            // multiplication in long arithmetic after the boxed value is unboxed.
            Date date = new Date(info.dateline * 1000l);
            holder.day.setText(dayFormat.format(date));
            holder.month.setText(months[date.getMonth()]);
            holder.bigDot.setVisibility(View.VISIBLE);
            holder.smallDot.setVisibility(View.GONE);
        } else {
            // Clearing the text and swapping the big dot for the small one removes a date left
            // over from a recycled row.
            holder.day.setText(null);
            holder.month.setText(null);
            holder.bigDot.setVisibility(View.GONE);
            holder.smallDot.setVisibility(View.VISIBLE);
        }
        holder.title.setText(info.subject);
        holder.summary.setText(info.summary);
        
        // Rows without an image show the divider in its place, and rows with an image hide it.
        if (TextUtils.isEmpty(info.imgUrl)) {
            holder.imageView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(info.imgUrl, holder.imageView);
            if(info.imgWidth > 0 && info.imgHeight > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
                // Keeps the source aspect ratio at the fixed width, with integer division. With a
                // 1080 px screen and 84dp at 252 px, imageWidth is 828, and a 1200x900 image gets
                // 900*828/1200 = 621 px.
                lp.height = info.imgHeight * imageWidth / info.imgWidth;
                // A very tall image is capped at the screen height, so a single row never exceeds
                // one screen.
                if(lp.height > screenHeight)lp.height = screenHeight;
                holder.imageView.setLayoutParams(lp);
            } else {
                // Setting the height back is needed because a recycled view may still hold a
                // height computed for another item.
                ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                lp.height = holder.defaultImgHeight;
                holder.imageView.setLayoutParams(lp);
            }
        }
        holder.rightBottomTV.setVisibility(View.VISIBLE);
        holder.rightBottomTV.setText("作者：" + info.author);
        
        // A new listener replaces the old one on each bind. It captures this row's info, so a tap
        // acts on the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 200 opens by aid and status 300 passes webView to NavigationUtils.startH5Page. Every other status
                // opens by tid. A tap does nothing when the needed field is empty.
                switch (info.articleStatus){
                    case AppUtils.LINK_ARTICLE:
                        if (!TextUtils.isEmpty(info.aid))
                            ctx.startActivity(new Intent(ctx, ArticleDetailActivity.class).putExtra("article_id", info.aid));
                        break;
                    case AppUtils.LINK_WEB:
                        if (!TextUtils.isEmpty(info.webView)) {
                            NavigationUtils.startH5Page(ctx,info.webView);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(info.tid))
                            ctx.startActivity(new Intent(ctx, ArticleBirdDetailActivity.class).putExtra("article_id", info.tid));
                        break;
                }

            }
        });
    }

    /**
     * Every position uses the same layout, so there is a single view type.
     */
    @Override
    public int getType(int position) {
        return R.layout.item_blog;
    }

    /**
     * A holder with no logic. onCreate fills its fields right after construction, not the
     * constructor.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView day;
        public TextView month;
        public View smallDot;
        public View bigDot;
        public View topLine;
        public TextView title;
        public TextView summary;
        public ImageView imageView;
        public int defaultImgHeight;
        public View divider;
        public TextView rightBottomTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
