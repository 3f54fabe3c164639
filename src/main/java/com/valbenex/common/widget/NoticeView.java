/*
 * Shows a list of notices one line at a time in a ViewFlipper. Each new line slides up from below
 * while the old one leaves upward. setNoticeList rebuilds the children from scratch: it stops
 * flipping, clears the old views and hides the view for a null or empty list. Otherwise it adds
 * one single-line TextView per notice, and a click on it passes that notice to
 * AppUtils.openBanner. Auto-flipping starts only when there are at least two entries.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.data.model.common.NoticeInfo;

import java.util.List;

/**
 * One-line notice that rolls up to the next entry every interval; a click opens the entry's link.
 */
public class NoticeView extends ViewFlipper {

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Y moves from 1 to 0 of the view's own height, so the incoming line starts one full line
        // below and slides into place over 300 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        // Y moves from 0 to -1, so the outgoing line leaves upward while the new one enters; the
        // equal 300 ms durations make the two move together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNoticeList(List<NoticeInfo> noticeList, int intervalMillis) {
        // Stopping and clearing first means a repeated call neither keeps the old timer running
        // nor appends to the previous notices.
        stopFlipping();
        removeAllViews();
        if (noticeList == null || noticeList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (final NoticeInfo notice : noticeList) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setText(notice.title);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openBanner(notice, getContext());
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With a single notice there is nothing to roll to, so no flip timer is started and the
        // line stays still.
        if (noticeList.size() > 1) {
            setFlipInterval(intervalMillis);
            startFlipping();
        }
    }
}
