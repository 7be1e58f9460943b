package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for jsbridge's {@code DefaultHandler}: takes the page's messages that name no
 * registered handler and answers them with a fixed text.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("default handler: message received");
        }
    }
}
