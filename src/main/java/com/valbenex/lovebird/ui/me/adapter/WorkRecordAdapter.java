/*
 * Shows work photos as rows that each hold one or two images; tapping an image opens a photo
 * browser over every image, starting at that one. getType picks a one- or two-image layout by row
 * size, and onCreate builds the matching holder and records the layout's default image size.
 * onBind fills in the names, loads the pictures and sizes them from their pixel sizes. A single
 * image is scaled to the screen width, while a pair shares the screen width minus 1dp in
 * proportion to their widths. toBrowsePhotos flattens the rows to find the index the browser opens
 * at.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkRecordAdapter extends BaseRecyclerAdapter<List<WorkImageInfo>> {

    /**
     * Screen width in pixels, the width a single image is scaled to.
     */
    private int imageWidth;
    /**
     * Width shared by the two images in a pair: the screen width less 1dp.
     */
    private int imageWidth2;
    private BaseActivity ctx;

    public WorkRecordAdapter(BaseActivity mContext) {
        ctx = mContext;
        imageWidth = AppUtils.getScreenWidth(mContext);
        imageWidth2 = imageWidth - AppUtils.dpToPx(mContext, 1.0F);
    }

    @Override
    public int getType(int position) {
        // Rows of exactly two use the pair layout, and every other size uses the single layout,
        // which reads only element 0, so each row needs at least one image.
        if (get(position).size() == 2)
            return R.layout.item_work_two;
        else
            return R.layout.item_work_one;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int type) {
        // The view type is the layout resource id, so it is inflated directly and also compared to
        // pick the holder.
        View view = LayoutInflater.from(ctx).inflate(type, parent, false);
        if (type == R.layout.item_work_one) {
            ItemViewHolder1 holder = new ItemViewHolder1(view);
            holder.nameTV = view.findViewById(R.id.item_work_bird_name_1);
            holder.imageView = view.findViewById(R.id.item_work_img_1);
            // Captured before any binding changes it, so rows without a known size can go back to
            // it.
            holder.defaultImgHeight = holder.imageView.getLayoutParams().height;

            return holder;
        } else {
            ItemViewHolder2 holder = new ItemViewHolder2(view);
            holder.nameTV1 = view.findViewById(R.id.item_work_bird_name_1);
            holder.imageView1 = view.findViewById(R.id.item_work_img_1);
            holder.nameTV2 = view.findViewById(R.id.item_work_bird_name_2);
            holder.imageView2 = view.findViewById(R.id.item_work_img_2);
            holder.defaultImgWidth = holder.imageView1.getLayoutParams().width;
            holder.defaultImgHeight = holder.imageView1.getLayoutParams().height;

            return holder;
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, final List<WorkImageInfo> item) {
        // Branches on the same layout id that chose the holder class, so the casts below match.
        if (getItemViewType(position) == R.layout.item_work_one) {
            WorkImageInfo image = item.get(0);
            ItemViewHolder1 holder2 = (ItemViewHolder1) holder;
            // Empty or null tags hide the name label; both branches set visibility because views
            // are recycled.
            if (TextUtils.isEmpty(image.tags)) {
                holder2.nameTV.setVisibility(View.GONE);
            } else {
                holder2.nameTV.setVisibility(View.VISIBLE);
                holder2.nameTV.setText(image.tags);
            }
            GlideImageLoader.getInstance().loadImage(ctx, image.imgUrl, holder2.imageView);
            if (image.imgWidth > 0 && image.imgHeight > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder2.imageView.getLayoutParams();
                // An 800x600 image on a 1080-pixel screen gets 1080*600/800 = 810. The image's
                // parent must be a FrameLayout.
                layoutParams.height = imageWidth * image.imgHeight / image.imgWidth;
                holder2.imageView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder2.imageView.getLayoutParams();
                // Restores the layout height so a recycled view does not keep another row's scaled
                // size.
                layoutParams.height = holder2.defaultImgHeight;
                holder2.imageView.setLayoutParams(layoutParams);
            }

            holder2.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBrowsePhotos(position, 0);
                }
            });
        } else {
            WorkImageInfo image1 = item.get(0);
            WorkImageInfo image2 = item.get(1);
            ItemViewHolder2 holder2 = (ItemViewHolder2) holder;
            if (TextUtils.isEmpty(image1.tags)) {
                holder2.nameTV1.setVisibility(View.GONE);
            } else {
                holder2.nameTV1.setVisibility(View.VISIBLE);
                holder2.nameTV1.setText(image1.tags);
            }
            if (TextUtils.isEmpty(image2.tags)) {
                holder2.nameTV2.setVisibility(View.GONE);
            } else {
                holder2.nameTV2.setVisibility(View.VISIBLE);
                holder2.nameTV2.setText(image2.tags);
            }
            GlideImageLoader.getInstance().loadImage(ctx, image1.imgUrl, holder2.imageView1);
            GlideImageLoader.getInstance().loadImage(ctx, image2.imgUrl, holder2.imageView2);

            // All four sizes must be known; if any is missing, both images fall back to the
            // default size.
            if (image1.imgWidth > 0 && image1.imgHeight > 0 && image2.imgWidth > 0 && image2.imgHeight > 0) {
                // split the row width by the images' width ratio; both get the first image's scaled height
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) holder2.imageView1.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder2.imageView2.getLayoutParams();
                // The float ratio avoids integer division, and the cast then truncates. If 1dp is
                // 3 pixels on a 1080-pixel screen, the shared width is 1077. Images of 800x600 and
                // 400x600 then give 1077*800/1200 = 718 and 1077-718 = 359, so the two widths
                // always add up to the full shared width.
                layoutParams1.width = (int) (imageWidth2 * (image1.imgWidth * 1.0f / (image1.imgWidth+ image2.imgWidth)));
                layoutParams2.width = imageWidth2 - layoutParams1.width;
                // In the example this is 718*600/800 = 538, with the fraction dropped.
                layoutParams1.height = layoutParams1.width * image1.imgHeight / image1.imgWidth;
                layoutParams2.height = layoutParams1.width * image1.imgHeight / image1.imgWidth;
                holder2.imageView1.setLayoutParams(layoutParams1);
                holder2.imageView2.setLayoutParams(layoutParams2);
            } else {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) holder2.imageView1.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder2.imageView2.getLayoutParams();
                // Both images take the layout's default size recorded in onCreate.
                layoutParams1.width = layoutParams2.width = holder2.defaultImgWidth;
                layoutParams1.height = layoutParams2.height = holder2.defaultImgHeight;
                holder2.imageView1.setLayoutParams(layoutParams1);
                holder2.imageView2.setLayoutParams(layoutParams2);
            }

            holder2.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBrowsePhotos(position, 0);
                }
            });

            holder2.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 1 is the second image of this row.
                    toBrowsePhotos(position, 1);
                }
            });
        }
    }

    /**
     * Computes the flat index by adding the sizes of all rows before position. It then copies
     * every row's images, in order, into one list and opens the browser with both the list and the
     * index.
     */
    private void toBrowsePhotos(int position, int index) {
        // turn the row position and index within the row into an index in the flattened image list
        while (--position >= 0) {
            // With rows of sizes 2, 1 and 2, the second image of row 2 gives 1 + 1 + 2 = 4. That
            // matches its place in the flattened list: row 0 holds 0 and 1, row 1 holds 2, and row
            // 2 holds 3 and 4.
            index += get(position).size();
        }
        ArrayList<WorkImageInfo> list = new ArrayList<WorkImageInfo>();
        for (int i = 0; i < getCount(); ++i) {
            list.addAll(get(i));
        }
        // The whole list is passed, so the browser can page through every image and not only this
        // row's.
        ctx.startActivity(new Intent(ctx, PhotoBrowseActivity.class)
                .putExtra("extra_image_list", list)
                .putExtra("extra_image_index", index));
    }

    /**
     * Holder for the single-image layout; defaultImgHeight is the image height from the layout,
     * read in onCreate.
     */
    static class ItemViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public int defaultImgHeight;
        public TextView nameTV;

        public ItemViewHolder1(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the two-image layout, with a name label and a picture for each side.
     */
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
