// Stand-in for the yuyh ImageSelector library (not served here): finds the pictures the pickers
// list, in the device's picture folders (Pictures, DCIM) and the app's external files directory.
package com.yuyh.library.imgsel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaScanner {
    public static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public static List<File> findImages(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        dirs.add(context.getExternalFilesDir(null));
        return find(dirs, IMAGE_TYPES);
    }

    public static List<File> find(List<File> dirs, String[] suffixes) {
        List<File> found = new ArrayList<>();
        for (File dir : dirs) {
            collect(dir, suffixes, found, 0);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    private static void collect(File dir, String[] suffixes, List<File> found, int depth) {
        if (dir == null || depth > 5) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, suffixes, found, depth + 1);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String s : suffixes) {
                    if (name.endsWith(s) && !found.contains(f)) {
                        found.add(f);
                        break;
                    }
                }
            }
        }
    }
}
