/*
 * A RecyclerView decoration that draws a divider drawable after each visible child: below it in
 * vertical mode, or to its right in horizontal mode. getItemOffsets reserves a gap of the
 * drawable's intrinsic size so the divider is drawn into that space. The drawable comes from the
 * theme's listDivider attribute unless setDivider replaces it.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Drawable divider;  // 分割线图片
    private int orientation; // 分割线方向

    /**
     * @param context     上下文
     * @param orientation 分割线方向 VERTICAL 或 HORIZONTAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // This is null if the theme does not define listDivider; in that case setDivider must
        // supply a drawable before drawing or measuring.
        divider = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled once it has been read.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * 绘制垂直方向列表的分割线（位于每个子项下方）
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // The divider spans the list's width inside its horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts below the child's bottom margin, plus the rounded ViewCompat.getTranslationY(child)
            // value.
            final int top = child.getBottom() + params.bottomMargin
                    + Math.round(ViewCompat.getTranslationY(child));
            // For example, a child bottom of 300, a bottom margin of 8, no translation and a
            // drawable 2 px high give a divider from 308 to 310.
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * 绘制水平方向列表的分割线（位于每个子项右侧）
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Adding the rounded translationX makes the divider follow a child that is being moved
            // by an animation.
            final int left = child.getRight() + params.rightMargin
                    + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Any value other than VERTICAL is drawn horizontally; setOrientation allows only the two
        // constants.
        if (orientation == VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * The new drawable is used on the next layout and draw pass.
     */
    public void setDivider(Drawable divider){
        this.divider = divider;
    }

    // 设置分割线方向
    public void setOrientation(int orientation) {
        // Rejects any value other than 0 or 1, so onDraw and getItemOffsets only ever see these
        // two.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
