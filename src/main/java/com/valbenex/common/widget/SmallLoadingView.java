/*
 * Shows a loading overlay whose message text comes from an inflated layout; all three constructors
 * share initView. Callers show it with showLoading, which also closes the soft keyboard, and
 * update the message through setLoadProgressText.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

public class SmallLoadingView extends RelativeLayout {
  private TextView loadingMsgView;

  public SmallLoadingView(Context context) {
    super(context);
    initView();
  }

  public SmallLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SmallLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    // Clickable, so touches on the overlay are consumed here and do not reach views beneath it.
    setClickable(true);
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the returned view is this view itself and the message view is found
    // among its new children.
    View container = inflater.inflate(R.layout.small_loading_view, this, true);
    loadingMsgView = (TextView) container.findViewById(R.id.loading_msg);
  }

  public void showLoading() {
    setVisibility(VISIBLE);
    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses this view's window token, so the keyboard is only hidden once the view is attached to a
    // window.
    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  public void setLoadProgressText(String text) {
    if (loadingMsgView != null) {
      loadingMsgView.setText(text);
    }
  }
}
