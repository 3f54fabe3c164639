/*
 * Lays out circular user avatars as a wrapping grid inside a FrameLayout, placing each avatar by
 * its margins. setUsers clears and rebuilds the grid on every call. The two listeners are read
 * only when an avatar is tapped, so they can be set before or after setUsers. An empty list shows
 * one placeholder avatar. A list longer than maxSize may end with a "more" avatar, and both the
 * placeholder and that avatar call the more listener.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HorizonUserView extends FrameLayout {
    private rx.functions.Action1<CommonUserInfo> headClickListener;

    public HorizonUserView(Context context) {
        this(context, null);
    }

    public HorizonUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * headSize is in dp. The horizontal step between avatars is 0.72 of the head size, so
     * neighbours overlap; rows sit one head height plus 10 dp apart.
     */
    public void setUsers(List<CommonUserInfo> infos, int headSize, int maxSize, boolean showMoreHead) {
        removeAllViews();
        setVisibility(VISIBLE);

        int mHeadSize = AppUtils.dpToPx(getContext(), headSize);
        int imageMargin = AppUtils.dpToPx(getContext(), (float) (headSize * 0.72));
        final int strokeWidth = AppUtils.dpToPx(getContext(), 1);
        int topMargin = AppUtils.dpToPx(getContext(), 10) + mHeadSize;
        int rightOffset = AppUtils.dpToPx(getContext(), 15);
        // Counts the steps that fit once one full avatar and a 15 dp right edge are reserved, then
        // adds one for the first avatar. Example at 3x density with headSize 40: the head is 120
        // px and the step about 86 px, so a 1080 px screen gives (1080 - 45 - 120) / 86 + 1 = 11
        // columns.
        int column = (AppUtils.getScreenWidth(getContext()) - rightOffset - mHeadSize) / imageMargin + 1;
        if (infos == null || infos.isEmpty()) {
            final CircleImageView image = new CircleImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBorderColor(Color.WHITE);
            image.setBorderWidth(strokeWidth);
            image.setBorderOverlay(true);
            addView(image);
            // Read after addView, which gives the image FrameLayout params; those are margin
            // params, so the cast holds.
            ViewGroup.MarginLayoutParams imageLayoutParams = (MarginLayoutParams) image.getLayoutParams();
            imageLayoutParams.width = mHeadSize;
            imageLayoutParams.height = mHeadSize;
            image.setLayoutParams(imageLayoutParams);
            image.setImageResource(R.drawable.icon_no_up_user);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.call();
                    }
                }
            });
        } else {
            for (int i = 0; i < infos.size(); i++) {
                // At most maxSize avatars are drawn; a maxSize of zero or less returns before any
                // avatar is added.
                if (i >= maxSize) {
                    return;
                }
                final CircleImageView image = new CircleImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBorderColor(Color.WHITE);
                image.setBorderWidth(strokeWidth);
                image.setBorderOverlay(true);
                addView(image);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) image.getLayoutParams();
                layoutParams.width = mHeadSize;
                layoutParams.height = mHeadSize;
                // Avatar i goes to column i % column and row i / column. With 11 columns, i = 13
                // lands in column 2 of row 1.
                layoutParams.leftMargin = i % column * imageMargin;
                layoutParams.topMargin = i / column * topMargin;
                image.setLayoutParams(layoutParams);
                // The more avatar takes the last slot only when the users overflow maxSize and
                // showMoreHead is set; otherwise that slot shows a normal avatar.
                if (i == maxSize - 1 && infos.size() > maxSize && showMoreHead) {
                    image.setImageResource(R.drawable.icon_up_head_more);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreClickListener != null) {
                                moreClickListener.call();
                            }
                        }
                    });
                } else {
                    GlideImageLoader.getInstance().loadAvatarFromUrl(getContext(), infos.get(i).head, image);

                    final String uid = infos.get(i).uid;
                    // Captured per avatar, so each tap reports its own user. Without a head
                    // listener, the tap opens that user's profile by uid.
                    final CommonUserInfo user = infos.get(i);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (headClickListener != null) {
                                headClickListener.call(user);
                            } else {
                                AppUtils.openUserProfile(getContext(), uid);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnHeadClickListener(rx.functions.Action1 headClickListener) {
        this.headClickListener = headClickListener;
    }

    private rx.functions.Action0 moreClickListener;

    public void setOnMoreClickListener(rx.functions.Action0 moreClickListener) {
        this.moreClickListener = moreClickListener;
    }
}
