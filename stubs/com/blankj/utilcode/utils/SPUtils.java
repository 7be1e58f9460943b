/*
 * Each put or remove uses apply, so a later get sees the change at once while the disk write runs
 * in the background.
 */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for blankj AndroidUtilCode's old {@code com.blankj.utilcode.utils.SPUtils}:
 * one SharedPreferences file of Utils' context. Missing keys read as null, -1 and false.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
