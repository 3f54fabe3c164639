/*
 * Lazily builds one process-wide wrapper around a private SharedPreferences file, using the
 * context AppInitializer holds. Puts are batched on one editor shared by all callers and reach the
 * file only on commit(). commit() then drops the editor, so the next put starts a fresh batch.
 */
package com.valbenex.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbenex.common.util.AppInitializer;

/**
 * App-wide key/value store. The puts go to one shared editor; commit() writes them.
 */
public class SharedPrefsStore {

    private static final String PREFS_NAME = "lovebird_prefs";
    private static SharedPrefsStore instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsStore getInstance() {
        if (instance == null) {
            // AppInitializer.init must have run first, since getContext is null before it.
            instance = new SharedPrefsStore(AppInitializer.getInstance().getContext());
        }
        return instance;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public String getString(String key, String def) {
        // Reads see committed values only, not puts still waiting on the editor.
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public synchronized void putString(String key, String value) {
        editor().putString(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public synchronized boolean commit() {
        if (editor == null) {
            // With nothing pending, returns true without touching the file.
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
