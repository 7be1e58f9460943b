package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.TransitBusBean;
import com.example.administrator.hangzhoudongzhan.listener.OnTransitListViewChechListener;

import java.util.List;

/**
 * 公交列表listView适配器: each row shows the entry's name and a "go here" action that reports the
 * row's position to the listener.
 */
public class TransitListViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Kept by reference, so rows added to the caller's list show after notifyDataSetChanged.
     */
    private List<TransitBusBean> beanList;
    private OnTransitListViewChechListener listener;

    public TransitListViewAdapter(Context context, List<TransitBusBean> beans) {
        mContext = context;
        beanList = beans;
    }

    public void setOnTransitCheckGoHereListener(OnTransitListViewChechListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transit_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_transit_list_name)).setText(beanList.get(position).getName());
        View goHere = convertView.findViewById(R.id.item_transit_go_here);
        // The row's position is kept in the tag and rewritten on each bind, so a recycled row
        // reports its current position.
        goHere.setTag(position);
        goHere.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.goHere((int) v.getTag());
        }
    }
}
