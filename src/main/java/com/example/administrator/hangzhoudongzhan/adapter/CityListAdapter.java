/*
 * Lists city names for a picker, marking one row as checked. The list is the caller's own, so the
 * caller adds items and then notifies. setCheckPosition moves the mark and redraws every row.
 * getView reuses recycled rows and sets both the background and the text colour on each bind.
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

import java.util.List;

/**
 * 城市列表适配器: the checked city has a white ground and main_color text, the others grey.
 */
public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference: the activity adds to the same list and then notifies.
     */
    private List<CityBean> mList;
    /**
     * The first city starts checked; a position outside the list marks no row at all.
     */
    private int checkPosition = 0;

    public CityListAdapter(Context context, List<CityBean> list) {
        mContext = context;
        mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_city_name);
        name.setText(mList.get(position).getName());
        boolean checked = position == checkPosition;
        // Both colours are set on every bind, whether checked or not, so a recycled row never
        // keeps a highlight from an earlier position.
        convertView.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#F2F2F2"));
        name.setTextColor(checked ? mContext.getResources().getColor(R.color.main_color) : Color.parseColor("#333333"));
        return convertView;
    }
}
