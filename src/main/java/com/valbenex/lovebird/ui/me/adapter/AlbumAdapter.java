/*
 * Shows an album as a RecyclerView list where each row is either a title row (date, bird name,
 * location) or a row of one or two photos, chosen by how many images the row's AlbumShowInfo
 * holds. getType picks a layout resource for each row, onCreate inflates that layout and fills the
 * matching holder, and onBind fills it. Photo rows are sized from the images' pixel sizes so they
 * keep their aspect ratio across the screen width. Tapping a photo gathers every photo in the run
 * of image rows around it and opens PhotoBrowseActivity at the tapped photo.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.AlbumShowInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;

import java.util.ArrayList;

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumShowInfo> {
    private BaseActivity ctx;
    /**
     * Full screen width in pixels. A one-image row uses it as the image width, and the image
     * height is scaled from it.
     */
    private int imageWidth;
    /**
     * Screen width minus 1dp, in pixels. The two images of a two-image row split this width, so
     * the 1dp that is left over goes to neither image.
     */
    private int imageWidth2;
    public AlbumAdapter(BaseActivity mContext) {
        this.ctx = mContext;
        imageWidth = AppUtils.getScreenWidth(mContext);
        imageWidth2 = imageWidth - AppUtils.dpToPx(mContext, 1f);
    }

    // Collects the images of the adjacent image rows around position and opens them at the clicked image
    private void toBrowsePhotos(int position, int clickImgIdx) {
        // Walks back while the row above has images, adding each row's image count to clickImgIdx
        // so the index counts from the first image of the run. Example: rows are title, [A],
        // [B,C]. A tap on C at position 2 gives clickImgIdx 1, then 1 + 1 = 2 after row 1, and the
        // walk stops at the title row. The loop has no lower bound, so it relies on a row without
        // images coming before the run.
        int startIdx = position;
        while (true) {
            AlbumShowInfo item = get(startIdx - 1);
            if (item.imgList == null || item.imgList.isEmpty()) break;
            clickImgIdx += item.imgList.size();
            startIdx--;
        }
        int endIdx = position;
        // Walks forward to the last row of the run, stopping at the end of the list or at the
        // first row without images. clickImgIdx needs no change here.
        while (endIdx != getCount() - 1) {
            AlbumShowInfo item = get(endIdx + 1);
            if (item.imgList == null || item.imgList.isEmpty()) break;
            endIdx++;
        }
        // Images are added in row order and then in-row order, so clickImgIdx from the backward
        // walk points into this flat list.
        ArrayList<WorkImageInfo> images = new ArrayList<>();
        for (int i = startIdx; i <= endIdx; i++) {
            images.addAll(get(i).imgList);
        }
        // PhotoBrowseActivity reads the list and the start index under these two extra keys.
        ctx.startActivity(new Intent(ctx, PhotoBrowseActivity.class)
                .putExtra("extra_image_list", images)
                .putExtra("extra_image_index", clickImgIdx)
        );
    }

    @Override
    public int getType(int position) {
        // The returned layout resource id is also the view type. onCreate inflates it directly, so
        // every type returned here must be a layout.
        if (get(position).imgList == null || get(position).imgList.isEmpty()) {
            return R.layout.item_album_title;
        } else if (get(position).imgList.size() == 1) {
            return R.layout.item_work_one;
        } else {
            return R.layout.item_work_two;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType is one of the layout ids returned by getType.
        View v = LayoutInflater.from(ctx).inflate(viewType, parent, false);
        if (viewType == R.layout.item_work_one) {
            ItemViewHolder1 holder = new ItemViewHolder1(v);
            holder.nameTV = v.findViewById(R.id.item_work_bird_name_1);
            holder.imageView = v.findViewById(R.id.item_work_img_1);
            // The height from the XML is recorded before onBind changes the params, so a recycled
            // holder can get it back when an image has no size.
            holder.defaultImgHeight = holder.imageView.getLayoutParams().height;
            return holder;
        } else if (viewType == R.layout.item_work_two) {
            ItemViewHolder2 holder = new ItemViewHolder2(v);
            holder.nameTV1 = v.findViewById(R.id.item_work_bird_name_1);
            holder.imageView1 = v.findViewById(R.id.item_work_img_1);
            holder.nameTV2 = v.findViewById(R.id.item_work_bird_name_2);
            holder.imageView2 = v.findViewById(R.id.item_work_img_2);
            // Both sizes come from the first image view's XML params. The else branch in onBind
            // applies them to both views.
            holder.defaultImgWidth = holder.imageView1.getLayoutParams().width;
            holder.defaultImgHeight = holder.imageView1.getLayoutParams().height;
            return holder;
        } else {
            ItemTitleViewHolder holder = new ItemTitleViewHolder(v);
            holder.timeTV = v.findViewById(R.id.item_album_time);
            holder.birdNameTV = v.findViewById(R.id.item_album_bird_name);
            holder.locationTV = v.findViewById(R.id.item_album_location);
            return holder;
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, final int position, final AlbumShowInfo item) {
        // The branch must match the holder that onCreate built for the same type, or the casts
        // below fail.
        if (getItemViewType(position) == R.layout.item_work_one) {
            WorkImageInfo info = item.imgList.get(0);
            ItemViewHolder1 holder = (ItemViewHolder1) vh;
            // The name labels exist in the layouts but are always hidden in this adapter.
            holder.nameTV.setVisibility(View.GONE);
            GlideImageLoader.getInstance().loadImage(ctx, info.imgUrl, holder.imageView);
            // Without both sizes the layout's height is restored, which also avoids dividing by
            // zero.
            if (info.imgWidth > 0 && info.imgHeight > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
                // The height keeps the image's aspect ratio at full width. Example: width 1080
                // with an 800x600 image gives 1080 * 600 / 800 = 810. The division is done in int.
                params.height = imageWidth * info.imgHeight / info.imgWidth;
                holder.imageView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.height = holder.defaultImgHeight;
                holder.imageView.setLayoutParams(params);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A one-image row only has image index 0.
                    toBrowsePhotos(position, 0);
                }
            });
        } else if (getItemViewType(position) == R.layout.item_work_two) {
            WorkImageInfo info1 = item.imgList.get(0);
            WorkImageInfo info2 = item.imgList.get(1);
            ItemViewHolder2 holder = (ItemViewHolder2) vh;
            holder.nameTV1.setVisibility(View.GONE);
            holder.nameTV2.setVisibility(View.GONE);
            GlideImageLoader.getInstance().loadImage(ctx, info1.imgUrl, holder.imageView1);
            GlideImageLoader.getInstance().loadImage(ctx, info2.imgUrl, holder.imageView2);
            // All four sizes must be positive. Otherwise both views get the layout's size back.
            if (info1.imgWidth > 0 && info1.imgHeight > 0 && info2.imgWidth > 0 && info2.imgHeight > 0) {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.imageView1.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.imageView2.getLayoutParams();
                // Each image's share of the row width follows its pixel width. Example: widths 400
                // and 600 give ratio1 0.4. With imageWidth2 1077, params1.width is (int) 430.8 =
                // 430 and params2.width is 647, so the two widths always add up to imageWidth2.
                float ratio1 = info1.imgWidth * 1f / (info1.imgWidth + info2.imgWidth);

                params1.width = (int) (ratio1 * imageWidth2);
                params2.width = imageWidth2 - params1.width;
                // The row height comes only from image 1's aspect ratio. Example: 430 * 300 / 400
                // = 322. The second view gets the same height, so its image keeps its own ratio
                // only if both images share one.
                params1.height = params1.width * info1.imgHeight / info1.imgWidth;
                params2.height = params1.height;

                holder.imageView1.setLayoutParams(params1);
                holder.imageView2.setLayoutParams(params2);
            } else {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.imageView1.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.imageView2.getLayoutParams();
                params1.width = params2.width = holder.defaultImgWidth;
                params1.height = params2.height = holder.defaultImgHeight;
                holder.imageView1.setLayoutParams(params1);
                holder.imageView2.setLayoutParams(params2);
            }
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBrowsePhotos(position, 0);
                }
            });
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second image of the row is index 1 before toBrowsePhotos shifts it.
                    toBrowsePhotos(position, 1);
                }
            });
        } else {
            ItemTitleViewHolder holder = (ItemTitleViewHolder) vh;
            // A title row only sets text. It has no click handling here.
            holder.timeTV.setText(AppUtils.formatDayString(item.dateline));
            holder.birdNameTV.setText(item.birdName);
            holder.locationTV.setText(item.locale);
        }
    }

    /**
     * The three text fields are filled by onCreate from the title layout.
     */
    static class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTV;
        public TextView birdNameTV;
        public TextView locationTV;
        public ItemTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for item_work_one. defaultImgHeight is the XML image height.
     */
    static class ItemViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public int defaultImgHeight;
        public TextView nameTV;
        public ItemViewHolder1(View itemView) {
            super(itemView);
        }
    }
    static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView imageView1;
        public ImageView imageView2;
        // The layout's size, which both images share.
        public int defaultImgWidth;
        public int defaultImgHeight;
        public TextView nameTV1;
        public TextView nameTV2;
        public ItemViewHolder2(View itemView) {
            super(itemView);
        }
    }
}
