/*
 * Shows a list of advertisement thumbnails in a RecyclerView and reports item clicks to an
 * OnItemClickListener. Each created item view gets the adapter itself as its click listener.
 * Binding loads the bean's thumbnail through GlideHelper and stores the position as the image's
 * tag. onClick hands the clicked view and the int in its tag to the listener given to
 * setOnItemClickListener.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.AdvertisementBean;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DailyRecycleViewAdapter extends RecyclerView.Adapter<DailyRecycleViewAdapter.DailyRecycleViewHolder> implements View.OnClickListener{

    /**
     * The empty initial list is replaced by the constructor argument, so the caller's own list is
     * what getItemCount and binding read. Changes to it only show after a notify call.
     */
    private List<AdvertisementBean> beans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public DailyRecycleViewAdapter(List<AdvertisementBean> beans) {
        this.beans = beans;
    }

    @Override
    public DailyRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_recycle,parent,false);
        DailyRecycleViewHolder viewHolder = new DailyRecycleViewHolder(view);

        // The adapter itself handles every item's clicks. The position is read from a tag at click
        // time rather than captured here, since a holder is later rebound to other positions.
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DailyRecycleViewHolder holder, int position) {

        GlideHelper.setImg(beans.get(position).getThumb(),holder.mImg);
        // The tag is refreshed on every bind, so a reused holder carries its current position, not
        // the one it was first bound to.
        holder.mImg.setTag(position);

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class DailyRecycleViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;

        public DailyRecycleViewHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.item_daily_img);
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // While no listener is set, clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }
}
