/*
 * Lists subway lines by name in a ListView and highlights one chosen line. The selected index is
 * kept in the position field, with -1 meaning none. checkPosition stores a new index and calls
 * notifyDataSetChanged, so every visible row is redrawn. initData colors a row blue_main_color
 * when its index matches and dialog_text otherwise.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.bean.SubwayBean;

import java.util.ArrayList;
import java.util.List;

public class SubwayLineListAdapter extends BaseAdapter {

    private List<SubwayBean> lineBeans = new ArrayList<>();
    private Context context;
    private int position = -1;

    public SubwayLineListAdapter(Context context, List<SubwayBean> lineBeans) {
        this.context = context;
        this.lineBeans = lineBeans;
    }

    @Override
    public int getCount() {
        return lineBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return lineBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Passing -1, or any index outside the list, clears the highlight from every row.
     */
    public void checkPosition(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view's tag, so findViewById runs only when a
        // row view is first inflated.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subway_line_list,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        initData(viewHolder,position);

        return convertView;
    }

    private void initData(ViewHolder viewHolder, int position) {
        // Both branches set a color, since a recycled row may still carry the highlight of the row
        // it showed before. The field is read through this because the parameter shadows it.
        if (this.position == position){
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.blue_main_color));
        }else {
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.dialog_text));
        }

        viewHolder.mTextView.setText(lineBeans.get(position).getLineName());
    }

    class  ViewHolder{
        TextView mTextView;
        ViewHolder(View view){
            mTextView = view.findViewById(R.id.item_subway_lintext);
        }
    }
}
