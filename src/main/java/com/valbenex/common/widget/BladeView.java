/*
 * Draws a vertical index strip of 28 one-character entries, from @ through A to Z to #, and
 * reports the entry under the finger while it is pressed or dragged. onTouchEvent maps the touch's
 * y position to an entry, stores it in selectedIndex and calls selectItem, which informs the
 * listener and shows the entry in a centred popup. Lifting the finger clears the selection and
 * dismisses the popup after 500 ms through a Handler-posted task. onDraw lays out the entries in
 * equal-height bands and records each baseline in positionYs.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbenex.common.util.DensityUtil;
import com.valbenex.common.util.ViewUtils;
import com.valbenex.lovebird.R;

import java.util.HashMap;
import java.util.Map;

public class BladeView extends View {


    public interface OnItemSelectListener {
        void onItemSelect(String item);
    }


    String[] items = {"@", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#",};
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean isTouching = false;
    private OnItemSelectListener itemClickListener;

    private Handler handler = new android.os.Handler();

    private float cachedWidth = -1;

    int windowOffsetY = 0;
    private Map<Integer, Integer> positionYs = new HashMap<Integer, Integer>();

    private PopupWindow tipPopup;
    private TextView tipView;

    private int textSizePx = DensityUtil.dpToPx(11);

    int color = Color.GRAY;

    public BladeView(Context context, AttributeSet set) {
        super(context, set);
        // The text color stays gray when looking up the text_color_dark resource throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.colorPrimary});
        try {
            color = getResources().getColor(R.color.text_color_dark);
        } catch (Exception e) {
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

    }

    public BladeView(Context context) {
        super(context);
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (tipPopup != null) {
                tipPopup.dismiss();
            }
        }
    };

    private void scheduleDismiss() {
        handler.postDelayed(dismissTask, 500);
    }


    /**
     * The popup is shown only when a listener is set. Without one, a touch still changes
     * selectedIndex but shows nothing.
     */
    private void selectItem(int index) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelect(items[index]);
            showTip(index);
        }
    }

    private void showTip(int index) {

        // The popup and its text view are created once, on first use, and then reused. Later calls
        // only change the text and show the popup again if it is hidden.
        if (tipPopup == null) {
            handler.removeCallbacks(dismissTask);
            tipView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.blade_view_tip, null);


            ViewUtils.setBackgroundTint(tipView,color);

            tipPopup = new PopupWindow(tipView, DensityUtil.dpToPx(60), DensityUtil.dpToPx(60));
        }

        String item = items[index];

        tipView.setText(item);

        if (!tipPopup.isShowing()) {
            tipPopup.showAtLocation(BladeView.this.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    int getInnerHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int[] location = new int[2];

        getLocationInWindow(location);

        windowOffsetY = location[1] - DensityUtil.dpToPx(56) - getPaddingTop();

        positionYs.clear();

        int innerHeight = getInnerHeight();

        int width = getWidth();
        // This is integer division: an inner height of 560px gives 20px bands, and any leftover
        // pixels stay unused at the bottom.
        int eachBlockHeight = innerHeight / items.length;

        for (int i = 0; i < items.length; i++) {
            paint.setColor(color);
            paint.setTextSize(textSizePx);
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(color);
            }
            float xPos = width / 2 - paint.measureText(items[i]) / 2;
            // The baseline sits at the bottom of each band, so with 20px bands entry 0 is drawn at
            // y = 20 + paddingTop.
            float yPos = eachBlockHeight * i + eachBlockHeight + getPaddingTop();
            canvas.drawText(items[i], xPos, yPos, paint);
            // Resetting the paint after each entry means every setting has to be reapplied at the
            // top of the loop.
            paint.reset();

            if (cachedWidth == -1) {
                cachedWidth = width;
            }
            positionYs.put(i, (int) yPos);
        }

    }



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		 int action = event.getAction();
	     // y is measured from the top of the padded area, so the fraction below maps the inner
	     // height onto the entries.
	     final float y = event.getY()-getPaddingTop();
	     final int oldSelect = selectedIndex;
	     final float heightPer = y / getInnerHeight();
	     // For example, an inner height of 560px and y = 110 give 110 / 560 * 28 = 5.5, which
	     // truncates to index 5, entry E. A touch past the bottom is clamped to the last entry. A
	     // touch slightly above the top truncates to 0, while one further up goes negative and is
	     // ignored below.
	     int index = (int) (heightPer * items.length);
	     final int count = items.length;
	     if (index >= count) {
	         index = count - 1;
	     }

	     switch (action) {
	     case MotionEvent.ACTION_DOWN:
             isTouching = true;
	    	 // The listener fires only when the index changes, so holding on one entry reports it
	    	 // once.
	    	 if (oldSelect != index) {
                 if (index >= 0 && index < count) {
                     selectItem(index);
                     selectedIndex = index;
                     invalidate();
                 }
             }
	    	 
	         break;
	     case MotionEvent.ACTION_MOVE:
	    	 if (oldSelect != index) {
                 if (index >= 0 && index < count) {
                     selectItem(index);
                     selectedIndex = index;
                     invalidate();
                 }
             }
	         break;
	     case MotionEvent.ACTION_UP:
             isTouching = false;
	         // Resetting to -1 makes the next press report its entry even when it is the same
	         // entry as before.
	         selectedIndex = -1;
             scheduleDismiss();
             invalidate();
	         break;
	     }
	     return true;
	}

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.itemClickListener = listener;
    }
}
