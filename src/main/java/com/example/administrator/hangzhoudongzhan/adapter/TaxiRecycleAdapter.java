/*
 * Shows a list of TaxiBean items in item_transit_listview rows through BaseQuickAdapter, each row
 * showing only the item's name.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.TaxiBean;

import java.util.List;

public class TaxiRecycleAdapter extends BaseQuickAdapter<TaxiBean, BaseViewHolder> {

    public TaxiRecycleAdapter(@Nullable List<TaxiBean> data) {
        super(R.layout.item_transit_listview, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TaxiBean item) {
        // Runs for each bound row, so a recycled row never keeps an earlier item's name.
        helper.setText(R.id.item_transit_name, item.getName());
    }
}
