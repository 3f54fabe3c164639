/*
 * Wraps a screen in a RelativeLayout made of a navigation title bar, a content view anchored below
 * that bar, and two kinds of loading indicator. The bar is inflated at construction and stays
 * hidden until a title or action setter calls showTitleBar. Content and the loading layout are
 * both positioned BELOW the bar's id, so they follow whichever bar is currently installed. The
 * small loading overlay covers the whole view. Its attached state is read from its parent, while
 * the loading layout is tracked by the loadingShown flag and its reference.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;

public class RootView extends RelativeLayout {

    private View contentView, titleBar;
    private int mState;
    private Context context;
    private SmallLoadingView smallLoadingView;
    private LoadingLayout loadingLayout;
    /**
     * Guards showLoadingLayout so that repeated calls add only one LoadingLayout; only
     * removeLoadingLayout clears it.
     */
    private boolean loadingShown;
    private TextView titleText, actionText;
    private ImageView titleImage;
    private ImageView actionImage;
    private ImageView backButton;

    public RootView(Context context) {
        super(context);
        init(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Besides building full-width, top-pinned params, this assigns the title_bar_layout id to the
     * current titleBar as a side effect, so titleBar must already be assigned before the call.
     * Views anchored BELOW that id then follow the installed bar.
     */
    private RelativeLayout.LayoutParams getTitleBarLayoutParams() {
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.navigation_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setId(R.id.title_bar_layout);
        return params;
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the bar's size comes from getTitleBarLayoutParams rather
        // than from the layout's root attributes.
        titleBar = LayoutInflater.from(getContext()).inflate(R.layout.view_navigation, null);
        RelativeLayout.LayoutParams params = getTitleBarLayoutParams();
        titleBar.setVisibility(View.GONE);
        // From KitKat on, the bar grows by the status bar height and pads its content by the same
        // amount. For example, a 48px navigation height with a 24px status bar gives a 72px bar
        // with 24px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Grow the title bar by the status bar height and pad its content below it
            int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            titleBar.setPadding(0, statusBarHeight, 0, 0);
            params.height += statusBarHeight;
        }
        addView(titleBar, params);

        // These lookups run after addView so that they search the bar's children through this
        // view's tree. A missing id yields null, which the show and hide helpers check for.
        backButton = (ImageView) this.findViewById(R.id.img_back);
        titleText = (TextView) this.findViewById(R.id.txt_title);
        actionImage = (ImageView) this.findViewById(R.id.img_action);
        actionText = (TextView) this.findViewById(R.id.txt_action);
        titleImage = (ImageView) this.findViewById(R.id.img_title);
    }

    public void setTitle(String title) {
        showTitleBar();
        showTitleText();
        titleText.setText(title);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void showTitleImage() {
        if (titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleText() {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the overlay once and attaches it only when it has no parent, so repeated calls just
     * update the message. showSmallLoading, by contrast, detaches and re-adds the overlay.
     */
    public void showOrUpdateSmallLoading(String message) {
        if (smallLoadingView == null) {
            smallLoadingView = new SmallLoadingView(context);
        }
        if (smallLoadingView.getParent() == null) {
            // No layout rules are set, so the overlay fills the whole RootView, title bar
            // included. Because it is added last, it draws over the earlier children.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            smallLoadingView.showLoading();
            addView(smallLoadingView, params);
        }
        smallLoadingView.setLoadProgressText(message);
    }

    /**
     * Each call adds another child below the bar, stretched to the bottom. A previously set
     * content view stays in place, and only the contentView reference moves to the new one.
     */
    public void setContentLayout(int view) {
        contentView = LayoutInflater.from(getContext()).inflate(view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleBar.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(contentView, params);
    }

    public void setContent(View view) {
        contentView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleBar.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(view, params);
    }

    /**
     * The replacement bar gets the same id and top-pinned height, but no status bar padding.
     * backButton, titleText and the other child references found in initViews are not looked up
     * again.
     */
    public void setTitleBar(View titleBar) {
        this.removeView(this.titleBar);
        this.titleBar = titleBar;
        RelativeLayout.LayoutParams params = getTitleBarLayoutParams();
        addView(this.titleBar, params);
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the reference makes the next show call build a fresh overlay.
     */
    public void removeSmallLoading() {
        if (smallLoadingView != null) {
            removeView(smallLoadingView);
            smallLoadingView = null;
        }
    }

    public void removeLoadingLayout() {
        if (loadingShown) {
            loadingShown = false;
            if (loadingLayout != null) {
                removeView(loadingLayout);
                loadingLayout = null;
            }
        }

    }

    public void hideActionImage() {
        if (actionImage != null) {
            actionImage.setVisibility(View.GONE);
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void hideActionText() {
        if (actionText != null) {
            actionText.setVisibility(View.GONE);
        }
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void hideTitleText() {
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the reference rather than loadingShown. The two are set together in showLoadingLayout
     * and cleared together in removeLoadingLayout.
     */
    public boolean isLoadingLayoutShown() {
        return loadingLayout != null;
    }

    public void showBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        if (backButton != null) {
            showBackButton();
            backButton.setOnClickListener(listener);
        }
    }

    public void setTitleImage(int resource) {
        showTitleBar();
        showTitleImage();
        titleImage.setImageResource(resource);
    }

    public void showDefaultLoading() {
        showSmallLoading("加载中...");
    }

    /**
     * An attached overlay is removed before addView, because adding a view that already has a
     * parent throws IllegalStateException. Re-adding it also moves the overlay to the top of the
     * drawing order.
     */
    public void showSmallLoading(String message) {
        if (smallLoadingView == null) {
            smallLoadingView = new SmallLoadingView(context);
        } else {
            if (smallLoadingView.getParent() != null) {
                removeView(smallLoadingView);
            }
        }
        smallLoadingView.setLoadProgressText(message);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        smallLoadingView.showLoading();
        addView(smallLoadingView, params);
    }

    public void showDefaultLoadingLayout() {
        showLoadingLayout("正在载入...");
    }

    public void setTitleBarBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * Placed below the bar, so the bar stays visible over it. A call made while the layout is
     * already shown is ignored entirely, including its message.
     */
    public void showLoadingLayout(String message) {
        if (!loadingShown) {
            loadingShown = true;
            loadingLayout = new LoadingLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, titleBar.getId());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            loadingLayout.setLoadingText(message);
            addView(loadingLayout, params);
        }
    }

    public void showActionImage() {
        if (actionImage != null) {
            actionImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A resource of 0 or less leaves the image untouched and hidden state unchanged. The action
     * text is hidden in every case, so at most one of image and text is made visible by this
     * setter. A null listener keeps any earlier listener.
     */
    public void setActionImage(int resource, final OnClickListener listener) {
        showTitleBar();
        if (resource > 0) {
            actionImage.setImageResource(resource);
            if (listener != null) {
                actionImage.setOnClickListener(listener);
            }
            showActionImage();
        }
        hideActionText();
    }

    public void showActionText() {
        if (actionText != null) {
            actionText.setVisibility(View.VISIBLE);
        }
    }

    public void setActionText(String rightText, OnClickListener listener) {
        setActionTextWithColor(rightText, listener, null);
    }

    /**
     * A null color keeps the text's current color, and a null listener keeps the earlier one.
     * Hiding the action image here mirrors setActionImage hiding the text.
     */
    public void setActionTextWithColor(String rightText, OnClickListener listener, Integer color) {
        showTitleBar();
        showActionText();
        actionText.setText(rightText);
        if (color != null) {
            actionText.setTextColor(color);
        }
        if (listener != null) {
            actionText.setOnClickListener(listener);
        }
        hideActionImage();
    }

    public void setTitleRes(int stringRes) {
        showTitleBar();
        showTitleText();
        titleText.setText(stringRes);
    }
}
