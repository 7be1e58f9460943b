package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for jsbridge's {@code CallBackFunction}: carries an answer across the bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
