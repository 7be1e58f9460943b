/*
 * Binds each FeedbackBean into item_feedback_layout, showing its creation time, its detail text
 * and the logged-in user's name, with its images in a NineGridImageView. A single
 * NineGridImageViewAdapter held by this adapter is set on the grid of every holder. The grid calls
 * its onDisplayImage for each URL, which loads the image through GlideHelper. The layout's imageLL
 * strip is hidden in each holder, since the grid takes its place.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.FeedbackBean;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

public class NineFeedBackAdapter extends RecyclerView.Adapter<NineFeedBackAdapter.ViewHolder> {

    private List<FeedbackBean> beans;
    private Context mContext;

    public NineFeedBackAdapter(Context context, List<FeedbackBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }

    /**
     * This one instance is shared by all holders. It keeps no per-item state and only turns each
     * URL into a Glide load. Empty or null URLs are skipped, so that cell's ImageView keeps
     * whatever it showed before.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            if (!TextUtils.isEmpty(url)){
                // Logs every non-empty URL before loading it.
                Log.e("tyx",url);
                GlideHelper.setImg(url, imageView);
            }
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_feedback_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.time.setText(beans.get(position).getCreateTime());
        // Every row shows the same name, the current LoginHelper value, not a name stored in the
        // bean.
        holder.user_name.setText(LoginHelper.getName());
        holder.comment.setText(beans.get(position).getDetail());
        // getImageList() must not be null. An empty list hides the grid, so the item takes no space for
        // images.
        if (beans.get(position).getImageList().size()>0){
            // The grid is given the bean's list itself and then calls onDisplayImage for its
            // images.
            holder.nineImg.setImagesData(beans.get(position).getImageList());
            holder.nineImg.setVisibility(View.VISIBLE);
        }else {
            holder.nineImg.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avator;
        TextView user_name;
        TextView time;
        TextView comment;
        LinearLayout imageLL;
        LinearLayout outsideLL;
        private NineGridImageView nineImg;

        public ViewHolder(View itemView) {
            super(itemView);
            avator = itemView.findViewById(R.id.feedback_user_avator);
            user_name = itemView.findViewById(R.id.feedback_user_name);
            time = itemView.findViewById(R.id.feedback_timestamp);
            comment = itemView.findViewById(R.id.feedback_detail);
            imageLL = itemView.findViewById(R.id.feedback_image_ll);
            // Hidden once per holder, since nothing in this adapter fills or shows it again.
            imageLL.setVisibility(View.GONE);
            outsideLL = itemView.findViewById(R.id.feedback_outside_ll);
            nineImg = itemView.findViewById(R.id.ngiv_nine_grid);
            nineImg.setAdapter(mAdapter);
        }
    }
}
