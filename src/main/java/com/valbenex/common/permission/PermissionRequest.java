/*
 * Keeps runtime permission requests in a static registry keyed by request code, so that an
 * Activity's permission result can be routed back to the request that asked for it. A caller gets
 * a request from create or getOrCreate, adds permissions and listeners, then calls
 * checkAndRequest. That call may hand one permission to the rationale listener, ask the system for
 * the still-denied permissions, or report that all are granted. The Activity forwards its result
 * through the static onRequestPermissionsResult, and handlePermissionResult sorts any denials into
 * ordinary and never-ask ones.
 */
package com.valbenex.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionRequest {
    /**
     * A request in this mode is removed from the registry as soon as a result has been reported.
     */
    public static final int MODE_REMOVE_ON_DONE = 1;
    /**
     * A request in this mode stays registered until release() and becomes inactive after a denial.
     */
    public static final int MODE_KEEP = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
    }

    /**
     * LinkedHashSet drops duplicates and keeps insertion order, which sets the order of the
     * rationale scan and of the permissions sent to the system.
     */
    private Set<String> permissions;
    private int requestCode;
    /**
     * While false, checkAndRequest neither requests nor reports; it is cleared after a denial in
     * MODE_KEEP and set again by onResume.
     */
    private boolean active;
    /**
     * Set once the rationale has been handed off; while true, onResume leaves the request inactive
     * and the rationale branch of checkAndRequest returns early.
     */
    private boolean dialogShowing;
    private int mode = MODE_REMOVE_ON_DONE;
    /**
     * Called at most once, because checkAndRequest clears it after handing it a permission.
     */
    private PermissionResultListener rationaleListener;
    private PermissionCallback permissionListener;
    private Context context;

    /**
     * Each registered request, and with it its Context, stays reachable here until it is removed.
     */
    private static SparseArray<PermissionRequest> sRequests = new SparseArray<>();

    /**
     * Codes from create() start at 30000 and only grow; getOrCreate() takes caller-chosen codes
     * from 0 to 29999.
     */
    private static int nextRequestCode = 30000;

    private PermissionRequest(Context context) {
        permissions = new LinkedHashSet<>();
        active = true;
        dialogShowing = false;
        this.context = context;
        requestCode = nextRequestCode;
    }

    private PermissionRequest(Context context, int requestCode) {
        permissions = new LinkedHashSet<>();
        active = true;
        dialogShowing = false;
        this.context = context;
        this.requestCode = requestCode;
    }

    public static PermissionRequest getInstance(int requestCode) {
        return sRequests.get(requestCode);
    }

    /**
     * Each call takes a new code: the first gets 30000, the next 30001, and so on.
     */
    public static PermissionRequest create(@NonNull Context context) {
        PermissionRequest request = new PermissionRequest(context);
        sRequests.put(request.requestCode, request);
        nextRequestCode += 1;
        return request;
    }

    /**
     * An existing request is returned unchanged, with its first Context, listeners and
     * permissions; the context argument is used only when a new request is made.
     */
    public static PermissionRequest getOrCreate(@NonNull Context context, int requestCode) {
        if (requestCode < 0 || requestCode >= 30000) {
            throw new IllegalArgumentException("requestCode must be 0 < requestCode < 30000");
        }
        PermissionRequest request = sRequests.get(requestCode);
        if (request == null) {
            request = new PermissionRequest(context, requestCode);
            sRequests.put(requestCode, request);
        }
        return request;
    }

    /**
     * Removes only MODE_KEEP requests; a MODE_REMOVE_ON_DONE request stays until its own result
     * removes it.
     */
    public static void release(int requestCode) {
        PermissionRequest request = getInstance(requestCode);
        if (request != null && request.mode == MODE_KEEP) {
            sRequests.remove(requestCode);
        }
    }

    /**
     * grantResults is not read, because grant state is checked again with checkSelfPermission;
     * codes with no registered request are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        PermissionRequest request = sRequests.get(requestCode);
        if (request != null) {
            request.handlePermissionResult(requestCode, permissions);
        }
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Re-enables a request that went inactive after a denial, unless a rationale dialog is still
     * marked as showing.
     */
    public void onResume() {
        if (!dialogShowing) {
            setActive(true);
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void checkAndRequest() {
        // Below API 23 permissions are granted at install time, so the request reports all granted
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        // Finds the first permission, in insertion order, for which the Activity says a rationale
        // should be shown.
        if (rationaleListener != null) {
            String permission = null;
            for (String perm : permissions) {
                if (((Activity) context).shouldShowRequestPermissionRationale(perm)) {
                    permission = perm;
                    break;
                }
            }
            // This guard sits inside the rationale branch, so once rationaleListener has been
            // cleared, a later call skips it and goes on to request if active.
            if (dialogShowing) {
                return;
            }
            // Marks the dialog as showing and drops the listener, so the rationale is offered once
            // per listener set.
            if (permission != null && active) {
                rationaleListener.onRequestResult(permission, requestCode);
                setDialogShowing(true);
                rationaleListener = null;
                return;
            }
        }
        if (!active) {
            return;
        }
        //request permission
        if (getDeniedPermissions(context, permissions).size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            //all permissions are granted
            if (permissionListener != null) {
                permissionListener.onAllGranted();
            }
            // With nothing left to ask, a remove-on-done request is finished here.
            if (mode == MODE_REMOVE_ON_DONE) {
                sRequests.remove(requestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions() {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an Activity");
        }
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        androidx.core.app.ActivityCompat.requestPermissions((Activity) context, deniedPermissions.toArray(new String[0]), requestCode);
    }

    /**
     * Ignores codes other than its own; an empty or null permissions array falls back to every
     * permission added to this request.
     */
    public void handlePermissionResult(int requestCode, @NonNull String... permissions) {
        if (this.requestCode > -1 && requestCode == this.requestCode) {
            if (permissionListener != null) {
                Set<String> permissionSet;
                if (permissions != null && permissions.length != 0) {
                    permissionSet = new LinkedHashSet<>();
                    permissionSet.addAll(Arrays.asList(permissions));
                } else {
                    permissionSet = this.permissions;
                }
                List<String> deniedPermissions = getDeniedPermissions(context, permissionSet);
                if (deniedPermissions.size() > 0) {
                    // A denied permission with no rationale to show counts as never-ask: denied
                    // CAMERA and LOCATION, with only CAMERA lacking a rationale, gives
                    // onDeniedAlways(both, [CAMERA]).
                    List<String> neverAskList = getNeverAskPermissions(context, deniedPermissions);
                    if (neverAskList.size() > 0) {
                        // Deactivated before the listener runs, so a checkAndRequest made from
                        // inside the callback does nothing until onResume.
                        if (mode == MODE_KEEP) {
                            setActive(false);
                        }
                        permissionListener.onDeniedAlways(deniedPermissions, neverAskList);
                        // Removal must happen here, because the return below skips the shared
                        // removal at the end.
                        if (mode == MODE_REMOVE_ON_DONE) {
                            sRequests.remove(requestCode);
                        }
                        return;
                    } else {
                        if (mode == MODE_KEEP) {
                            setActive(false);
                        }
                        permissionListener.onDenied(deniedPermissions);
                    }
                } else {
                    permissionListener.onAllGranted();
                }
            }
            // Shared removal for the ordinary-denied and granted outcomes; it runs even when no
            // permission listener is set.
            if (mode == MODE_REMOVE_ON_DONE) {
                sRequests.remove(requestCode);
            }
        }
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public PermissionRequest setMode(int mode) {
        if (mode != MODE_REMOVE_ON_DONE && mode != MODE_KEEP) {
            throw new IllegalArgumentException("Not support model");
        }
        this.mode = mode;
        return this;
    }

    public PermissionRequest addPermissions(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionRequest addPermissions(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest setRationaleListener(PermissionResultListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public PermissionRequest setPermissionListener(PermissionCallback mOnPermissionListener) {
        this.permissionListener = mOnPermissionListener;
        return this;
    }

    private void finish() {
        if (permissionListener != null) {
            permissionListener.onAllGranted();
        }
        if (mode == MODE_REMOVE_ON_DONE) {
            sRequests.remove(requestCode);
        }
    }

    /**
     * Returns denied permissions in the set's order; the list is empty when all are granted.
     */
    private List<String> getDeniedPermissions(@NonNull Context context, @NonNull Set<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private List<String> getNeverAskPermissions(@NonNull Context context, @NonNull List<String> deniedPermissions) {
        List<String> neverAskPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return neverAskPermissions;
        }
        for (String permission : deniedPermissions) {
            // Casts the context to Activity, so this check needs an Activity context just as
            // requestPermissions does.
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                neverAskPermissions.add(permission);
            }
        }
        return neverAskPermissions;
    }
}
