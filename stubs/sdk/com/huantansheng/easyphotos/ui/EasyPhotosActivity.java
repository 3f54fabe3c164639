// Stand-in for the EasyPhotos library (not served here): the album. It lists the image and/or
// video files (as filtered) of the device's picture folders (Pictures, DCIM, and Movies for video)
// and the app's external files dir, newest first; the user ticks up to the count and confirms
// (with a count of 1 a tap returns at once). Result: RESULT_OK with EasyPhotos.RESULT_PHOTOS
// (ArrayList<Photo>) and EasyPhotos.RESULT_PATHS. Views are built in code.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huantansheng.easyphotos.Builder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    public static final String EXTRA_FILTER = "keyOfEasyPhotosFilter";
    public static final String EXTRA_AUTHORITY = "keyOfEasyPhotosAuthority";

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".webp", ".bmp"};
    private static final String[] GIF_TYPES = {".gif"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    private final List<File> files = new ArrayList<>();
    private final ArrayList<File> selected = new ArrayList<>();
    private int count;
    private Button confirmBtn;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        String[] filter = getIntent().getStringArrayExtra(EXTRA_FILTER);
        List<String> types = Arrays.asList(filter != null ? filter : new String[]{Builder.TYPE_IMAGE});
        List<String> suffixes = new ArrayList<>();
        if (types.contains(Builder.TYPE_IMAGE)) {
            suffixes.addAll(Arrays.asList(IMAGE_TYPES));
            suffixes.addAll(Arrays.asList(GIF_TYPES));
        }
        if (types.contains(Builder.TYPE_GIF)) {
            suffixes.addAll(Arrays.asList(GIF_TYPES));
        }
        if (types.contains(Builder.TYPE_VIDEO)) {
            suffixes.addAll(Arrays.asList(VIDEO_TYPES));
        }
        List<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (types.contains(Builder.TYPE_VIDEO)) {
            dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        }
        dirs.add(getExternalFilesDir(null));
        for (File dir : dirs) {
            collect(dir, suffixes, 0);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView titleTV = new TextView(this);
        titleTV.setText(types.contains(Builder.TYPE_VIDEO) && !types.contains(Builder.TYPE_IMAGE) ? "视频" : "相册");
        titleTV.setTextSize(18);
        titleBar.addView(titleTV, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirmBtn = new Button(this);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        confirmBtn.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        titleBar.addView(confirmBtn);
        root.addView(titleBar);
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有可选的文件");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad, pad, pad);
            root.addView(empty);
        }
        adapter = new FileAdapter();
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(files.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void collect(File dir, List<String> suffixes, int depth) {
        if (dir == null || depth > 5) {
            return;
        }
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, suffixes, depth + 1);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String s : suffixes) {
                    if (name.endsWith(s) && !files.contains(f)) {
                        files.add(f);
                        break;
                    }
                }
            }
        }
    }

    private void onPick(File file) {
        if (count == 1) {
            ArrayList<File> one = new ArrayList<>();
            one.add(file);
            finishWith(one);
            return;
        }
        if (selected.contains(file)) {
            selected.remove(file);
        } else if (selected.size() >= count) {
            Toast.makeText(this, "最多只能选择" + count + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(file);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmBtn.setText("完成(" + selected.size() + "/" + count + ")");
    }

    private static String typeOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String s : VIDEO_TYPES) {
            if (name.endsWith(s)) {
                return "video/" + s.substring(1);
            }
        }
        return "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg");
    }

    private void finishWith(List<File> chosen) {
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (File f : chosen) {
            // This stub gives file uris and guesses the type from the name, while the EasyPhotos
            // library takes both from the media store.
            photos.add(new Photo(f.getName(), Uri.fromFile(f), f.getAbsolutePath(), f.lastModified(), f.length(), typeOf(f)));
            paths.add(f.getAbsolutePath());
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos)
                .putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        finish();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * This stub draws each row as a check box and the file name only, whereas the EasyPhotos
         * library shows a grid of thumbnails loaded through the app's image engine.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(EasyPhotosActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                CheckBox box = new CheckBox(EasyPhotosActivity.this);
                box.setFocusable(false);
                box.setClickable(false);
                row.addView(box);
                row.addView(new TextView(EasyPhotosActivity.this));
            }
            File file = files.get(position);
            CheckBox box = (CheckBox) row.getChildAt(0);
            box.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            box.setChecked(selected.contains(file));
            ((TextView) row.getChildAt(1)).setText(file.getName());
            return row;
        }
    }
}
