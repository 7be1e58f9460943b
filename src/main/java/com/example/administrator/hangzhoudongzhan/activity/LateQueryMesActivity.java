/*
 * Shows a four-column table of stops, arrival time, departure time and delay info under a toolbar
 * with a back button; the rows are six locally built sample beans, not a request result.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.LateQueryBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.view.TableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晚点查询
 */

public class LateQueryMesActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.late_query_msg_table)
    TableView lateQueryMsgTable;
    /**
     * Backing list for the table; initTestBean appends to this same list and returns it.
     */
    private List<LateQueryBean> beans = new ArrayList<>();
    private CustomToolbarHelper helper;
    private String station, time;


    @Override
    protected void initVariables() {
        station = getIntent().getStringExtra("station");
        time = getIntent().getStringExtra("timeText");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_late_query_msg);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.query_msg));
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Needs the table bound in initViews first; the four header strings line up with the four
        // bean fields set in initTestBean, and refreshLateTable redraws with them.
        lateQueryMsgTable.setHeader(getResources().getString(R.string.stops), getResources().getString(R.string.arrive_time), getResources().getString(R.string.open_time), getResources().getString(R.string.latequery_msg)).setLateQuertContent(initTestBean())
                .refreshLateTable();
    }

    /**
     * Fills each field from a fixed prefix plus the loop index, e.g. i = 3 gives "杭州东3", "6:03",
     * "8:53" and "08:23"; the times stay well-formed only for single-digit i.
     */
    private List<LateQueryBean> initTestBean() {
        for (int i = 0; i < 6; i++) {
            LateQueryBean bean = new LateQueryBean();
            bean.setStops("杭州东" + i);
            bean.setArriveTime("6:0" + i);
            bean.setOpenTime("8:5" + i);
            bean.setLateQueryMsg("08:2" + i);
            beans.add(bean);
        }
        return beans;
    }

}
