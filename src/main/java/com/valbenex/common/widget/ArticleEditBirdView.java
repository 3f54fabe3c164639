/*
 * Shows one editable bird row with a name, a count field with minus and plus buttons, and a delete
 * button. The count is kept only as text in the EditText. The buttons, getCount and setBirdCount
 * all read or write that text as a decimal integer. Delete detaches the row from its parent, and
 * setBirdSelected switches which parts accept input.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;

public class ArticleEditBirdView extends RelativeLayout {


    private TextView birdNameView;
    private ImageView deleteView;
    private View topDividerView;
    private ImageView minusView;
    private ImageView plusView;
    private EditText birdCountView;

    public ArticleEditBirdView(Context context) {
        this(context, null);
    }

    public ArticleEditBirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleEditBirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent, so its root's own layout params are dropped.
        // The row is then attached with explicit params: full width and a fixed 55dp height
        // converted to pixels.
        View root = inflate(context, R.layout.view_article_edit_bird, null);
        birdNameView = (TextView) root.findViewById(R.id.bird_name);

        birdCountView = (EditText) root.findViewById(R.id.bird_count_tv);
        minusView = (ImageView) root.findViewById(R.id.bird_count_minus);
        plusView = (ImageView) root.findViewById(R.id.bird_count_plus);

        deleteView = (ImageView) root.findViewById(R.id.bird_delete);
        topDividerView = root.findViewById(R.id.tv_top_divider);
        addView(root, new LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 55)));

        // A new row starts at a count of 1, which is also the lowest value the minus button
        // allows.
        setBirdCount(1);

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent();
            }
        });

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementCount();
            }
        });

        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementCount();
            }
        });


    }

    /**
     * Removes this row from its parent. When there is no parent, such as on a second call after
     * removal, it does nothing.
     */
    public void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Lowers the count only when the current value is above 1, so pressing minus at 1 leaves it at
     * 1. An empty field stays empty.
     */
    public void decrementCount() {
        if (birdCountView != null) {
            String text = birdCountView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int curCount = Integer.valueOf(text);
                if (curCount > 1) {
                    setBirdCount(curCount - 1);
                }
            }

        }
    }

    /**
     * Raises the count by one with no upper limit. An empty field stays empty rather than becoming
     * 1.
     */
    public void incrementCount() {
        if (birdCountView != null) {
            String text = birdCountView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                setBirdCount(Integer.valueOf(text) + 1);
            }
        }
    }

    /**
     * Returns the parsed count, or 0 when the field is empty.
     */
    public int getCount(){
        if (birdCountView != null) {
            String text = birdCountView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                return  Integer.valueOf(text);
            }
        }

        return 0;
    }

    public void setBirdCount(int count) {
        if (birdCountView != null) {
            birdCountView.setText(String.valueOf(count));
        }
    }

    public void setBirdName(String birdName) {
        if (birdNameView != null) {
            birdNameView.setText(birdName);
        }
    }


    /**
     * Splits the enabled state between the row and its controls. Passing true disables the row and
     * its name but enables minus, plus, delete and the count field. Passing false does the
     * reverse.
     */
    public void setBirdSelected(boolean selected) {
        setEnabled(!selected);
        birdNameView.setEnabled(!selected);
        minusView.setEnabled(selected);
        plusView.setEnabled(selected);
        deleteView.setEnabled(selected);
        birdCountView.setEnabled(selected);
    }
}
