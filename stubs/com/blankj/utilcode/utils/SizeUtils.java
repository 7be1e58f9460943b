package com.blankj.utilcode.utils;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.SizeUtils}:
 * dp to px with the display density of Utils' context.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
