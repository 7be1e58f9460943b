/*
 * Holds only the SMS verification code returned by the server.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 短信验证码 (/api/user/yzm)。
 */
public class RegisterBean {
    private String yzm;

    public String getYzm() {
        return yzm;
    }
}
