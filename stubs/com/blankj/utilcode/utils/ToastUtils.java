package com.blankj.utilcode.utils;

import android.widget.Toast;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.ToastUtils}:
 * shows an android Toast with Utils' context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
