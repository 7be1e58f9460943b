/*
 * Feeds a TableView's cells to a RecyclerView as one flat list of strings: the column titles
 * first, then six values per record read from tableView.data. Each cell is a view_cell whose text
 * is colored by its position and content. A click on a cell goes to the TableView's own item
 * listener, with row and column derived from the TableView's columnCount. It also goes to an
 * optional OnItemClickListener with the flat position. The header and first-column checks in
 * binding count six cells per row.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.BigScreenContentBean;
import com.example.administrator.hangzhoudongzhan.view.TableView;

import java.util.ArrayList;
import java.util.List;

public class HomeTableViewAdapter  extends RecyclerView.Adapter<HomeTableViewAdapter.CallViewHolder>{

    /**
     * This is a flat row-major cell list, where index = row * 6 + column. Row 0 holds the titles
     * when six are given.
     */
    List<String> mList;
    TableView mTableView;

    private OnItemClickListener mItemClickListener;

    public HomeTableViewAdapter(TableView tableView, List<BigScreenContentBean> dataBeans, String[] titles){
        mTableView = tableView;
        mList = new ArrayList<>();
        if (titles!=null){
            for (int i=0;i<titles.length;i++) mList.add(titles[i]);
        }
        if (dataBeans!=null){
            // dataBeans only supplies the count. The values are read from tableView.data at the
            // same index, so that list must hold at least dataBeans.size() entries.
            for (int i=0;i<dataBeans.size();i++) {

                // The order of these six adds must match the order of the titles, so each value
                // falls under its own heading.
                mList.add(tableView.data.get(i).getSerial());
                mList.add(tableView.data.get(i).getStartStation());
                mList.add(tableView.data.get(i).getEndStation());
                mList.add(tableView.data.get(i).getTimePoint());
                mList.add(tableView.data.get(i).getTicket_check());
                mList.add(tableView.data.get(i).getState());
            }
        }
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, final int position) {

        // Example: position 5 is a header cell, drawn grey at 12sp. Position 6 is the first cell
        // of row 1, drawn at 14sp.
        if (position<6) {//第一行
            holder.title.setTextColor(Color.parseColor("#999999"));
            holder.title.setTextSize(12);
        }else {
            holder.title.setTextSize(14);
        }
        // Positions 6, 12, 18 and so on are column 0 of the data rows and turn blue. The state
        // texts 晚点 and 正点 get their own colors wherever they appear, the header row included. All
        // other header cells keep the grey set above.
        if (position != 0&&position %6==0) { //第一列
            holder.title.setTextColor(Color.parseColor("#0096FF"));
        } else if (mList.get(position).equals("晚点")) {
            holder.title.setTextColor(Color.parseColor("#FF4081"));
        } else if (mList.get(position).equals("正点")) {
            holder.title.setTextColor(Color.parseColor("#ffb93221"));
        } else if (position >= 6) {
            // Each branch sets the color again because holders are reused. A data cell left
            // untouched would keep the color of the cell it showed before.
            holder.title.setTextColor(Color.parseColor("#666666"));
        }
        holder.title.setText(mList.get(position));

        // A new listener per bind captures this position. The TableView listener gets row
        // position/columnCount and column position%columnCount; for example, 13 with 6 columns is
        // row 2, column 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTableView.mTableItemClickListener != null) {
                    mTableView.mTableItemClickListener.itemClickListener(mList.get(position),
                            position/mTableView.columnCount,position%mTableView.columnCount);
                }
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CallViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView title;

        public CallViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * item点击事件监听
     */
    public interface OnItemClickListener {
        void itemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


}
