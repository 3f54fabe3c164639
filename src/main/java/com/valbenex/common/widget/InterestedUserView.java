/*
 * Shows a horizontally scrolling row of user cards and a more button that opens MasterActivity.
 * Each card has an avatar, a VIP badge, a name, two title lines and a follow button. setUsers
 * rebuilds the cards from the list. Tapping a card opens that user's profile, and tapping its
 * follow button sends a request through followUser. On success followUser flips isFollow on the
 * same CommonUserInfo object and restyles that card's button, so the model and the button stay in
 * step.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.MasterActivity;

import java.util.List;

public class InterestedUserView extends FrameLayout {

    private HorizontalScrollView scrollView;
    private LinearLayout userContainer;
    private TextView moreButton;

    public InterestedUserView(@NonNull Context context) {
        this(context, null);
    }

    public InterestedUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestedUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added, so the layout root becomes the single child of
        // this view; the more button's handler is bound once here.
        View rootView = inflate(context, R.layout.layout_interested_user, null);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.interested_user_hsv);
        userContainer = (LinearLayout) rootView.findViewById(R.id.interested_user_ll);
        moreButton = (TextView) rootView.findViewById(R.id.interested_user_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MasterActivity.class));
            }
        });
        addView(rootView);
    }

    /**
     * Sends the follow request for user.uid whatever isFollow currently holds, and changes nothing
     * locally until the response arrives. On failure it only shows the server message as a toast,
     * leaving the button and the flag as they were.
     */
    protected void followUser(final TextView followButton, final CommonUserInfo user){
        RetrofitUtil.hull(DataController.getNetworkService()
                .follow(user.uid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (InterestedUserView.this.getContext() == null) return;
                        Toast.makeText(InterestedUserView.this.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(List<HintInfo> hintInfo) {
                        if (InterestedUserView.this.getContext() == null) return;
                        // Only the first hint's showMessage is shown, and only when it is present
                        // and non-empty; the follow state flips either way.
                        if (hintInfo != null && !hintInfo.isEmpty() && !TextUtils.isEmpty(hintInfo.get(0).showMessage)) {
                            Toast.makeText(InterestedUserView.this.getContext(), hintInfo.get(0).showMessage, Toast.LENGTH_SHORT).show();
                        }
                        // Toggles between 0 and 1, so 0 becomes 1 and 1 becomes 0; the button's
                        // selected state and label are then derived from the new value, as in
                        // setUsers.
                        user.isFollow = 1 - user.isFollow;
                        followButton.setSelected(user.isFollow == 1);
                        followButton.setText(user.isFollow == 1 ? "已关注" : "+关注");
                    }
                });
    }

    /**
     * A null or empty list hides the view and leaves earlier cards in place; any other list
     * rebuilds the cards from scratch.
     */
    public void setUsers(List<CommonUserInfo> users) {
        if (users == null || users.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            userContainer.removeAllViews();

            // Each card is fixed at 125 by 170 dp with 10 dp before it, including the first card.
            int width = AppUtils.dpToPx(getContext(), 125);
            int height = AppUtils.dpToPx(getContext(), 170);
            int leftMargin = AppUtils.dpToPx(getContext(), 10);

            // user is final, so each card's click handlers act on their own CommonUserInfo.
            for (final CommonUserInfo user : users) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_interested_user, null);
                ImageView headIv = (ImageView) item.findViewById(R.id.interested_user_head_iv);
                ImageView vipIv = (ImageView) item.findViewById(R.id.interested_user_vip_iv);
                TextView nameTv = (TextView) item.findViewById(R.id.interested_user_name_tv);
                TextView desTv = (TextView) item.findViewById(R.id.interested_user_title_tv);
                TextView des1Tv = (TextView) item.findViewById(R.id.interested_user_title1_tv);
                final TextView followBtn = (TextView) item.findViewById(R.id.interested_user_follow_btn);

                GlideImageLoader.getInstance().loadAvatarFromUrl(getContext(), user.head, headIv);
                vipIv.setVisibility(user.isVIP == 1 ? VISIBLE : GONE);
                nameTv.setText(user.userName);
                desTv.setText(user.title);
                des1Tv.setText(user.title2);

                // Label and selected state both test isFollow == 1, so any other value shows as
                // not followed.
                followBtn.setText(user.isFollow == 1 ? "已关注" : "+关注");
                followBtn.setSelected(user.isFollow == 1);

                // Params are read only after addView. The item was inflated with a null root, and
                // LinearLayout supplies params that extend MarginLayoutParams, which makes the
                // cast hold.
                userContainer.addView(item);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) item.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.leftMargin = leftMargin;
                item.setLayoutParams(layoutParams);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openUserProfile(getContext(), user.uid);
                    }
                });

                followBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followUser(followBtn, user);
                    }
                });
            }
        }
    }
}
