/*
 * Builds a PermissionRequest for an activity, adds the wanted permissions and starts the check.
 * The two request methods differ only in the PermissionCallback they install: one routes the
 * outcome to RxJava actions, the other shows a toast naming the group of the denied permission.
 * Both accept a raw List whose elements are either String[] groups, which are flattened into the
 * request, or plain permission strings. The dialog helpers send the user to this app's system
 * details page, where a permission that was denied for good can be switched back on.
 */
package com.valbenex.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.valbenex.common.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * 获取权限
     *
     * @param allGrantedAction 同意
     * @param deniedAction     拒绝
     */
    public static void requestPermissions(final Activity activity,
                                          List permissions,
                                          final rx.functions.Action0 allGrantedAction,
                                          final rx.functions.Action1<List<String>> deniedAction,
                                          final rx.functions.Action2<List<String>, List<String>> deniedAlwaysAction) {
        // The listener is set in the same chain as create, so it is in place before
        // checkAndRequest runs at the end.
        PermissionRequest request = PermissionRequest.create(activity).setPermissionListener(new PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (allGrantedAction != null) {
                    allGrantedAction.call();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A null or empty denial list is dropped, so deniedAction is only ever called with
                // at least one permission.
                if (null == deniedPermissions || deniedPermissions.size() <= 0) {
                    return;
                }
                if (deniedAction != null) {
                    deniedAction.call(deniedPermissions);
                }
            }

            @Override
            public void onDeniedAlways(List<String> deniedPermissions, List<String> deniedAlwaysPermissions) {
                // Only the always-denied list is checked here; deniedPermissions is passed on
                // exactly as received.
                if (null == deniedAlwaysPermissions || deniedAlwaysPermissions.size() <= 0) {
                    return;
                }
                if (deniedAlwaysAction != null) {
                    deniedAlwaysAction.call(deniedPermissions, deniedAlwaysPermissions);
                }
            }
        });
        // The first element decides the mode for the whole list. If it is a String[], every
        // element is cast to String[], and a plain String later in the list throws
        // ClassCastException. If it is a String, the list is added as is. For example,
        // [cameraPermissions, locationPermissions] adds CAMERA, then both location permissions. A
        // null or empty list, or any other first element, adds nothing.
        if (permissions != null && permissions.size() != 0) {
            if (permissions.get(0) instanceof String[]) {
                for (int i = 0; i < permissions.size(); i++) {
                    request.addPermissions(Arrays.asList((String[]) permissions.get(i)));
                }
            } else if (permissions.get(0) instanceof String) {
                request.addPermissions(permissions);
            }
        }

        request.checkAndRequest();
    }

    /**
     * 申请权限，并有toast回调
     *
     */
    public static void requestPermissionsWithToast(final BaseActivity activity,
                                                   List permissions,
                                                   final rx.functions.Action0 allGrantedAction) {
        PermissionRequest request = PermissionRequest.create(activity).setPermissionListener(new PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (allGrantedAction != null) {
                    allGrantedAction.call();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                if (null == deniedPermissions || deniedPermissions.size() <= 0) {
                    return;
                }
                // The toast text is the group label of the first denied permission, taken from
                // PermissionGroups.getGroupLabel, followed by a fixed suffix.
                activity.showMiddleToast(PermissionGroups.getGroupLabel(deniedPermissions) + "权限被禁用");
            }

            @Override
            public void onDeniedAlways(List<String> deniedPermissions, List<String> deniedAlwaysPermissions) {
                if (null == deniedAlwaysPermissions || deniedAlwaysPermissions.size() <= 0) {
                    return;
                }
                // The label here comes from the always-denied list rather than from
                // deniedPermissions.
                activity.showMiddleToast(PermissionGroups.getGroupLabel(deniedAlwaysPermissions) + "权限被禁用");
            }
        });
        if (permissions != null && permissions.size() != 0) {
            if (permissions.get(0) instanceof String[]) {
                for (int i = 0; i < permissions.size(); i++) {
                    request.addPermissions(Arrays.asList((String[]) permissions.get(i)));
                }
            } else if (permissions.get(0) instanceof String) {
                request.addPermissions(permissions);
            }
        }

        request.checkAndRequest();
    }

    /**
     * 弹出跳转到应用详情页的对话框，clickCancel 为空时只显示确定按钮
     */
    public static void showPermissionDialog(@NonNull final BaseActivity activity,
                                            String titleString,
                                            String messageString,
                                            final View.OnClickListener clickCancel,
                                            String sureButtonString,
                                            String cannelButtonString) {
        View.OnClickListener toSettings = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's page in the system application details settings, where its
                // permissions can be changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        };
        // With no cancel listener, the one-button showDialog overload is used, so titleString and
        // cannelButtonString are not passed on.
        if (clickCancel == null) {
            activity.showDialog(messageString, toSettings, sureButtonString, false);
        } else {
            activity.showDialog(titleString, messageString, toSettings, clickCancel, sureButtonString, cannelButtonString);
        }
    }

    /**
     * @param value    true：取消 false：不取消
     */
    public static void showSettingsDialog(@NonNull final BaseActivity activity, String tip, boolean value) {
        // When value is true, an empty cancel listener forces the two-button form. When it is
        // false, the one-button form is used. Both calls pass null for the title and for the
        // cancel text.
        if (value) {
            showPermissionDialog(activity, null, tip, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, "去设置", null);
        } else {
            showPermissionDialog(activity, null, tip, null, "去设置", null);
        }
    }
}
