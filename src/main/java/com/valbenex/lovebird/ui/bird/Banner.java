/*
 * ConvenientBanner subclass that works alongside an enclosing pull-to-refresh layout and handles
 * taps when manual paging is off. While a touch gesture is in progress, touch dispatch disables
 * the registered PtrClassicFrameLayout, and it enables the layout again on release or cancel, so a
 * swipe inside the banner reaches the pager instead of starting a refresh. setOnItemClickListener
 * keeps its own reference to the listener. After setManualPageable(false), a plain click anywhere
 * on the view therefore reports item 0 through that listener.
 */
package com.valbenex.lovebird.ui.bird;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Banner<T> extends ConvenientBanner<T> {
    /**
     * Optional; while it is null, dispatchTouchEvent passes every event to the parent
     * implementation unchanged.
     */
    PtrClassicFrameLayout ptrFrameLayout;
    OnItemClickListener onItemClickListener;


    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ptrFrameLayout != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                //如果手指离开屏幕则恢复
                ptrFrameLayout.setEnabled(true);
            } else {
                //禁止
                ptrFrameLayout.setEnabled(false);
                //事件交还给ViewPager处理
                super.dispatchTouchEvent(ev);
                // The pager has already seen the event, and returning true claims it, so the rest
                // of the gesture keeps arriving here while refreshing stays disabled.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setManualPageable(boolean manualPageable) {
        super.setManualPageable(manualPageable);
        // When the argument is true, the view-level click listener is removed. When it is false, a
        // whole-view click stands in for item clicks and always reports position 0.
        if (manualPageable)
            setOnClickListener(null);
        else
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(0);
                }
            });
    }

    @Override
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return super.setOnItemClickListener(onItemClickListener);
    }

    public void setPtrFrameLayout(PtrClassicFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }
}
