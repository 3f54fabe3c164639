package com.valbenex.common.util;

import android.content.Context;

/**
 * One-time setup run from Application.onCreate: keeps the application context for the helpers
 * that have none of their own (SharedPrefsStore).
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private Context appContext;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return appContext;
    }
}
