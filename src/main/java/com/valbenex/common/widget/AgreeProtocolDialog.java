/*
 * Builds and shows a consent dialog whose text links to a service agreement page and a privacy
 * policy page, with agree and disagree buttons. Callers go through Builder: create inflates the
 * layout, wires the links and buttons and builds the Dialog, the two setters store optional
 * callbacks, and show displays it. create must run before show, because the Dialog only exists
 * after it. The setters can run before or after create, because the button handlers read the
 * listener fields at click time.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.NavigationUtils;
import com.valbenex.lovebird.R;

/**
 * 弹框
 */
public class AgreeProtocolDialog {

    /**
     * Holds the views and the Dialog made by create; each call to create replaces them with a
     * fresh set.
     */
    public static class Builder {
        /**
         * Optional callbacks; either may stay null, and the matching button still closes the
         * dialog.
         */
        private View.OnClickListener agreeListener;
        private View.OnClickListener disagreeListener;

        private TextView agreeButton;
        private TextView disagreeButton;

        private TextView titleView;
        private TextView contentOneView;
        private TextView contentTwoView;

        private Display display;
        private Dialog dialog;
        private LinearLayout layout;

        /**
         * Returns this so the setters and show can be chained after it; the context is also kept
         * by the link handlers to open the pages.
         */
        public Builder create(final    Context context) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_agree_protocol, null);

            layout = (LinearLayout) view.findViewById(R.id.llayout);

            //初始化标题和按钮
            titleView          = (TextView) view.findViewById(R.id.dialog_protocol_title);
            agreeButton        = (TextView) view.findViewById(R.id.btn_protocol_agree);
            disagreeButton     = (TextView) view.findViewById(R.id.dialog_protocol_disagree);
            contentOneView     = (TextView) view.findViewById(R.id.dialog_protocol_content1);
            contentTwoView     = (TextView) view.findViewById(R.id.dialog_protocol_content2);


            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            // Sizes the root layout from the default display, so a 1080 by 1920 screen gives 864
            // wide and 1344 high, with the int cast dropping any fraction.
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.80),
                    (int) (display.getHeight() * 0.7)));

            // The span offsets below are fixed character indexes into this text: 19 to 25 covers
            // 《服务协议》 and 26 to 32 covers 《隐私政策》, end exclusive. Any edit to the wording before or
            // inside those titles must move the span bounds too.
            SpannableString spannableString = new SpannableString("感谢使用飞羽App！请您充分阅读并理解《服务协议》和《隐私政策》，点击同意按钮代表您已知悉并同意前述政策及以下约定：");
            // Each title gets a colour span here and a clickable span over the same range below.
            spannableString.setSpan(new ForegroundColorSpan((Color.parseColor("#7faf41"))), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan((Color.parseColor("#7faf41"))), 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the first title hands the agreement page address to
            // NavigationUtils.startH5Page with the captured context.
            spannableString.setSpan(new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    NavigationUtils.startH5Page(context, "http://www.app-site.example/app/protocol.php");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super leaves out the default underline and link
                    // colour, so the title keeps the ForegroundColorSpan colour set above.
                    ds.setUnderlineText(false);
                }
            },19,25,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    NavigationUtils.startH5Page(context, "https://docs.app-site.example/app/privacy.php");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            },26,32,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentOneView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            contentOneView.setMovementMethod(LinkMovementMethod.getInstance());

            // 确定按钮事件
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs first, and the dialog then closes whether or not a
                    // callback was set.
                    if(agreeListener!=null) {
                        agreeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });

            // Same flow as the agree button, using the disagree callback.
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (disagreeListener != null) {
                        disagreeListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setAgreeListener(View.OnClickListener listener) {
            this.agreeListener = listener;
            return this;
        }

        public Builder setDisagreeListener(View.OnClickListener listener) {
            this.disagreeListener = listener;
            return this;
        }

        /**
         * create must have run first, since dialog is null until then.
         */
        public void show() {
            dialog.show();
        }
    }
}
