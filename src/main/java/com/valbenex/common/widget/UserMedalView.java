/*
 * Shows a user's medals as tappable labels in a wrapping FlexBoxLayout. setMedalList rebuilds the
 * labels and hides the whole view when the list is null or empty. Each medal id from "1" to "6"
 * maps to its own label layout, and other ids are skipped. A label shows the medal name, and
 * tapping it opens the medal's link through NavigationUtils.startH5Page. setTextColor only affects
 * labels built by later setMedalList calls.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbenex.common.util.NavigationUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.MedalInfo;

import java.util.List;

public class UserMedalView extends FrameLayout {
    private FlexBoxLayout flexLayout;
    /**
     * 0 means the color from the label layout is kept, so the value 0 itself can never be applied.
     */
    private int textColor = 0;

    public UserMedalView(Context context) {
        this(context, null);
    }

    public UserMedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flexLayout = new FlexBoxLayout(context);
        flexLayout.setHorizontalSpace(7);
        flexLayout.setVerticalSpace(5);
        addView(flexLayout);
    }

    public void setMedalList(List<MedalInfo> infoList){
        // This returns before removeAllViews, so earlier labels stay attached but hidden.
        if (infoList == null || infoList.isEmpty()){
            setVisibility(GONE);
            return;
        }
        flexLayout.removeAllViews();
        setVisibility(VISIBLE);
        for (int i = 0;i < infoList.size();i++){
            MedalInfo info = infoList.get(i);
            int layoutId = 0;
            // Switching on a String requires medalid to be non-null.
            switch (info.medalid){
                case "1":
                    layoutId = R.layout.view_author_medal_1;
                    break;
                case "2":
                    layoutId = R.layout.view_author_medal_2;
                    break;
                case "3":
                    layoutId = R.layout.view_author_medal_3;
                    break;
                case "4":
                    layoutId = R.layout.view_author_medal_4;
                    break;
                case "5":
                    layoutId = R.layout.view_author_medal_5;
                    break;
                case "6":
                    layoutId = R.layout.view_author_medal_6;
                    break;
            }
            // An unknown id leaves layoutId at 0 and adds nothing; if every id is unknown, the
            // view is visible but empty.
            if (layoutId != 0) {
                // The cast requires the root of each medal layout to be a TextView; addView
                // attaches it with the flex layout's default params.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, null);
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
                textView.setText(info.medalname);
                flexLayout.addView(textView);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // info is captured per iteration, so each label opens its own medal's
                        // link.
                        NavigationUtils.startH5Page(getContext(), info.medallink);
                    }
                });
            }
        }
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }
}
