/*
 * Abstract wheel-picker View that keeps a data list, a selected index and a pixel drag offset, and
 * leaves the drawing of each row to a subclass through drawItem. onDraw divides the view height
 * into equal slots, one per visible item, and shifts every row by the offset. onTouchEvent adds
 * finger travel to the offset and moves the selection each time a whole row has been passed. On
 * release it snaps to the nearer row, clears the offset and notifies the listener. During a drag
 * the parent is asked not to intercept touches.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows an odd number of items with the selected one in the middle. A drag
 * moves the items; on release it snaps to the nearest item and reports it.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private List<T> mData = new ArrayList<>();
    /**
     * Index into mData. setData and the move loops keep it within range, and it is 0 while the
     * list is empty.
     */
    private int mSelected;
    /**
     * Number of slots the height is split into; the selected row sits in slot count/2, so an odd
     * count puts it exactly in the middle.
     */
    private int mVisibleItemCount = 3;
    /**
     * Pixels the rows are shifted from their resting place, positive when dragged down. Away from
     * the list ends the move loops keep it under one item height, and release resets it to 0.
     */
    private float mMoveOffset;
    private float mLastY;
    private OnSelectedListener mListener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the item at position; relative is its distance from the middle in items (0 = selected),
     * moveOffset the current drag offset in pixels.
     */
    protected abstract void drawItem(Canvas canvas, List<T> data, int position, int relative, float moveOffset, float top);

    public void setData(List<T> data) {
        // A null list becomes an empty one. A non-null list is stored by reference, not copied, so
        // the caller's later changes show on the next draw.
        mData = data == null ? new ArrayList<T>() : data;
        // Clamps the selection to the new size: with a new 5-item list, a selection of 7 becomes
        // 4, and an empty list gives 0.
        if (mSelected >= mData.size()) {
            mSelected = Math.max(0, mData.size() - 1);
        }
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public void setSelectedPosition(int position) {
        // Positions outside the list are ignored, and that includes every position while the list
        // is empty.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelected = position;
        mMoveOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public T getSelectedItem() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
        invalidate();
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    protected int getItemHeight() {
        // Integer division: a height of 100 with 3 items gives 33px slots and leaves 1px unused at
        // the bottom. The count must be positive because it is used as a divisor.
        return getHeight() / mVisibleItemCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        if (mData.isEmpty() || itemHeight <= 0) {
            return;
        }
        // Draws one extra row beyond each edge so a row sliding in during a drag is already
        // painted; with 3 visible items, half is 1 and relative runs from -2 to 2.
        int half = mVisibleItemCount / 2;
        for (int relative = -half - 1; relative <= half + 1; relative++) {
            int position = mSelected + relative;
            if (position < 0 || position >= mData.size()) {
                continue;
            }
            // Slot (half + relative) from the top, moved by the drag offset; with itemHeight 40,
            // half 1, relative 0 and offset 10, the selected row's top is 50.
            float top = (half + relative) * itemHeight + mMoveOffset;
            drawItem(canvas, mData, position, relative, mMoveOffset, top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getItemHeight();
        if (mData.isEmpty() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Claims the gesture from the start so an enclosing scrolling container does not
                // take over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger travel since the last event; dragging down gives a positive
                // offset, which moves toward earlier items.
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Moving a whole item shifts the selection by one and keeps the remainder.
                while (mMoveOffset >= itemHeight && mSelected > 0) {
                    mMoveOffset -= itemHeight;
                    mSelected--;
                }
                while (mMoveOffset <= -itemHeight && mSelected < mData.size() - 1) {
                    mMoveOffset += itemHeight;
                    mSelected++;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release rounds to the nearer row: with itemHeight 40, an offset of 25 selects
                // the previous item and an offset of 15 keeps the current one. At the first or
                // last item the selection stays where it is.
                if (mMoveOffset > itemHeight / 2f && mSelected > 0) {
                    mSelected--;
                } else if (mMoveOffset < -itemHeight / 2f && mSelected < mData.size() - 1) {
                    mSelected++;
                }
                mMoveOffset = 0;
                invalidate();
                // Returns touch interception to the parent now that the gesture is over.
                getParent().requestDisallowInterceptTouchEvent(false);
                // The listener runs on every release or cancel, even when the selected position
                // has not changed.
                if (mListener != null) {
                    mListener.onSelected(this, mSelected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
