package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.RegexUtils}:
 * mainland China mobile numbers and Chinese characters.
 */
public final class RegexUtils {

    /** 1 followed by ten digits. */
    private static final String MOBILE_SIMPLE = "^1\\d{10}$";
    /** Operator prefixes in use (13x, 145/147, 15x but 154, 166, 17x, 18x, 191/198/199), then eight digits. */
    private static final String MOBILE_EXACT =
            "^((13[0-9])|(14[57])|(15[0-35-9])|(166)|(17[013-8])|(18[0-9])|(19[189]))\\d{8}$";
    private static final String ZH = "^[\\u4e00-\\u9fa5]+$";

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(MOBILE_SIMPLE, input);
    }

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(MOBILE_EXACT, input);
    }

    public static boolean isZh(CharSequence input) {
        return isMatch(ZH, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
