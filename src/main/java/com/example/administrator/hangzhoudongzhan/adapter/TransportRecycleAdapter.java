/*
 * Shows TransitBigBusBean.DataListBean items in item_transit_listview rows through
 * BaseQuickAdapter, each row showing only the item's name in item_transit_name.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.TransitBigBusBean;

import java.util.List;

public class TransportRecycleAdapter extends BaseQuickAdapter<TransitBigBusBean.DataListBean, BaseViewHolder> {

    public TransportRecycleAdapter(@Nullable List<TransitBigBusBean.DataListBean> data) {
        super(R.layout.item_transit_listview, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TransitBigBusBean.DataListBean item) {
        // Runs for each bound row and sets the name each time, so a recycled row never shows an
        // earlier item's name.
        helper.setText(R.id.item_transit_name, item.getName());
    }
}
