/*
 * An error placeholder that inflates the error layout, stretches it over itself and keeps
 * references to its image and message views. Every constructor runs initView, so these children
 * exist however the view is created.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

public class LoadErrorView extends RelativeLayout {

    /**
     * The kinds of failure the view can stand for: a general error, no network, or no data.
     */
    public enum Status{
        ERROR,
        NO_NETWORK,
        NO_DATA
    }

    private ImageView errorImage;
    private TextView errorText;

    public LoadErrorView(Context context) {
        super(context);
        initView(context);
    }

    public LoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadErrorView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = RelativeLayout.inflate(context, R.layout.view_error, null);
        errorImage = (ImageView) rootView.findViewById(R.id.img_error);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        // MATCH_PARENT, so the error content fills the whole RelativeLayout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

}
