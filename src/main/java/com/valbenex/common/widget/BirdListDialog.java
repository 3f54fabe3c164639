/*
 * Builds a dialog that shows a list of birds, a count line and a close button. create() inflates
 * the layout, attaches a BirdListDialogAdapter to the list and sizes the content. setBirds() fills
 * the adapter and the count, and show() displays the dialog. create() must be called before the
 * other two methods, which use the views and dialog it sets.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdListDialogAdapter;

import java.util.List;

/**
 * 鸟种列表弹出框
 */

public class BirdListDialog {

    public static class BirdListDialogBuilder {

        private Display display;
        private LinearLayout container;
        private ImageView closeButton;
        private ListView listView;
        private TextView countText;
        private Dialog dialog;
        private BirdListDialogAdapter adapter;

        public BirdListDialog.BirdListDialogBuilder create(Context context) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bird_list, null);

            container = (LinearLayout) view.findViewById(R.id.llayout);
            closeButton = (ImageView) view.findViewById(R.id.dialog_bird_list_close);
            countText = (TextView) view.findViewById(R.id.dialog_bird_list_count);
            listView = (ListView) view.findViewById(R.id.dialog_bird_list_listview);
            adapter = new BirdListDialogAdapter(context);
            listView.setAdapter(adapter);

            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            // The width is the display width minus AppUtils.dpToPx for 30 dp, so the content
            // leaves a margin beside the screen edges.
            int screenWidth = display.getWidth() - AppUtils.dpToPx(context, 30.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);

            // Close only dismisses the dialog; nothing is reported back.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return this;
        }

        /**
         * birds must not be null, because birds.size() is called directly for the count.
         */
        public BirdListDialogBuilder setBirds(List<BirdInfo> birds){
            adapter.setDatas(birds);
            // The count uses the bird_list_count string resource, formatted with the list size and
            // read through the dialog's context.
            countText.setText(dialog.getContext().getString(R.string.bird_list_count, birds.size()));
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
