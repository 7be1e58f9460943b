/*
 * Lists the stations of one city with at most one checked. setData swaps in another city's list
 * and clears the mark; setCheckPosition marks one row and redraws. Rows are recycled, and their
 * text colour is set again on each bind.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站列表适配器: the stations of the checked city; the checked station is drawn in main_color.
 */
public class CityStationListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBean.RailwayListBean> mList = new ArrayList<>();
    /**
     * -1 means no station is checked, since no row has that position.
     */
    private int checkPosition = -1;

    public CityStationListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows another city's stations with none checked. A null list shows no rows.
     */
    public void setData(List<CityBean.RailwayListBean> list) {
        // Replacing the list rather than copying it means later changes to the caller's list show
        // after the next notify.
        mList = list == null ? new ArrayList<CityBean.RailwayListBean>() : list;
        checkPosition = -1;
        notifyDataSetChanged();
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_station, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_station_name);
        name.setText(mList.get(position).getName());
        // Only the text colour marks the checked station; the row background stays as the layout
        // sets it.
        name.setTextColor(position == checkPosition ? mContext.getResources().getColor(R.color.main_color) : Color.parseColor("#333333"));
        return convertView;
    }
}
