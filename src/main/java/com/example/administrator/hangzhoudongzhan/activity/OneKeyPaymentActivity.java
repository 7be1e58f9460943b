/*
 * Shows a parking payment summary as a three-column table (column name, detail, remarks), with a
 * pay button and back navigation. The rows come from testInitData, a fixed list built locally with
 * no network request.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.OneKeyPaymentTableBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.view.TableView;

import java.util.ArrayList;
import java.util.List;

public class OneKeyPaymentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.payment_table)
    TableView paymentTable;
    @BindView(R.id.payment_price)
    TextView paymentPrice;
    @BindView(R.id.payment_btn)
    Button paymentBtn;
    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_onekey_payment);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helper.showToolBarTitle(getResources().getString(R.string.one_key_payment));
    }

    @Override
    protected void loadData() {
        // setHeader and setPayTableContent return the table so the calls can chain.
        // refreshPayTable is called last, once both the header and the rows are set.
        paymentTable.setHeader(getResources().getString(R.string.column_name),
                getResources().getString(R.string.detail),
                getResources().getString(R.string.remarks))
                .setPayTableContent(testInitData())
                .refreshPayTable();
    }

    @OnClick(R.id.payment_btn)
    public void onViewClicked() {
    }

    /**
     * Builds five rows labelled from the parking_position, parking_time, back_time, lenthOfParking
     * and charge_standard resources. Each row has a fixed detail string and a remark. For example,
     * the length row reads 5 hours and the charge row reads 5 yuan per hour. Only the first row
     * has an empty remark; the others say none.
     */
    private List<OneKeyPaymentTableBean> testInitData() {
        List<OneKeyPaymentTableBean> beans = new ArrayList<>();
        OneKeyPaymentTableBean one = new OneKeyPaymentTableBean();
        one.setColumn_name(getResources().getString(R.string.parking_position));
        one.setDetal("P1停车场");
        one.setRemarks("");
        OneKeyPaymentTableBean two = new OneKeyPaymentTableBean();
        two.setColumn_name(getResources().getString(R.string.parking_time));
        two.setDetal("00:00");
        two.setRemarks("无");
        OneKeyPaymentTableBean three = new OneKeyPaymentTableBean();
        three.setColumn_name(getResources().getString(R.string.back_time));
        three.setDetal("10:10");
        three.setRemarks("无");
        OneKeyPaymentTableBean four = new OneKeyPaymentTableBean();
        four.setColumn_name(getResources().getString(R.string.lenthOfParking));
        four.setDetal("5小时");
        four.setRemarks("无");
        OneKeyPaymentTableBean five = new OneKeyPaymentTableBean();
        five.setColumn_name(getResources().getString(R.string.charge_standard));
        five.setDetal("5元/小时");
        five.setRemarks("无");
        // Rows are added only after all five are built, and the order of these calls is the order
        // the table shows them.
        beans.add(one);
        beans.add(two);
        beans.add(three);
        beans.add(four);
        beans.add(five);
        return beans;
    }
}
