package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for jsbridge's {@code BridgeHandler}: handles one message from the page and may
 * answer it through the given function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
