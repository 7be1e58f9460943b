package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.Utils}:
 * keeps the application context that the other utils use.
 */
public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }
}
