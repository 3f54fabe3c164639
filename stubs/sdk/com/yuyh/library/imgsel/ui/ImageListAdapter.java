// Stand-in for the yuyh ImageSelector library (not served here): rows of the picture list, a
// CheckBox (ticked when chosen; hidden in single mode) and the file name.
package com.yuyh.library.imgsel.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private final List<File> files;
    private final boolean multiSelect;
    final ArrayList<String> selected = new ArrayList<>();

    public ImageListAdapter(List<File> files, boolean multiSelect) {
        this.files = files;
        this.multiSelect = multiSelect;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            CheckBox box = new CheckBox(parent.getContext());
            box.setFocusable(false);
            box.setClickable(false);
            row.addView(box);
            row.addView(new TextView(parent.getContext()));
        }
        File file = files.get(position);
        CheckBox box = (CheckBox) row.getChildAt(0);
        box.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        box.setChecked(selected.contains(file.getAbsolutePath()));
        ((TextView) row.getChildAt(1)).setText(file.getName());
        return row;
    }
}
