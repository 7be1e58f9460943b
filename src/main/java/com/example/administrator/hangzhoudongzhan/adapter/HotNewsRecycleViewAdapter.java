/*
 * Lists news entries with a thumbnail and a trimmed title in a RecyclerView and forwards taps to
 * an OnItemClickListener. Binding loads the thumbnail through GlideHelper, makes the adapter the
 * click listener of the item's lin layout and tags that layout with the position. onClick passes
 * the tapped view and that tag to the listener given to setOnItemClickListener. Taps are ignored
 * while no listener is set.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.NewsBean;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnItemClickListener;

import java.util.List;

public class HotNewsRecycleViewAdapter extends RecyclerView.Adapter<HotNewsRecycleViewAdapter.HotNewsRecycleViewHolder> implements View.OnClickListener{

    /**
     * This is the caller's list, stored without a copy. getItemCount and binding read it directly.
     */
    private List<NewsBean> newsBeans;
    private OnItemClickListener mOnItemClickListener = null;

    public HotNewsRecycleViewAdapter(List<NewsBean> newsBeans) {
        this.newsBeans = newsBeans;
    }

    @Override
    public HotNewsRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotnews_recycle,parent,false);
        HotNewsRecycleViewHolder viewHolder = new HotNewsRecycleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HotNewsRecycleViewHolder holder, int position) {

        GlideHelper.setImg(newsBeans.get(position).getThumb(),holder.mImg);

        // getName() must not be null here. trim() drops surrounding whitespace before the title is
        // shown.
        holder.textView.setText(newsBeans.get(position).getName().trim());

        // The listener and the tag are both set on every bind, so a reused holder reports the
        // position it currently shows.
        holder.lin.setOnClickListener(this);
        holder.lin.setTag(position);


    }

    @Override
    public int getItemCount() {
        return newsBeans.size();
    }

    class HotNewsRecycleViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView textView;
        LinearLayout lin;

        public HotNewsRecycleViewHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.item_hotnews_img);
            textView = itemView.findViewById(R.id.item_hotnews_text);
            lin = itemView.findViewById(R.id.item_hotnews_lin);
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
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }
}
