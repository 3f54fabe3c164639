/*
 * Adds a tap-to-clear icon in the right compound drawable slot of an EditText. The icon is the
 * right drawable given in XML or, without one, a default selector drawn at 0.7 scale. It starts
 * hidden, is shown on gaining focus only if there is text, and is hidden on losing focus. Each
 * layout pass sizes its bounds, and a release over the icon area empties the text.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valbenex.lovebird.R;

public class ClearEditText extends EditText implements android.view.View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private boolean focused;
    private float iconScale = 1;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // 设置光标的位置处于最右边
        this.setSelection(this.getText().length());
        // Registers this view as its own focus listener; another setOnFocusChangeListener call
        // replaces it and ends the focus-driven show and hide.
        setOnFocusChangeListener(this);
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            iconScale = 0.7f;
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.input_clear_icon_selector);
        }
        setClearIconVisible(false);
    }

    /**
     * Fits the icon to the content height, capped at its intrinsic height, then scales it. With
     * height 100, paddings 20 and 20 and intrinsic height 48: min(60, 48) = 48, times 0.7 gives
     * 33.
     */
    private int computeIconSize() {
        int realIconSize = getHeight() - getPaddingTop() - getPaddingBottom();
        int estimatedIconSize = Math.min(realIconSize, clearIcon.getIntrinsicHeight());
        return (int) (iconScale * estimatedIconSize);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds depend on the measured height, so they are set here rather than in initView; a
        // drawable with empty bounds draws nothing.
        clearIcon.setBounds(0, 0, computeIconSize(), computeIconSize());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test runs only while the icon is shown.
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                // With width 600, total right padding 80 and right padding 20, a release at 510 <
                // x < 580 clears the text; the 10 widens the area leftward.
                boolean touchMatchIcon = x > (getWidth() - getTotalPaddingRight() - 10) && (x < (getWidth() - getPaddingRight()));
                if (touchMatchIcon) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        super.setCompoundDrawables(getCompoundDrawables()[0], this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
    }

}
