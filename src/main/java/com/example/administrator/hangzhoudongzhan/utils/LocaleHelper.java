/*
 * Turns the stored language code into a Locale and applies a Locale to both an Activity's
 * resources and the application's resources.
 */
package com.example.administrator.hangzhoudongzhan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.utils.SPUtils;

import java.util.Locale;

/**
 * 应用语言："dongzhan" 里的 "language" 存 zh、en、jp、kor、fra、de 或 auto（跟随系统）
 */
public class LocaleHelper {

    public static Locale getLanguage(Context context) {
        String lang = new SPUtils("dongzhan").getString("language", "auto");
        // Three stored codes are not ISO codes and are mapped: jp to ja, kor to ko, fra to fr; zh,
        // en, de and any other value go straight into new Locale.
        switch (lang) {
            case "auto":
                // Resources.getSystem gives the device configuration, not the app's updated one,
                // so auto keeps following the system after a change.
                return Resources.getSystem().getConfiguration().locale;
            case "jp":
                return new Locale("ja");
            case "kor":
                return new Locale("ko");
            case "fra":
                return new Locale("fr");
            default:
                return new Locale(lang);
        }
    }

    public static void changeAppLanguage(Context context, Locale locale) {
        // Updating only the given context would leave the application resources in the old
        // language.
        update(context.getResources(), locale);
        // 之后新打开的页面也用这个语言
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The configuration object is changed in place and pushed back; updateConfiguration is
        // what makes later resource lookups use the locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
