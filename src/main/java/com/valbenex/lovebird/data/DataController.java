/*
 * Lazily creates one shared NetworkService through RetrofitUtil and caches it, using
 * double-checked locking on the class.
 */
package com.valbenex.lovebird.data;

import com.valbenex.lovebird.data.network.NetworkService;

public class DataController {

    private static volatile NetworkService networkService;

    public static NetworkService getNetworkService() {
        if (networkService != null) return networkService;
        synchronized (DataController.class) {
            // Checked again under the lock, so two racing threads create only one instance.
            if (networkService == null) {
                networkService = RetrofitUtil.create(NetworkService.class);
            }
            return networkService;
        }
    }
}
