/*
 * Single-method callback used to signal that a refresh has completed.
 */
package com.valbenex.lovebird;

public interface RefreshCompleteListener {

    void onRefreshComplete();
}
