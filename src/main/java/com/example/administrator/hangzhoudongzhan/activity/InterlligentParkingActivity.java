/*
 * Opens the intelligent-parking web page. initViews inflates and binds the layout and sets a
 * toolbar whose back arrow finishes the screen. A tap on park_go asks TrafficApi for the parking
 * URL in the saved language; on success it opens that URL in BridgeWebActivity, and on error it
 * shows the message as a toast.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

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

public class InterlligentParkingActivity extends BaseActivity {
    @BindView(R.id.park_go)
    ImageView parkGo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // Layout inflation and binding happen here, so parkGo and toolbar are usable only after
        // initViews.
        setContentView(R.layout.activity_inerlligent_parking);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(InterlligentParkingActivity.this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.intelligent_parking));
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterlligentParkingActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.park_go)
    public void onViewClicked() {
        // Every tap builds a fresh Retrofit instance and sends a new request; nothing is cached
        // between taps.
        Retrofit retrofit = new Novate.NetworkApiBuilder(InterlligentParkingActivity.this).build().getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // The language comes from the "dongzhan" SharedPreferences file under key "language"; when
        // the key is unset, "zh" is sent.
        Observable<ResponseEntity<ParkingBean>> observable = trafficApi.intelligentParkUrl("YOUR_APP_ID", new SPUtils("dongzhan").getString("language", "zh"));
        // The waiting dialog stays up until the request finishes, which blocks further taps during
        // the call.
        RxHttp.with(InterlligentParkingActivity.this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ParkingBean>() {
                    @Override
                    public void onNext(ParkingBean o) {
                        // The returned URL goes to BridgeWebActivity under the "url" extra, the
                        // key that activity is expected to read.
                        Intent intent = new Intent(InterlligentParkingActivity.this, BridgeWebActivity.class);
                        intent.putExtra("url", o.getUrl());
                        startActivity(intent);

                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }
}
