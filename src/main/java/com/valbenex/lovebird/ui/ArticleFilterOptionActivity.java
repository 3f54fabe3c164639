/*
 * Builds a filter screen offering a date range, picked through dialogs, and groups of tappable
 * chips; each chip opens a result or selection screen with its own criterion in the intent extras.
 * On create, the views are bound, the uid extra is read, the date fields default to the last
 * month, and the filter options are requested from the network. The chip groups are built only
 * when that request responds. The range is kept as Unix seconds in strings, shared between the
 * date pickers and the done button. Every screen launched from here is given the same extra_uid
 * value.
 */
package com.valbenex.lovebird.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.FlexBoxLayout;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleFilterOption;
import com.valbenex.lovebird.data.model.common.ProtectLevelInfo;
import com.valbenex.lovebird.data.model.common.SortInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;
import com.valbenex.lovebird.data.model.common.TopicInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * 文章筛选选项 {@link com.valbenex.lovebird.ui}.
 */

public class ArticleFilterOptionActivity extends BaseActivity {

    /**
     * Extra keys read by ArticleFilterResultActivity. The time values are strings of Unix seconds,
     * the tag, sort and protect values are serialized model objects, and the video and image flags
     * are sent as "1".
     */
    public static final String RESULT_START_TIME = "result_start_time";
    public static final String RESULT_END_TIME = "result_end_time";
    public static final String RESULT_TAG_INFO = "result_tag_info";
    public static final String RESULT_SORT_INFO = "result_sort_info";
    public static final String RESULT_PROTECT_INFO = "result_protect_info";
    public static final String RESULT_IS_VIDEO = "result_is_video";
    public static final String RESULT_IS_IMG = "result_is_img";

    /**
     * Tells selectDate which of the two time fields a picked date goes to; any value other than
     * TYPE_TIME_START is treated as the end.
     */
    private static final int TYPE_TIME_START = 1;
    private static final int TYPE_TIME_END = 2;

    @BindView(R.id.filter_time_start_tv)
    TextView startTimeTV;
    @BindView(R.id.filter_time_end_tv)
    TextView endTimeTV;
    @BindView(R.id.filter_pic_video_fbl)
    FlexBoxLayout picVideoFBL;
    @BindView(R.id.filter_recommend_fbl)
    FlexBoxLayout recommendFBL;
    @BindView(R.id.filter_sort_fbl)
    FlexBoxLayout sortFBL;
    @BindView(R.id.filter_tag_fbl)
    FlexBoxLayout tagFBL;
    @BindView(R.id.filter_topic_fbl)
    FlexBoxLayout topicFBL;
    @BindView(R.id.filter_protect_level_fbl)
    FlexBoxLayout protectLevelFBL;

    /**
     * Start and end of the range as Unix seconds in decimal strings, e.g. "1700000000". They are
     * set by initDate and the date picker, and read by the done button and by selectDate to seed
     * the dialog.
     */
    private String startTime;
    private String endTime;
    /**
     * Passed through unchanged as extra_uid to every screen this one opens; it is read from the
     * launching intent after binding.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_filter_option);
        setActivityTitle("分类查看");
        setRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button will not navigate while either bound is empty, and it sends only
                // the time range, with no chip selection.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    showToast("请选择时间");
                    return;
                }
                Intent intent = new Intent(ArticleFilterOptionActivity.this,
                        ArticleFilterResultActivity.class);
                intent.putExtra(RESULT_START_TIME, startTime);
                intent.putExtra(RESULT_END_TIME, endTime);
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        // Binding must happen before setViewListener and initDate, which touch the bound
        // TextViews. The done listener above only reads fields when clicked, so it can be
        // registered first.
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("extra_uid");
        setViewListener();
        // The request is asynchronous, so initDate runs before any chips exist; chips appear only
        // after onResponse calls updateDatas.
        getBlogFilterOption();
        initDate();
    }

    private void getBlogFilterOption() {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getArticleFilterOption("")
                , this).subscribe(new RetrofitUtil.CustomSubscriber<ArticleFilterOption>() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoadDialog();
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(ArticleFilterOption data) {
                hideLoadDialog();
                updateDatas(data);
            }
        });
    }

    /**
     * Defaults the range to one month ending now: end is the current time, and start is the same
     * instant with the month moved back by one. Calendar.add clamps the day, so going from the
     * 31st into a 30-day month gives the 30th. Both values are stored in seconds (millis / 1000),
     * while the labels are formatted from the millisecond value.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        endTime = String.valueOf(calendar.getTimeInMillis() / 1000);
        endTimeTV.setText(AppUtils.formatDayFromMillis(calendar.getTimeInMillis()));
        calendar.add(Calendar.MONTH, -1);
        startTime = String.valueOf(calendar.getTimeInMillis() / 1000);
        startTimeTV.setText(AppUtils.formatDayFromMillis(calendar.getTimeInMillis()));
    }

    private void selectDate(final int timeType) {
        String time;
        if (timeType == TYPE_TIME_START) {
            time = startTime;
        } else {
            time = endTime;
        }
        // Seeds the dialog with the stored time of the chosen bound, or with today if that bound
        // is empty.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            // Turns seconds back into milliseconds by appending three zeros to the string, e.g.
            // "1700000000" becomes 1700000000000.
            calendar.setTime(new Date(Long.valueOf(time + "000")));
        }
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, because set changes only year,
                // month and day. The stored seconds therefore carry the clock time at which the
                // date was picked.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // The captured timeType picks which field and which label receive the new value.
                if (timeType == TYPE_TIME_START) {
                    startTime = String.valueOf(calendar.getTimeInMillis() / 1000);
                    startTimeTV.setText(AppUtils.formatDayFromMillis(calendar.getTimeInMillis()));
                } else {
                    endTime = String.valueOf(calendar.getTimeInMillis() / 1000);
                    endTimeTV.setText(AppUtils.formatDayFromMillis(calendar.getTimeInMillis()));
                }
            }
        }, year, monthOfYear, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * Tapping either date label opens the picker for that bound.
     */
    private void setViewListener() {
        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(TYPE_TIME_START);
            }
        });
        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(TYPE_TIME_END);
            }
        });
    }

    /**
     * Fills the chip groups. The two fixed groups are rebuilt on every call, before the null
     * check, so they show even when the response carries no data. Each server-driven group is
     * cleared and refilled only when its list is non-null; otherwise its previous children are
     * left in place.
     */
    private void updateDatas(final ArticleFilterOption info) {
        AppUtils.dpToPx(this, 70.0F);
        AppUtils.dpToPx(this, 36.0F);

        // Calling removeAllViews before adding keeps repeated calls from duplicating chips.
        picVideoFBL.removeAllViews();
        picVideoFBL.setHorizontalSpace(14);
        picVideoFBL.setVerticalSpace(14);
        // Inflated with a null parent, so the root's layout_ attributes in item_filter_option are
        // not applied and FlexBoxLayout supplies the layout params.
        TextView picItem = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
        picItem.setText("图文");
        picItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                // The image and video chips each send only their own flag plus the uid, so the
                // result screen runs without a time range.
                intent.putExtra(RESULT_IS_IMG, "1");
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        picVideoFBL.addView(picItem);
        TextView videoItem = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
        videoItem.setText("视频");
        videoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                intent.putExtra(RESULT_IS_VIDEO, "1");
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        picVideoFBL.addView(videoItem);

        recommendFBL.removeAllViews();
        recommendFBL.setHorizontalSpace(14);
        recommendFBL.setVerticalSpace(14);
        TextView diaryItem = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
        diaryItem.setText("精华日志");
        diaryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                // Both recommended chips send extra_type "100". The diary chip opens
                // ArticleFilterResultActivity, which reads that value to choose its title, while
                // the works chip opens WorkFilterActivity.
                intent.putExtra("extra_type", "100");
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        recommendFBL.addView(diaryItem);
        TextView worksItem = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
        worksItem.setText("精华作品");
        worksItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleFilterOptionActivity.this, WorkFilterActivity.class);
                intent.putExtra("extra_type", "100");
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        recommendFBL.addView(worksItem);

        if (info == null) {
            return;
        }

        if (info.sort != null) {
            sortFBL.removeAllViews();
            sortFBL.setHorizontalSpace(14);
            sortFBL.setVerticalSpace(14);
            // Each listener captures its own final loop element, so a tap sends the object
            // belonging to that chip.
            for (final SortInfo sortInfo : info.sort) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
                textView.setText(sortInfo.sort);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                        // Sent as a Serializable extra; ArticleFilterResultActivity reads it back
                        // with getSerializableExtra and uses only its id.
                        intent.putExtra(RESULT_SORT_INFO, sortInfo);
                        intent.putExtra("extra_uid", uid);
                        startActivity(intent);
                    }
                });
                sortFBL.addView(textView);
            }
        }

        if (info.tag != null) {
            tagFBL.removeAllViews();
            tagFBL.setHorizontalSpace(14);
            tagFBL.setVerticalSpace(14);
            for (final TagInfo tagInfo : info.tag) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
                textView.setText(tagInfo.tag);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                        intent.putExtra(RESULT_TAG_INFO, tagInfo);
                        intent.putExtra("extra_uid", uid);
                        startActivity(intent);
                    }
                });
                tagFBL.addView(textView);
            }
        }

        if (info.protectLevel != null) {
            protectLevelFBL.removeAllViews();
            protectLevelFBL.setHorizontalSpace(14);
            protectLevelFBL.setVerticalSpace(14);
            for (final ProtectLevelInfo protectLevelInfo : info.protectLevel) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
                textView.setText(protectLevelInfo.title);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                        intent.putExtra(RESULT_PROTECT_INFO, protectLevelInfo);
                        intent.putExtra("extra_uid", uid);
                        startActivity(intent);
                    }
                });
                protectLevelFBL.addView(textView);
            }
        }

        if (info.topic != null) {
            topicFBL.removeAllViews();
            topicFBL.setHorizontalSpace(14);
            topicFBL.setVerticalSpace(14);
            for (final TopicInfo topicInfo : info.topic) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option, null);
                textView.setText(topicInfo.topic);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleFilterOptionActivity.this, ArticleFilterResultActivity.class);
                        // Topics send only their topicid string under extra_topic_id rather than
                        // the whole object.
                        intent.putExtra("extra_topic_id", topicInfo.topicid);
                        intent.putExtra("extra_uid", uid);
                        startActivity(intent);
                    }
                });
                topicFBL.addView(textView);
            }
            // The "more" chip is appended after the topic chips, with its own layout, only when
            // topicMore has entries. It sits inside the topic null check, so a null topic list
            // leaves it out even if topicMore is filled.
            if (info.topicMore != null && !info.topicMore.isEmpty()) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_filter_option_more, null);
                textView.setText("选择更多");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleFilterOptionActivity.this, TopicSelectActivity.class);
                        // Hands the whole topicMore collection to TopicSelectActivity under
                        // "extras", with extra_to_select set to false.
                        intent.putExtra("extras", info.topicMore);
                        intent.putExtra("extra_uid", uid);
                        intent.putExtra("extra_to_select", false);
                        startActivity(intent);
                    }
                });
                topicFBL.addView(textView);
            }
        }
    }
}
