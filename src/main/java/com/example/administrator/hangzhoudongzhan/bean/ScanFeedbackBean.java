package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 扫码评价列表的一行 (ScanFeedbackAdapter 的类型参数，未读取任何字段)。
 */
public class ScanFeedbackBean {
}
