/*
 * Shows a wrapping set of tappable text chips plus a cancel view, inside a layout inflated once at
 * construction. setTemplateList rebuilds every chip from a list of strings and hides the whole
 * view when the list is null or empty. Each chip reports its own string to the click callback.
 * Callbacks given to setListeners are read at click time, so they can be set before or after the
 * list.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;

import java.util.List;

public class CommentTemplateView extends FrameLayout {

    private FlexBoxLayout flexLayout;
    private View cancelView;
    private rx.functions.Action1<String> templateClickListener;
    private rx.functions.Action0 cancelListener;

    public CommentTemplateView(Context context) {
        this(context, null);
    }

    public CommentTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_comment_template, null);
        flexLayout = (FlexBoxLayout) view.findViewById(R.id.comment_template_fbl);
        flexLayout.setHorizontalSpace(10);
        flexLayout.setVerticalSpace(15);
        cancelView = view.findViewById(R.id.comment_template_cancel);
        addView(view);
    }

    public void setListeners(rx.functions.Action1<String> templateClickListener, rx.functions.Action0 cancelListener) {
        this.templateClickListener = templateClickListener;
        this.cancelListener = cancelListener;
    }

    public void setTemplateList(List<String> templateList) {
        // Old chips are removed first, so repeated calls replace rather than append, even when the
        // new list is empty.
        flexLayout.removeAllViews();
        if (templateList == null || templateList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A new listener replaces the previous one on each non-empty call; it does nothing while
        // no cancel callback is set.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.call();
                }
            }
        });
        for (int i = 0; i < templateList.size(); i++) {
            // Final copy so each chip's listener reports its own string; duplicate strings give
            // separate chips that report the same value.
            final String template = templateList.get(i);
            TextView templateView = new TextView(getContext());
            templateView.setBackgroundResource(R.drawable.bg_label_selector);
            templateView.setTextColor(getContext().getResources().getColorStateList(R.color.color_article_edit_tag_name));
            // 12 dp left and right, 4 dp top and bottom.
            templateView.setPadding(AppUtils.dpToPx(getContext(), 12f), AppUtils.dpToPx(getContext(), 4f), AppUtils.dpToPx(getContext(), 12f), AppUtils.dpToPx(getContext(), 4f));
            templateView.setText(template);
            flexLayout.addView(templateView);
            templateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (templateClickListener != null) {
                        templateClickListener.call(template);
                    }
                }
            });
        }
    }

}
