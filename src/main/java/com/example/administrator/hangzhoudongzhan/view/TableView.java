/*
 * Draws a table as a grid of text cells in one RecyclerView: the header titles fill the first row
 * and each record fills one row after it. Setters store the header and one of three record lists
 * and return this for chaining; nothing is drawn until a refresh method picks its list, builds the
 * cells and calls show, which sets columnCount, the grid and the adapter.
 */
package com.example.administrator.hangzhoudongzhan.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.HomeTableViewAdapter;
import com.example.administrator.hangzhoudongzhan.bean.BigScreenContentBean;
import com.example.administrator.hangzhoudongzhan.bean.LateQueryBean;
import com.example.administrator.hangzhoudongzhan.bean.OneKeyPaymentTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格：表头一行，之后每条数据一行，每个格子是一个 view_cell，放在 columnCount 列的 RecyclerView 里
 */
public class TableView extends FrameLayout {
    /** 首页大屏的数据，HomeTableViewAdapter 按下标读取 */
    public List<BigScreenContentBean> data = new ArrayList<>();
    /**
     * Set by each refresh. A cell position maps to row position / columnCount and column position
     * % columnCount, e.g. position 9 in 4 columns is row 2, column 1, with row 0 the header.
     */
    public int columnCount;
    public OnTableItemClickListener mTableItemClickListener;

    private RecyclerView recyclerView;
    private String[] header;
    private List<LateQueryBean> lateBeans;
    private List<OneKeyPaymentTableBean> payBeans;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Nested scrolling is off so the grid, which wraps its content, scrolls with an enclosing
        // scroll view instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The header must be set before refreshLateTable or refreshPayTable, which take the column
     * count from its length.
     */
    public TableView setHeader(String... header) {
        this.header = header;
        return this;
    }

    public TableView setHomeTableContent(List<BigScreenContentBean> beans) {
        this.data = beans;
        return this;
    }

    public TableView setLateQuertContent(List<LateQueryBean> beans) {
        this.lateBeans = beans;
        return this;
    }

    public TableView setPayTableContent(List<OneKeyPaymentTableBean> beans) {
        this.payBeans = beans;
        return this;
    }

    /** 首页大屏：6 列，由 HomeTableViewAdapter 着色 */
    public void refreshHomeTable() {
        // The column count is fixed at 6 whatever the header length.
        show(6, new HomeTableViewAdapter(this, data, header));
    }

    public void refreshLateTable() {
        List<String> cells = headerCells();
        // Each record adds exactly four cells, so the header needs four titles for rows to line
        // up; with three titles every record would spill into the next row. A null list throws
        // NullPointerException, an empty one shows the header only.
        for (LateQueryBean bean : lateBeans) {
            cells.add(bean.getStops());
            cells.add(bean.getArriveTime());
            cells.add(bean.getOpenTime());
            cells.add(bean.getLateQueryMsg());
        }
        show(header.length, new CellAdapter(cells));
    }

    public void refreshPayTable() {
        List<String> cells = headerCells();
        // Three cells per record, matching a three-title header.
        for (OneKeyPaymentTableBean bean : payBeans) {
            cells.add(bean.getColumn_name());
            cells.add(bean.getDetal());
            cells.add(bean.getRemarks());
        }
        show(header.length, new CellAdapter(cells));
    }

    private List<String> headerCells() {
        // A fresh list each call, so a refresh never appends to an earlier table's cells.
        List<String> cells = new ArrayList<>();
        for (String title : header) {
            cells.add(title);
        }
        return cells;
    }

    private void show(int columns, RecyclerView.Adapter adapter) {
        columnCount = columns;
        // A new layout manager and adapter each time, so the whole grid is rebound rather than
        // updated in place.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 格子点击：格子文字、行（表头为第 0 行）、列
     */
    public interface OnTableItemClickListener {
        void itemClickListener(String cellText, int row, int column);
    }

    /** 晚点查询、一键缴费表格：按行排好的格子文字 */
    private class CellAdapter extends RecyclerView.Adapter<CellAdapter.CellHolder> {
        private List<String> cells;

        CellAdapter(List<String> cells) {
            this.cells = cells;
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching gives the cell its layout params from
            // the RecyclerView, which attaches it itself.
            return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            // Header titles and record fields are bound alike; a null field shows as empty text.
            holder.title.setText(cells.get(position));
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        class CellHolder extends RecyclerView.ViewHolder {
            TextView title;

            CellHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
