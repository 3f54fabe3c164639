/*
 * Callback for anything that can be asked to reload its content.
 */
package com.valbenex.common.base;

public interface Reloadable {
    /**
     * 重新加载
     */
    void reload();
}
