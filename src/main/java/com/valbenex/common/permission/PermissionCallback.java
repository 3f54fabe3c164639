package com.valbenex.common.permission;

import java.util.List;

/**
 * 申请权限的回调接口
 */
public interface PermissionCallback {

    /**
     * 所有权限都被同意
     *
     */
    void onAllGranted();

    /**
     * 有权限被拒绝，但允许再次获取
     */
    void onDenied(List<String> deniedPermissions);

    /**
     * 有权限被拒绝，不允许再次获取
     *
     * @param deniedPermissions       被拒绝的权限
     * @param deniedAlwaysPermissions 不允许再次申请的权限
     */
    void onDeniedAlways(List<String> deniedPermissions, List<String> deniedAlwaysPermissions);

}
