/*
 * Shows the five notification categories with unread-count badges and opens the message list for
 * the one tapped. onCreate binds the views, wires the five rows and requests the counts once; the
 * response fills or hides each badge. A tap launches MessageListActivity with the category code
 * that activity switches on. It also hides that row's badge at once without asking the server
 * again.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.MessageCountInfo;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.notification_system_fl)
    FrameLayout systemFL;
    @BindView(R.id.notification_comment_fl)
    FrameLayout commentFL;
    @BindView(R.id.notification_follow_fl)
    FrameLayout followFL;
    @BindView(R.id.notification_like_fl)
    FrameLayout likeFL;
    @BindView(R.id.notification_letter_fl)
    FrameLayout letterFL;

    @BindView(R.id.notification_system_count)
    TextView systemCountTV;
    @BindView(R.id.notification_comment_count)
    TextView commentCountTV;
    @BindView(R.id.notification_follow_count)
    TextView followCountTV;
    @BindView(R.id.notification_like_count)
    TextView likeCountTV;
    @BindView(R.id.notification_letter_count)
    TextView letterCountTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setActivityTitle("通知");
        // Binding must follow setContentView, since the fields are found in the inflated layout;
        // setViewListener and updateCount need them non-null.
        ButterKnife.bind(this);

        setViewListener();
        getMessageCount();
    }

    private void setViewListener() {
        systemFL.setOnClickListener(this);
        commentFL.setOnClickListener(this);
        followFL.setOnClickListener(this);
        likeFL.setOnClickListener(this);
        letterFL.setOnClickListener(this);
    }

    /**
     * Codes map onto MessageListActivity's categories: 100 system, 200 comment, 300 follow, 400
     * like, 500 letter. Hiding a badge is local only, and the counts are fetched only from
     * onCreate, so the badge stays hidden while this screen lives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_system_fl:
                startActivity(new Intent(this, MessageListActivity.class).putExtra("extra_type", 100));
                systemCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_comment_fl:
                startActivity(new Intent(this, MessageListActivity.class).putExtra("extra_type", 200));
                commentCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_follow_fl:
                startActivity(new Intent(this, MessageListActivity.class).putExtra("extra_type", 300));
                followCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_like_fl:
                startActivity(new Intent(this, MessageListActivity.class).putExtra("extra_type", 400));
                likeCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_letter_fl:
                startActivity(new Intent(this, MessageListActivity.class).putExtra("extra_type", 500));
                letterCountTV.setVisibility(View.GONE);
                break;
        }
    }

    private void getMessageCount() {
        // Fetches every badge count in one request; on failure nothing happens, so the badges keep
        // whatever state they had.
        RetrofitUtil.hull(DataController.getNetworkService().getMessageCount("zhanwei"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<MessageCountInfo>() {
                    @Override
                    public void onResponse(MessageCountInfo messageCountInfo) {
                        updateCount(messageCountInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Each count arrives as a string. A null or empty string hides its badge, and any other text,
     * even "0", is shown as it is. A null response changes nothing.
     */
    private void updateCount(MessageCountInfo data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.sysNum)) {
            systemCountTV.setVisibility(View.VISIBLE);
            systemCountTV.setText(data.sysNum);
        } else {
            systemCountTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.commentNum)) {
            commentCountTV.setVisibility(View.VISIBLE);
            commentCountTV.setText(data.commentNum);
        } else {
            commentCountTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.followNum)) {
            followCountTV.setVisibility(View.VISIBLE);
            followCountTV.setText(data.followNum);
        } else {
            followCountTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.upNum)) {
            likeCountTV.setVisibility(View.VISIBLE);
            likeCountTV.setText(data.upNum);
        } else {
            likeCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.mailNum)) {
            letterCountTV.setVisibility(View.VISIBLE);
            letterCountTV.setText(data.mailNum);
        } else {
            letterCountTV.setVisibility(View.GONE);
        }
    }


}
