package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.XEditText;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.MessageCountInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * Tab page showing unread badges per category. Each tile opens its list and hides its own badge.
 * Counts are fetched on creation, on refresh() and on event type 101.
 */
public class NotificationFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.notification_system_fl)
    FrameLayout systemFL;
    @BindView(R.id.notification_system_count)
    TextView systemCountTV;
    @BindView(R.id.notification_comment_fl)
    FrameLayout commentFL;
    @BindView(R.id.notification_comment_count)
    TextView commentCountTV;
    @BindView(R.id.notification_follow_fl)
    FrameLayout followFL;
    @BindView(R.id.notification_follow_count)
    TextView followCountTV;
    @BindView(R.id.notification_like_fl)
    FrameLayout likeFL;
    @BindView(R.id.notification_like_count)
    TextView likeCountTV;
    @BindView(R.id.notification_letter_fl)
    FrameLayout letterFL;
    @BindView(R.id.notification_letter_count)
    TextView letterCountTV;
    View root;
    @BindView(R.id.notification_article_fl)
    FrameLayout articleFL;
    @BindView(R.id.notification_article_count)
    TextView articleCountTV;
    @BindView(R.id.notification_work_fl)
    FrameLayout workFL;
    @BindView(R.id.notification_work_count)
    TextView workCountTV;
    @BindView(R.id.header_search_fl)
    FrameLayout headerSearchFL;
    @BindView(R.id.search_et)
    XEditText searchET;

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_notification, container, false);
        // Must run before setViewListener and getMessageCount, which dereference the bound fields.
        ButterKnife.bind(this, root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setPadding replaces all four paddings, so any left, right or bottom padding set in
            // the layout for headerSearchFL is lost. The top becomes the status bar height.
            headerSearchFL.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        hideTitle();
        setViewListener();
        getMessageCount();
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_system_fl:
                // The list screen is told which category to show by an int extra: system 100,
                // comment 200, follow 300, like 400, letter 500.
                startActivity(new Intent(getContext(), MessageListActivity.class).
                        putExtra("extra_type", 100));
                // Hidden locally only. The next getMessageCount shows it again if the server still
                // reports a count.
                systemCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_comment_fl:
                startActivity(new Intent(getContext(), MessageListActivity.class).
                        putExtra("extra_type", 200));
                commentCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_follow_fl:
                startActivity(new Intent(getContext(), MessageListActivity.class).
                        putExtra("extra_type", 300));
                followCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_like_fl:
                startActivity(new Intent(getContext(), MessageListActivity.class).
                        putExtra("extra_type", 400));
                likeCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_letter_fl:
                startActivity(new Intent(getContext(), MessageListActivity.class).
                        putExtra("extra_type", 500));
                letterCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_article_fl:
                // Here "extra_type" is the String "100", not an int, and is sent together with the
                // current user id.
                startActivity(new Intent(getContext(), ArticleFilterResultActivity.class)
                        .putExtra("extra_type", "100")
                        .putExtra("extra_uid", UserInfo.getUserId()));
                articleCountTV.setVisibility(View.GONE);
                break;
            case R.id.notification_work_fl:
                startActivity(new Intent(getContext(), WorkFilterActivity.class)
                        .putExtra("extra_type", "100")
                        .putExtra("extra_uid", UserInfo.getUserId()));
                workCountTV.setVisibility(View.GONE);
                break;
            case R.id.search_et:
                // Tapping the search field opens a separate screen; nothing is typed here.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Other event types are ignored.
        if (event.type == 101) {
            refresh();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reapplied on every visibility change, not only at creation.
        setStatusBarDarkMode(true);
    }

    @Override
    public void refresh() {
        getMessageCount();
    }

    @Override
    protected void tryLoadData() {
    }

    private void setViewListener() {
        systemFL.setOnClickListener(this);
        commentFL.setOnClickListener(this);
        followFL.setOnClickListener(this);
        likeFL.setOnClickListener(this);
        letterFL.setOnClickListener(this);
        searchET.setOnClickListener(this);
        articleFL.setOnClickListener(this);
        workFL.setOnClickListener(this);
    }

    private void getMessageCount() {
        RetrofitUtil.hull(DataController.getNetworkService().getMessageCount("zhanwei"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<MessageCountInfo>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onResponse(MessageCountInfo dat) {
                updateCount(dat);
            }
        });
    }

    private void updateCount(MessageCountInfo messageCountInfo) {
        // A null body leaves all badges unchanged.
        if (messageCountInfo == null) return;
        // Visibility depends only on whether the string is null or empty, so a count of "0" is
        // still shown as a visible "0".
        if (!TextUtils.isEmpty(messageCountInfo.sysNum)) {
            systemCountTV.setVisibility(View.VISIBLE);
            systemCountTV.setText(messageCountInfo.sysNum);
        } else {
            systemCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageCountInfo.commentNum)) {
            commentCountTV.setVisibility(View.VISIBLE);
            commentCountTV.setText(messageCountInfo.commentNum);
        } else {
            commentCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageCountInfo.followNum)) {
            followCountTV.setVisibility(View.VISIBLE);
            followCountTV.setText(messageCountInfo.followNum);
        } else {
            followCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageCountInfo.upNum)) {
            likeCountTV.setVisibility(View.VISIBLE);
            likeCountTV.setText(messageCountInfo.upNum);
        } else {
            likeCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageCountInfo.mailNum)) {
            letterCountTV.setVisibility(View.VISIBLE);
            letterCountTV.setText(messageCountInfo.mailNum);
        } else {
            letterCountTV.setVisibility(View.GONE);
        }
        // Article and work badges only show a dot, without a count
        if (!TextUtils.isEmpty(messageCountInfo.recommendlogNum)) {
            articleCountTV.setVisibility(View.VISIBLE);
        } else {
            articleCountTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageCountInfo.recommendPhotoNum)) {
            workCountTV.setVisibility(View.VISIBLE);
        } else {
            workCountTV.setVisibility(View.GONE);
        }
    }
}
