// Stand-in for the yuyh ImageSelector library (not served here): the picture list. It lists the
// image files of the device's picture folders and the app's external files dir (newest first);
// in single mode a tap returns that picture, in multi mode the user ticks up to maxNum and the
// confirm button returns them. Result: RESULT_OK with the ArrayList<String> extra "result".
// Views are built in code (title, list, confirm button).
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.utils.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ISListActivity extends Activity {
    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";

    private static final ArrayList<String> lastSelected = new ArrayList<>();

    private ISListConfig config;
    private ImageListAdapter adapter;
    private Button confirmBtn;

    public ISListConfig getConfig() {
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        // The layout never uses statusBarColor, isDark, backResId, btnBgColor or allImagesText,
        // and the list has no camera entry even when needCamera is true, unlike the library, whose
        // grid then starts with a camera cell.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView titleTV = new TextView(this);
        titleTV.setText(config.title);
        titleTV.setTextColor(config.titleColor);
        titleTV.setTextSize(18);
        titleBar.addView(titleTV, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirmBtn = new Button(this);
        confirmBtn.setTextColor(config.btnTextColor);
        confirmBtn.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(adapter.getSelected());
            }
        });
        titleBar.addView(confirmBtn);
        root.addView(titleBar);

        List<File> files = MediaScanner.findImages(this);
        adapter = new ImageListAdapter(files, config.multiSelect);
        if (config.multiSelect && config.rememberSelected) {
            for (String path : lastSelected) {
                if (new File(path).exists()) {
                    adapter.selected.add(path);
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(adapter.getItem(position).getAbsolutePath());
            }
        });
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad, pad, pad);
            root.addView(empty);
        }
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void onPick(String path) {
        // A single pick returns at once without cropping, even when needCrop is true, unlike the
        // library, which first sends a single pick through its crop screen.
        if (!config.multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        ArrayList<String> selected = adapter.getSelected();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        int n = adapter.getSelected().size();
        confirmBtn.setText(n == 0 ? config.btnText : config.btnText + "(" + n + "/" + config.maxNum + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        if (config.multiSelect && config.rememberSelected) {
            lastSelected.clear();
            lastSelected.addAll(paths);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(paths)));
        finish();
    }
}
