/*
 * Shows three entry rows. The first two open DaXiMapActivity with an empty "id" extra, and the
 * third opens OneKeyPaymentActivity with no extras. openFxxcWebActivity asks TrafficApi for a page
 * URL in the saved language and opens the URL it gets in BridgeWebActivity, or shows the error
 * text as a toast.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.ParkingBean;
import com.example.administrator.hangzhoudongzhan.bridgewebview.BridgeWebActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.TrafficApi;

import retrofit2.Retrofit;

import rx.Observable;

public class SelfDrivingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fxxc_lin)
    LinearLayout fxxcLin;
    @BindView(R.id.zntc_lin)
    LinearLayout zntcLin;
    @BindView(R.id.yjjf_lin)
    LinearLayout yjjfLin;
    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_selfdriving);
        ButterKnife.bind(this);

        helper = new CustomToolbarHelper(this, toolbar);
        // The back arrow's listener just finishes this activity.
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        helper.showToolBarTitle(getResources().getString(R.string.park_msg));

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.fxxc_lin, R.id.zntc_lin, R.id.yjjf_lin})
    public void onViewClicked(View view) {
        // Both map rows start the same activity with the same empty "id", so they lead to
        // identical screens. Only the three ids listed in @OnClick reach this switch.
        switch (view.getId()) {
            case R.id.fxxc_lin:
                // 地图页面需要id参数，这里传空字符串
                Intent intent1 = new Intent(SelfDrivingActivity.this, DaXiMapActivity.class);
                intent1.putExtra("id", "");
                startActivity(intent1);
                break;
            case R.id.zntc_lin://智能停车
                Intent intent = new Intent(SelfDrivingActivity.this, DaXiMapActivity.class);
                intent.putExtra("id", "");
                startActivity(intent);
                break;
            case R.id.yjjf_lin:
                startActivity(new Intent(SelfDrivingActivity.this, OneKeyPaymentActivity.class));
                break;
        }
    }

    private void openFxxcWebActivity() {
        // Builds a new Novate client and Retrofit instance on each call and uses the generated
        // TrafficApi once.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // The language comes from the "dongzhan" preferences under "language", defaulting to "zh",
        // the same key the settings screen displays.
        Observable<ResponseEntity<ParkingBean>> observable = trafficApi.findCarUrl("YOUR_API_KEY", new SPUtils("dongzhan").getString("language", "zh"));
        // RxHttp shows a waiting dialog while the request runs. ApiSubscriber passes the
        // ParkingBean from the ResponseEntity to onNext, or an error string to onError.
        RxHttp.with(SelfDrivingActivity.this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ParkingBean>() {
                    @Override
                    public void onNext(ParkingBean o) {
                        // 用返回的url打开网页
                        Intent intent = new Intent(SelfDrivingActivity.this, BridgeWebActivity.class);
                        intent.putExtra("url", o.getUrl());
                        startActivity(intent);
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // The error text from the subscriber is shown as it arrives.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }
}
