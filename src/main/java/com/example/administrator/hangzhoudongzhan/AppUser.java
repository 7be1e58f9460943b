/*
 * Keeps the logged-in user's token bean in one process-wide instance: setUserBean stores it, and
 * getToken returns its token, or null until a bean is set.
 */
package com.example.administrator.hangzhoudongzhan;

import com.example.administrator.hangzhoudongzhan.bean.TokenBean;

/**
 * 内存中的登录用户 (持久化的副本由 LoginHelper 存在 "dongzhan" 里)。
 */
public class AppUser {
    private static final AppUser INSTANCE = new AppUser();
    private TokenBean userBean;

    public static AppUser getInstance() {
        return INSTANCE;
    }

    public void setUserBean(TokenBean userBean) {
        this.userBean = userBean;
    }

    public String getToken() {
        return userBean == null ? null : userBean.getToken();
    }
}
