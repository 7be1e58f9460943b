/*
 * Holds only the login token string, which AppUser reads through getToken.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 登录令牌 (/api/user/login 等)。
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
