// Stand-in for the yuyh ImageSelector library (not served here): the picture list as a fragment
// inside the host activity. Its options are the host's getConfig() (ISListConfig), its reports go
// to the host when it implements common.Callback: in single mode a tap is
// onSingleImageSelected(path); in multi mode ticks are onImageSelected/onImageUnselected, up to
// maxNum.
package com.yuyh.library.imgsel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.Callback;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ImageListAdapter;
import com.yuyh.library.imgsel.utils.MediaScanner;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ImgSelectFragment extends Fragment {
    private ImageListAdapter adapter;

    public static ImgSelectFragment instance() {
        return new ImgSelectFragment();
    }

    /** The host activity's getConfig(), or the default options. */
    private ISListConfig config() {
        Object host = getActivity();
        if (host != null) {
            try {
                Method getConfig = host.getClass().getMethod("getConfig");
                Object config = getConfig.invoke(host);
                if (config instanceof ISListConfig) {
                    return (ISListConfig) config;
                }
            } catch (Exception ignored) {
            }
        }
        return new ISListConfig.Builder().build();
    }

    private Callback callback() {
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rows come from the files MediaScanner finds on disk, listed in a plain ListView. The
        // needCamera option is never read here, unlike the library's picker, which loads its
        // pictures through a MediaStore query and can show a camera cell.
        adapter = new ImageListAdapter(MediaScanner.findImages(requireContext()), config().multiSelect);
        ListView listView = new ListView(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(adapter.getItem(position).getAbsolutePath());
            }
        });
        return listView;
    }

    private void onPick(String path) {
        ISListConfig config = config();
        Callback callback = callback();
        if (!config.multiSelect) {
            if (callback != null) {
                callback.onSingleImageSelected(path);
            }
            return;
        }
        ArrayList<String> selected = adapter.getSelected();
        if (selected.contains(path)) {
            selected.remove(path);
            if (callback != null) {
                callback.onImageUnselected(path);
            }
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(getContext(), "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
            if (callback != null) {
                callback.onImageSelected(path);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
