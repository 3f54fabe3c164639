/*
 * A LinearLayoutManager, vertical by default, whose smooth scrolls end with the target item
 * aligned to the start edge of the RecyclerView. smoothScrollToPosition builds a new
 * PositionScroller on each call, and that scroller asks this manager for the direction toward the
 * target.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, VERTICAL, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new PositionScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionScroller extends LinearSmoothScroller {
        public PositionScroller(Context context){
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Forces start alignment for vertical scrolls only; horizontal scrolls keep the
            // LinearSmoothScroller default.
            return SNAP_TO_START;//SNAP_TO_START is stiking the matched view on top of RecyclerView
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which knows the orientation and layout direction.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
