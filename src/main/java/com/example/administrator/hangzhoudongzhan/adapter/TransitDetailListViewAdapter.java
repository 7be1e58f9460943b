/*
 * Shows one TransitDetailBean per ListView row. getView reuses rows through a ViewHolder stored as
 * the view's tag, and initData fills every text for the position. The go-here area stores its row
 * position in a keyed tag, so the adapter's single onClick can tell OnDetailListViewClickListener
 * which row was tapped.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.TransitDetailBean;
import com.example.administrator.hangzhoudongzhan.listener.OnDetailListViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询详情listView适配器
 */

public class TransitDetailListViewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows and to read the ticket_price string.
     */
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's list, held by reference. That list must
     * not be null, because getCount calls size() on it.
     */
    private List<TransitDetailBean> beanList = new ArrayList<>();
    /**
     * May be null, in which case go-here taps do nothing.
     */
    private OnDetailListViewClickListener listener;

    public TransitDetailListViewAdapter(Context context, List<TransitDetailBean> beans) {
        mContext = context;
        beanList = beans;
    }

    public void setDetailListViewClickListener(OnDetailListViewClickListener listViewClickListener) {
        this.listener = listViewClickListener;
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
        // The id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to reuse; a reused view already carries its
        // holder as a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transit_detail_listview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and reused rows, so every field is reset for this position.
        initData(position, viewHolder);

        return convertView;
    }

    private void initData(int position, ViewHolder viewHolder) {

        viewHolder.detailName.setText(beanList.get(position).getName());//名称
        // The price reads as the ticket_price string, a space, then the money value.
        viewHolder.itemTrainsitDetailPrice.setText(mContext.getResources().getString(R.string.ticket_price) + " " + beanList.get(position).getMoney());//票价
        viewHolder.detailStartOne.setText(beanList.get(position).getStartStation());//起点站
        viewHolder.detailEndOne.setText(beanList.get(position).getEndStation());      //终点站
        viewHolder.detailEndTimeOne.setText(beanList.get(position).getEndTime());
        viewHolder.detailFirstTimeOne.setText(beanList.get(position).getStartTime());
        // The second leg mirrors the first. With start A, end B, start time T1 and end time T2,
        // the first leg shows A to B, T1 then T2, and the second shows B to A, T2 then T1.
        viewHolder.detailStartTwo.setText(beanList.get(position).getEndStation());           //终点站
        viewHolder.detailEndTwo.setText(beanList.get(position).getStartStation());
        viewHolder.detailFirstTimeTwo.setText(beanList.get(position).getEndTime());
        viewHolder.detailEndTimeTwo.setText(beanList.get(position).getStartTime());
        // One adapter instance listens for every row.
        viewHolder.goHereLl.setOnClickListener(this);
        // The position is written again on each bind because the view may be reused for another
        // row. The key must be a resource id, and R.integer.detail is one.
        viewHolder.goHereLl.setTag(R.integer.detail, position);

    }

    @Override
    public void onClick(View v) {
        // Only go_here_ll is handled; clicks from any other id fall through.
        switch (v.getId()) {
            case R.id.go_here_ll:
                if (listener != null) {
                    // The tag holds an Integer from initData, and the cast unboxes it to the row
                    // position.
                    listener.goHereListener((int) v.getTag(R.integer.detail));

                }
                break;
        }
    }

    class ViewHolder {
        @BindView(R.id.detail_name)
        TextView detailName;
        @BindView(R.id.item_trainsit_detail_price)
        TextView itemTrainsitDetailPrice;
        @BindView(R.id.detail_start_one)
        TextView detailStartOne;
        @BindView(R.id.detail_end_one)
        TextView detailEndOne;
        @BindView(R.id.detail_lin)
        LinearLayout detailLin;
        @BindView(R.id.detail_first_img)
        ImageView detailFirstImg;
        @BindView(R.id.detail_first_time_one)
        TextView detailFirstTimeOne;
        @BindView(R.id.detail_end_img)
        ImageView detailEndImg;
        @BindView(R.id.detail_end_time_one)
        TextView detailEndTimeOne;
        @BindView(R.id.detail_start_two)
        TextView detailStartTwo;
        @BindView(R.id.detail_end_two)
        TextView detailEndTwo;
        @BindView(R.id.detail_lin_two)
        LinearLayout detailLinTwo;
        @BindView(R.id.detail_first_img_two)
        ImageView detailFirstImgTwo;
        @BindView(R.id.detail_first_time_two)
        TextView detailFirstTimeTwo;
        @BindView(R.id.detail_end_img_two)
        ImageView detailEndImgTwo;
        @BindView(R.id.detail_end_time_two)
        TextView detailEndTimeTwo;
        @BindView(R.id.detail_gohere_img)
        ImageView detailGohereImg;
        @BindView(R.id.detail_gohere)
        TextView detailGohere;
        @BindView(R.id.go_here_ll)
        LinearLayout goHereLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
