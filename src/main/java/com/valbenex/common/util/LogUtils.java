/*
 * Wraps android.util.Log in static calls that write nothing while enabled is false or the message
 * is null or empty. Calls without a tag argument use DEFAULT_TAG.
 */
package com.valbenex.common.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    /**
     * Public and static, so one assignment anywhere switches these calls off or on for every
     * caller.
     */
    public static boolean enabled = true;
    /**
     * Tag used by the calls that take no tag argument.
     */
    public static final String DEFAULT_TAG = "lovebird";

    // Debug messages are not written to the log.
    public static void debug(String message) {
        if(enabled) {
            TextUtils.isEmpty(message);
        }
    }

    // Debug messages are not written to the log.
    public static void debugTagged(String tag, String message) {
        if(enabled) {
            TextUtils.isEmpty(message);
        }
    }

    public static void verbose(String message) {
        if(enabled) {
            // TextUtils.isEmpty is true for null as well as for an empty string, so a null message
            // is dropped here and never passed to Log.
            if(!TextUtils.isEmpty(message)) {
                Log.v(DEFAULT_TAG, message);
            }
        }
    }

    public static void verboseTagged(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.v(tag, message);
            }
        }
    }

    public static void info(String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.i(DEFAULT_TAG, message);
            }
        }
    }

    public static void infoTagged(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.i(tag, message);
            }
        }
    }

    public static void warn(String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.w(DEFAULT_TAG, message);
            }
        }
    }

    public static void warnTagged(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.w(tag, message);
            }
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                // The throwable is logged only alongside a non-empty message; with an empty
                // message the stack trace is lost too.
                Log.w(tag, message, throwable);
            }
        }
    }

    public static void error(String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.e(DEFAULT_TAG, message);
            }
        }
    }
    public static void errorTagged(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.e(tag, message);
            }
        }
    }
    /**
     * Same rule as warnWithThrowable: an empty message drops the throwable as well.
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.e(tag, message, throwable);
            }
        }
    }
}
