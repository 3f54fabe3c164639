/*
 * Formats a remaining duration in seconds into three two-digit fields of an inflated layout. In
 * day mode the fields hold days, hours and minutes, and the unit labels are rewritten to match;
 * otherwise they hold hours, minutes and seconds. An optional colour attribute tints the unit
 * views at construction. setTime is the hours-minutes-seconds shortcut.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

/**
 * 倒计时控件
 */
public class CountDownTimerView extends LinearLayout {
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView dayUnitView;
    private TextView hourUnitView;
    private TextView minuteUnitView;


    public CountDownTimerView(Context context) {
        super(context);
        initView(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LinearLayout.inflate(context, R.layout.view_count_down_timer, null);
        hourView = (TextView) view.findViewById(R.id.txt_hour);
        minuteView = (TextView) view.findViewById(R.id.txt_minute);
        secondView = (TextView) view.findViewById(R.id.txt_second);

        dayUnitView = (TextView) view.findViewById(R.id.tv_separator1);
        hourUnitView = (TextView) view.findViewById(R.id.tv_separator2);
        minuteUnitView = (TextView) view.findViewById(R.id.tv_separator3);

        // The colour, white by default, goes to the three unit views only (separator1 and
        // separator2 are dayUnitView and hourUnitView); the digit views keep the layout's colour.
        if (attrs != null) {
            TextView separator1 = (TextView) view.findViewById(R.id.tv_separator1);
            TextView separator2 = (TextView) view.findViewById(R.id.tv_separator2);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerView);
            int defTextColor = getResources().getColor(R.color.white);
            int color = typedArray.getColor(R.styleable.CountDownTimerView_timerTextColor, defTextColor);
            separator1.setTextColor(color);
            separator2.setTextColor(color);
            minuteUnitView.setTextColor(color);
            typedArray.recycle();
        }
        addView(view);
    }

    /**
     * 更新倒计时
     *
     * @param time 时长，单位：秒
     * @param isDay 是否按日倒计时
     */
    public void updateCountDown(long time, boolean isDay) {
        if (isDay) {
            // Example: 90061 s gives day 1, hour 3661 / 3600 = 1 and minute 61 / 60 = 1, shown as
            // 01, 01, 01; leftover seconds are dropped.
            long day = time / (24 * 60 * 60);
            long hour = (time % (24 * 60 * 60)) / (60 * 60);
            long minute = (time % (60 * 60)) / 60;
            hourView.setText((day < 10 ? "0" : "") + day);
            minuteView.setText((hour < 10 ? "0" : "") + hour);
            secondView.setText(minute < 10 ? "0" + minute : "" + minute);

            dayUnitView.setText("天");
            hourUnitView.setText("小时");
            minuteUnitView.setText("分钟");
        } else {
            // Hours are not wrapped into days, so 100 hours or more print in full; 3725 s gives
            // 01, 02, 05. This branch leaves the unit labels untouched, so they keep whatever text
            // they last had.
            long hour = time / (60 * 60);
            long minute = ((time - hour * 60 * 60) / 60);
            long second = (time - hour * 60 * 60 - minute * 60) / 1;

            String hourStr = (hour < 10 ? "0" : "") + hour;
            String minuteStr = (minute < 10 ? "0" : "") + minute;
            String secondStr = second < 10 ? "0" + second : "" + second;
            hourView.setText(hourStr);
            minuteView.setText(minuteStr);
            secondView.setText(secondStr);
        }
    }

    /**
     * Shows each argument's toString as it is, without padding; a null argument throws.
     */
    public void setTimeText(Object hour, Object minute, Object second) {
        hourView.setText(hour.toString());
        minuteView.setText(minute.toString());
        secondView.setText(second.toString());
    }

    public void setTime(long leftTime) {
        updateCountDown(leftTime, false);
    }

}
