// Stand-in for the yuyh ImageSelector library (not served here): the explanation dialog (title,
// message, left/negative and right/positive buttons) on android.app.AlertDialog. A button press
// closes the dialog, then runs its listener (which may be null).
package com.yuyh.library.imgsel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class CustomDialog {
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private int messageGravity;
        private String leftText;
        private View.OnClickListener leftListener;
        private String rightText;
        private View.OnClickListener rightListener;
        private boolean cancelable = true;

        public Builder create(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message, int gravity) {
            this.message = message;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setLeftButton(String text, View.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
            if (message != null) {
                TextView messageView = new TextView(context);
                int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
                messageView.setPadding(pad, pad / 2, pad, pad / 2);
                messageView.setGravity(messageGravity);
                messageView.setText(message);
                builder.setView(messageView);
            }
            final AlertDialog[] shown = new AlertDialog[1];
            if (leftText != null) {
                builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (leftListener != null) {
                            leftListener.onClick(shown[0].getButton(which));
                        }
                    }
                });
            }
            if (rightText != null) {
                builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (rightListener != null) {
                            rightListener.onClick(shown[0].getButton(which));
                        }
                    }
                });
            }
            shown[0] = builder.show();
            return shown[0];
        }
    }
}
