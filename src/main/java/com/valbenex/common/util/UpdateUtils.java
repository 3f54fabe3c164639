/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs it.
 * checkUpdate fetches the version info and compares its code with the installed versionCode,
 * showing a dialog only when the remote code is higher. The dialog's positive button calls
 * download, which saves the package in the external cache directory and opens the installer
 * through a FileProvider content URI.
 */
package com.valbenex.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.NewVersionInfo;

import java.io.File;

import rx.functions.Action1;

public class UpdateUtils {

    /**
     * Asks the server for the newest version; when its version code is above the installed one,
     * offers the update with its summary and downloads the package, then hands it to the installer.
     * Nothing shows when the app is up to date or the check fails.
     */
    public static void checkUpdate(final Activity activity, boolean autoCheck) {
        RetrofitUtil.hull(DataController.getNetworkService().getVersion())
                .subscribe(new RetrofitUtil.CustomSubscriber<NewVersionInfo>() {
                    @Override
                    public void onResponse(final NewVersionInfo info) {
                        // A finishing activity cannot host the dialog, so the response is dropped.
                        if (info == null || activity.isFinishing()) {
                            return;
                        }
                        int current;
                        try {
                            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            // Without its own package info there is nothing to compare, so nothing
                            // shows.
                            return;
                        }
                        // The version code comes as text: compare it as a number.
                        if (Integer.parseInt(info.versionCode.trim()) <= current) {
                            return;
                        }
                        // Summary lines are joined with newlines and the ends trimmed; a null
                        // summary gives an empty message.
                        StringBuilder summary = new StringBuilder();
                        if (info.summary != null) {
                            for (String line : info.summary) {
                                summary.append(line).append('\n');
                            }
                        }
                        // Example: remote code 12 against installed 11 reaches here, while 11 or
                        // lower has already returned. A null listener on the negative button just
                        // closes the dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle("发现新版本")
                                .setMessage(summary.toString().trim())
                                .setNegativeButton("以后再说", null)
                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download(activity, info.downloadUrl);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private static void download(final Activity activity, String url) {
        Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
        // The package is always saved under the name lovebird.apk in the external cache directory;
        // the path given to the success callback is what the installer opens.
        RetrofitUtil.download(url, new File(activity.getExternalCacheDir(), "lovebird.apk").getPath())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // getUriForFile needs a provider declared with authority packageName +
                        // .fileprovider that covers this file; the read grant lets the installer
                        // open the content URI.
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(FileProvider.getUriForFile(activity,
                                        activity.getPackageName() + ".fileprovider", new File(path)),
                                        "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null exception message shows as the text null after the prefix.
                        Toast.makeText(activity, "下载失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
