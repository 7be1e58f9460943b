/*
 * Supplies one text row per name from the given list, in list order, reusing recycled rows. The
 * list is held by reference, so changes the caller makes show after it notifies the adapter.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;

import java.util.List;

/**
 * 导航应用列表适配器: one row per installed navigation app name, for the DialogPlus list.
 */
public class DaoHangListAdapter extends BaseAdapter {

    private List<String> mNames;
    private Context mContext;

    public DaoHangListAdapter(List<String> names, Context context) {
        mNames = names;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same name gets a different id when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daohang, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_daohang_name)).setText(mNames.get(position));
        return convertView;
    }
}
