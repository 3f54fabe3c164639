/*
 * Shows a user profile card dialog and fills it from a PersonInfo. create inflates the layout,
 * looks up the avatar, text and icon views, builds the Dialog and makes the close icon dismiss it.
 * bindUserInfo then copies the person's fields into those views, and show displays the dialog.
 * bindUserInfo and show both depend on create having run, because the view and dialog fields are
 * only assigned there. bindUserInfo can be called again to overwrite the values shown.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 弹框
 */
public class UserInfoDialog {

    public static class Builder {

        private Display display;
        private Dialog dialog;
        private LinearLayout layout;

        private ImageView headView;
        private TextView nameView;
        private TextView levelView;
        private ImageView labelView;
        private ImageView closeView;
        private TextView signView;
        private TextView locationView;
        private TextView wechatView;
        private TextView weiboView;

        public Builder create(Context context) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_user_info, null);

            layout = (LinearLayout) view.findViewById(R.id.llayout);

            headView    = (ImageView) view.findViewById(R.id.dialog_user_info_head);
            nameView    = (TextView)  view.findViewById(R.id.dialog_user_info_name);
            levelView   = (TextView)  view.findViewById(R.id.dialog_user_info_level);
            labelView   = (ImageView) view.findViewById(R.id.dialog_user_info_label);
            closeView   = (ImageView) view.findViewById(R.id.dialog_user_info_close);
            signView    = (TextView)  view.findViewById(R.id.dialog_user_info_sign);
            locationView= (TextView)  view.findViewById(R.id.dialog_user_info_location);
            wechatView  = (TextView)  view.findViewById(R.id.dialog_user_info_wx);
            weiboView   = (TextView)  view.findViewById(R.id.dialog_user_info_weibo);

            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            // Width is 80 percent of the display, for example 864 on a 1080 wide screen, and
            // height wraps the content.
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));

            // The close icon is the explicit way out; create sets no cancel options here, so the
            // Dialog keeps its own defaults for back press and outside taps.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return this;
        }

        /**
         * info must not be null, because its fields are read directly; null text fields show as
         * empty in the TextViews.
         */
        public Builder bindUserInfo(PersonInfo info) {
            // The avatar address in info.head is handed to the shared ImageLoader instance to load
            // into headView.
            ImageLoader.getInstance().displayImage(info.head,headView);
            nameView.setText(info.username);
            // Prefixes the level, so a level of 3 shows as Lv.3.
            levelView.setText("Lv."+info.level);
            signView.setText(info.sign);
            locationView.setText(info.location);
            wechatView.setText(info.wechat);
            weiboView.setText(info.weibo);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
