/*
 * The user's profile as the server returns it, read-only: names, sex as both code and label,
 * avatar, phone, and the two bind flags.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 用户信息 (/api/user/showbytoken)。qqBind / wxBind: 1 已绑定，0 未绑定。
 */
public class UserBean {
    private String name;
    private String sex;
    private String sexName;
    private String head;
    private String realname;
    private String mobile;
    /**
     * Both bind flags are ints, so a flag missing from the response stays 0 and reads as not
     * bound.
     */
    private int qqBind;
    private int wxBind;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSexName() {
        return sexName;
    }

    public String getHead() {
        return head;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getQqBind() {
        return qqBind;
    }

    public int getWxBind() {
        return wxBind;
    }
}
