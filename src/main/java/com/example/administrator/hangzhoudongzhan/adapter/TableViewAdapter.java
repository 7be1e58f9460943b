/*
 * Feeds a RecyclerView grid of text cells that draws a table. The constructor flattens the header
 * titles and the rows read from the TableView into one string list, and each adapter position
 * binds one cell. Styling depends on position: the first six cells get header styling, and body
 * cells are coloured by column or by state text. A click reports the cell's text, row and column
 * to the TableView's listener, using mTableView.columnCount, and reports the raw position to an
 * optional adapter listener.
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

public class TableViewAdapter
        extends RecyclerView.Adapter<TableViewAdapter.CallViewHolder> {
    /**
     * One string per cell, header cells first and then body cells row by row; its size is the item
     * count.
     */
    List<String> mList;
    /**
     * Supplies the row data in the constructor, and columnCount and mTableItemClickListener when a
     * cell is clicked.
     */
    TableView mTableView;
    /**
     * Receives only the raw position; it stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Flattens the header and body into one list, read row by row: the title cells first, then six
     * cells for each entry. Rows are read from tableView.data, but the loop runs dataBeans.size()
     * times, so tableView.data must hold at least that many entries. A null title or dataBeans
     * just adds nothing.
     */
    public TableViewAdapter(TableView tableView, List<BigScreenContentBean> dataBeans, String[] title) {
        mTableView = tableView;
        mList = new ArrayList<>();
        //获取表头数据
        if (title != null) {
            for (int i = 0; i < title.length; i++) {
                mList.add(title[i]);
            }
        }
        //获取表格数据
        if (dataBeans != null) {
            for (int i = 0; i < dataBeans.size(); i++) {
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
        // Passing false leaves attaching the cell view to the RecyclerView.
        return new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cell, parent, false));

    }

    @Override
    public void onBindViewHolder(final CallViewHolder holder, final int position) {

        // Every case below ends by setting a colour, so a recycled holder never keeps an earlier
        // cell's colour. Header cells get grey here and keep it unless their text is 晚点 or 正点,
        // because the position-0 and position >= 6 branches skip them.
        if (position < 6) {
            holder.title.setTextColor(Color.parseColor("#666666"));
            holder.title.setTextSize(12);
        } else {
            holder.title.setTextSize(14);
        }
        // Positions 6, 12, 18… are the first cell of each body row. The state text 晚点 or 正点 picks
        // its own colour, and any other body cell gets #333333.
        if (position != 0 && position % 6 == 0) {
            holder.title.setTextColor(Color.parseColor("#0096FF"));
        }else if(mList.get(position).equals("晚点")){
            holder.title.setTextColor(Color.parseColor("#FE4032"));
        }else if(mList.get(position).equals("正点")){
            holder.title.setTextColor(Color.parseColor("#00BC9C"));
        }
        else if (position >= 6) {
            holder.title.setTextColor(Color.parseColor("#333333"));
        }

        holder.title.setText(mList.get(position));
        // A new listener replaces the previous one on each bind and captures this position. Row
        // and column come from division by columnCount: position 14 with columnCount 6 gives row
        // 2, column 2, and the header is row 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTableView.mTableItemClickListener != null) {
                    mTableView.mTableItemClickListener.itemClickListener(mList.get(position), position / mTableView.columnCount, position % mTableView.columnCount);
                }
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals title.length plus six per dataBeans entry, for example 6 + 6 × 3 = 24.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClickListener(int position);
    }

    /**
     * Looks up the title and container views once, so binding does not repeat findViewById.
     */
    class CallViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout container;

        public CallViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.container);
        }
    }
}
