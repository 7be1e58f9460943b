/*
 * Builds placeholder image views in a RecyclerView row for each feedback item's image list.
 * onBindViewHolder splits the image count into full rows of four plus a remainder. With four or
 * more images it fills outsideLL with horizontal rows; otherwise every image goes into the single
 * imageLL strip. The item view's tag records which bean the holder last showed, and the two
 * containers' tags mark that their views are already built. Rebinding the same item reuses those
 * views, while a different item clears both containers first. Every image view shows the
 * default_avator drawable.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.CommentViewHolder> {
    private Context mContext;
    private ArrayList<FeedbackBean> mList;
    /**
     * These hold the views from the latest build. Each build starts a new list and hangs it on its
     * container as the tag, and only whether that tag is null is read back.
     */
    private List<LinearLayout> lsLinearLayout = new ArrayList<>();
    private List<ImageView> lsImageView = new ArrayList<>();

    public FeedbackListAdapter(Context context, ArrayList<FeedbackBean> data) {
        this.mContext = context;
        this.mList = data;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentViewHolder viewHolder = new CommentViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_feedback_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        //要显示的图片
        int value = mList.get(position).getImageList().size()/4;
        int more = mList.get(position).getImageList().size()%4;
        // A holder bound to another item than before drops the rows it built for that one.
        if (holder.itemView.getTag() != mList.get(position)) {
            // The tag is compared by reference, so an equal but distinct bean object also counts
            // as a different item. Clearing both container tags lets the checks below rebuild.
            holder.outsideLL.removeAllViews();
            holder.outsideLL.setTag(null);
            holder.imageLL.removeAllViews();
            holder.imageLL.setTag(null);
            holder.itemView.setTag(mList.get(position));
        }
        if (value != 0) {
            // Rows are built only the first time this holder is bound to the item. Once the tag is
            // set, later binds to the same item leave the existing rows as they are.
            if (holder.outsideLL.getTag() == null) {
                lsLinearLayout = new ArrayList<>();
                for (int i = 0; i < value; i++) {
                    // Each full row spans the parent's width and holds exactly four wrap-content
                    // image views.
                    LinearLayout twinsLinear = new LinearLayout(mContext);
                    LinearLayout.LayoutParams twinsLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    twinsLinear.setLayoutParams(twinsLP);
                    //一行四个
                    for (int j = 0; j < 4; j++) {
                        ImageView iv = new ImageView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        iv.setLayoutParams(layoutParams);
                        iv.setImageResource(R.drawable.default_avator);
                        twinsLinear.addView(iv);
                    }
                    // lsLinearLayout is begun anew for each holder, so the tag set below refers to
                    // this holder's full rows only.
                    lsLinearLayout.add(twinsLinear);
                    holder.outsideLL.addView(twinsLinear);
                }
                // The remainder row, for example the last 2 of 10 images, goes below the full
                // rows. With a multiple of four, such as 8 images, more is 0 and no partial row is
                // made.
                if(more != 0){
                    LinearLayout twinsLinear = new LinearLayout(mContext);
                    LinearLayout.LayoutParams twinsLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    twinsLinear.setLayoutParams(twinsLP);
                    //剩余有几张就添加几张image
                    for (int k = 0; k < more; k++) {
                        ImageView image = new ImageView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        image.setLayoutParams(layoutParams);
                        image.setImageResource(R.drawable.default_avator);
                        twinsLinear.addView(image);
                    }
                    holder.outsideLL.addView(twinsLinear);
                }
                holder.outsideLL.setTag(lsLinearLayout);
            }
        } else {
            //创建每个item的时候添加图片的视图
            if (holder.imageLL.getTag() == null) {
                // With fewer than four images there is one view per image in imageLL, so 0 to 3
                // views. An empty image list still sets a non-null tag, an empty list, so later
                // binds of that item skip this block.
                lsImageView = new ArrayList<>();
                for (int i = 0; i < mList.get(position).getImageList().size(); i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.default_avator);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    iv.setLayoutParams(lp);
                    holder.imageLL.addView(iv);
                    lsImageView.add(iv);
                }
                holder.imageLL.setTag(lsImageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // This is the size of the list passed to the constructor, which is stored as given rather
        // than copied.
        return mList.size();
    }

    /**
     * Looks up the row's views once. Of these, binding works only with imageLL and outsideLL.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avator;
        TextView user_name;
        TextView time;
        TextView comment;
        LinearLayout imageLL;
        LinearLayout outsideLL;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avator = itemView.findViewById(R.id.feedback_user_avator);
            user_name = itemView.findViewById(R.id.feedback_user_name);
            time = itemView.findViewById(R.id.feedback_timestamp);
            comment = itemView.findViewById(R.id.feedback_detail);
            imageLL = itemView.findViewById(R.id.feedback_image_ll);
            outsideLL = itemView.findViewById(R.id.feedback_outside_ll);
        }
    }
}
