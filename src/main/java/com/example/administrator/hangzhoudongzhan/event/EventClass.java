/*
 * Two event payload holders: WeChatLoginEvent carries an openId string and WechatBindPhone carries
 * a WeChatMsgBean, each set once by its constructor in a public field.
 */
package com.example.administrator.hangzhoudongzhan.event;

import com.example.administrator.hangzhoudongzhan.bean.WeChatMsgBean;

public class EventClass {
    public static class WeChatLoginEvent {
        public String openId;

        public WeChatLoginEvent(String openId) {
            this.openId = openId;
        }
    }

    public static class WechatBindPhone {
        public WeChatMsgBean bean;

        public WechatBindPhone(WeChatMsgBean bean) {
            this.bean = bean;
        }
    }
}
