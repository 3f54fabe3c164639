/*
 * Callback that receives one permission name and an integer result.
 */
package com.valbenex.common.permission;

public interface PermissionResultListener {
    /**
     * 获取权限后，权限监听
     */
    void onRequestResult(final String permission, int i);
}
