/*
 * Callback for one push, receiving its title, its message text and its extra data converted to T.
 */
package com.valbenex.common.push;

public interface PushDataListener<T> {
    void onData(String title, String message, T data);
}
