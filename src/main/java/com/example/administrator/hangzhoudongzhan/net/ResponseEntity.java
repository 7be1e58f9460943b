/*
 * Holds one API reply: error carries the status code and message, and data carries the payload
 * typed by T, such as WebBean or a List of TaxiBean.
 */
package com.example.administrator.hangzhoudongzhan.net;

/**
 * 接口统一返回格式：{"error":{"code":0,"msg":""},"data":...}
 */
public class ResponseEntity<T> {
    private ErrorBean error;
    private T data;

    public ErrorBean getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    /**
     * code 为 0 表示成功，-110 表示登录过期，其它为错误，msg 为错误信息
     */
    public static class ErrorBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
