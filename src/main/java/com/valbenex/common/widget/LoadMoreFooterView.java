/*
 * A footer for a cube-views load-more container. It hides when a load finishes and, while shown,
 * tells the user either to tap to load more or that loading is under way. The container drives it
 * through the LoadMoreUIHandler callbacks, and every visibility change is mirrored onto the footer
 * text.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView footerText;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflated with this as the root, so the footer layout is attached here and findViewById
        // on this finds the text.
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
        footerText = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // Hidden on every finish, whatever empty and hasMore say.
        setVisibility(GONE);
    }

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {

    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        footerText.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        footerText.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void setVisibility(int visibility) {
        // footerText stays null until initView runs, so the guard covers any earlier call.
        if (footerText != null){
            footerText.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
