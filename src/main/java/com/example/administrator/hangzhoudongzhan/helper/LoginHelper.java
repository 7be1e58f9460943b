/*
 * Keeps the login token and user profile in the SharedPreferences file named dongzhan through
 * SPUtils, and mirrors the token into the AppUser singleton. The login checks look only at the
 * stored token: a non-empty value counts as logged in, whatever the in-memory copy holds.
 */
package com.example.administrator.hangzhoudongzhan.helper;

import android.text.TextUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.example.administrator.hangzhoudongzhan.AppUser;
import com.example.administrator.hangzhoudongzhan.bean.TokenBean;
import com.example.administrator.hangzhoudongzhan.bean.UserBean;

public class LoginHelper {
    /**
     * 是否登录
     */
    public static boolean isLogin() {
        SPUtils spUtils = new SPUtils("dongzhan");
        String app_token = spUtils.getString("token");
        return !TextUtils.isEmpty(app_token);
    }

    /**
     * 是否可自动登录
     */
    public static boolean isCanAutoLogin() {
        // Same check as isLogin: a stored non-empty token is enough to allow automatic login.
        SPUtils spUtils = new SPUtils("dongzhan");
        String app_token = spUtils.getString("token");
        return !TextUtils.isEmpty(app_token);
    }

    /**
     * 登出
     */
    public static void logout() {
        SPUtils spUtils = new SPUtils("dongzhan");
        // Resets the in-memory user to an empty TokenBean before removing the stored token; the
        // profile keys written by savaUserMsg stay in storage.
        AppUser.getInstance().setUserBean(new TokenBean());
        spUtils.remove("token");

    }

    /**
     * 保存Token
     */
    public static void saveUser(TokenBean userBean) {
        SPUtils spUtils = new SPUtils("dongzhan");
        spUtils.putString("token", userBean.getToken());
        AppUser.getInstance().setUserBean(userBean);
    }

    /**
     * 保存用户信息
     */
    public static void savaUserMsg(UserBean userBean) {
        SPUtils spUtils = new SPUtils("dongzhan");
        spUtils.putString("name", userBean.getName());
        spUtils.putString("sex", userBean.getSex());
        spUtils.putString("sexName", userBean.getSexName());
        spUtils.putString("head", userBean.getHead());
        spUtils.putString("realName", userBean.getRealname());
        spUtils.putString("mobile", userBean.getMobile());
        // The bind states are stored as ints; getWxState reads wxBind back.
        spUtils.putInt("qqBind", userBean.getQqBind());
        spUtils.putInt("wxBind", userBean.getWxBind());
    }

    public static String getName() {
        SPUtils spUtils = new SPUtils("dongzhan");
        return spUtils.getString("name");
    }

    /**
     * 保存Token
     */
    public static void saveToken(String token) {
        SPUtils spUtils = new SPUtils("dongzhan");
        // Writes storage only, so getToken keeps returning the AppUser token while that one is
        // non-empty.
        spUtils.putString("token", token);
    }

    public static String getToken() {
        // Prefers the in-memory token and falls back to the stored one when the in-memory value is
        // null or empty.
        return !TextUtils.isEmpty(AppUser.getInstance().getToken()) ? AppUser.getInstance().getToken() : new SPUtils("dongzhan").getString("token");
    }

    public static boolean isFirstLogin() {
        SPUtils spUtils = new SPUtils("dongzhan");
        // Returns the flag that setNoFirstLogin writes as true.
        return spUtils.getBoolean("isFirstLogin");
    }

    public static void setNoFirstLogin() {
        SPUtils spUtils = new SPUtils("dongzhan");
        spUtils.putBoolean("isFirstLogin", true);
    }

    public static int getWxState() {
        SPUtils spUtils = new SPUtils("dongzhan");
        return spUtils.getInt("wxBind");
    }


}
