/*
 * Builds a small cancelable dialog from the report layout, whose title view acts as its one
 * action. create must run first because it inflates the view, finds the title and builds the
 * Dialog. setTitleClickListener then attaches the caller's action, and show displays the dialog.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

/**
 * 弹框
 */
public class ReportDialog {

    public static class Builder {

        private TextView titleView;

        private Display display;
        private Dialog dialog;
        private LinearLayout layout;

        public Builder create(Context context) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_report, null);

            layout = (LinearLayout) view.findViewById(R.id.llayout);

            //初始化标题和按钮
            titleView = (TextView) view.findViewById(R.id.txt_title);

            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            // Both a back press and a tap outside the dialog close it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Width is 40 percent of the display, for example 432 on a 1080 wide screen, and
            // height wraps the content.
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public Builder setTitleClickListener(final View.OnClickListener listener) {
            // Before create, titleView is null, so the listener is not attached and no error is
            // raised.
            if (titleView != null) {
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is called without a null check, so it must not be null; the
                        // caller's action runs before the dialog closes.
                        listener.onClick(v);
                        dialog.dismiss();
                    }
                });
            }
            return this;
        }


        public void show() {
            dialog.show();
        }
    }
}
