package com.blankj.utilcode.utils;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.ScreenUtils}:
 * screen width in pixels from the display metrics of Utils' context.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
