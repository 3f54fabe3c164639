/*
 * Shows a cancelable dialog that lists string options in a ListView and reports which one the user
 * picks. create inflates the layout, attaches a ReportListDialogAdapter and builds the Dialog.
 * setData passes the strings to that adapter, setItemClickListener wires up selection, and show
 * displays the dialog. create must come before the other calls, because listView, adapter and
 * dialog are only assigned there.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.me.adapter.ReportListDialogAdapter;

import java.util.List;

/**
 * 弹框
 */
public class ReportListDialog {

    public static class Builder {

        private ListView listView;
        private ReportListDialogAdapter adapter;

        private Display display;
        private Dialog dialog;
        private LinearLayout layout;

        public Builder create(Context context) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_report_list, null);

            layout = (LinearLayout) view.findViewById(R.id.llayout);

            //初始化标题和按钮
            listView = (ListView) view.findViewById(R.id.dialog_report_list_listview);
            // The adapter starts without data; setData fills this same instance later.
            adapter = new ReportListDialogAdapter(context);
            listView.setAdapter(adapter);

            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Width is 40 percent of the display, for example 432 on a 1080 wide screen, and
            // height wraps the list.
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public Builder setItemClickListener(final AdapterView.OnItemClickListener listener) {
            // Replaces any earlier item listener on the list; the wrapper passes parent, view,
            // position and id through unchanged and then closes the dialog.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onItemClick(parent, view, position, id);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setData( List<String> lists) {
            // Each call hands a new list to the adapter created in create.
            adapter.setDatas(lists);
            return this;
        }


        public void show() {
            dialog.show();
        }
    }
}
