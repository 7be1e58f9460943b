/*
 * Supplies ScanFeedbackBean items to a BaseQuickAdapter list, which inflates
 * item_scan_feedback_layout for each row. The base class holds the list, which may be passed as
 * null. convert is where each row's views are bound from its bean.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.ScanFeedbackBean;

import java.util.List;

public class ScanFeedbackAdapter extends BaseQuickAdapter<ScanFeedbackBean, BaseViewHolder> {

    public ScanFeedbackAdapter(@Nullable List<ScanFeedbackBean> data) {
        super(R.layout.item_scan_feedback_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanFeedbackBean item) {

    }
}
