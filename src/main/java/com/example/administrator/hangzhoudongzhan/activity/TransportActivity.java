/*
 * Serves two modes, chosen by the "tag" extra. A tag matching the transit string shows the
 * transport title and image and requests bigbus_list. A tag matching the terminal string shows the
 * terminal title and image and requests terminal_list. The response replaces the adapter data,
 * loads its image into transitIv, and is kept in bean, which the row click reads to decide whether
 * the map can open. The map id depends only on the mode, not on the tapped row.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.TransportRecycleAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.TransitBigBusBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.TrafficApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class TransportActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.transit_img)
    ImageView titleImg;
    @BindView(R.id.transit_iv)
    ImageView transitIv;
    @BindView(R.id.bigbus_recy)
    RecyclerView bigbusRecy;
    private CustomToolbarHelper helper;
    /**
     * Set in initViews and read again in loadData and in the click handler, so initViews must run
     * before either of them.
     */
    private String intentTag;
    private TransportRecycleAdapter mAdapter;
    /**
     * Starts empty. After a response, setNewData swaps in the response's data list.
     */
    private List<TransitBigBusBean.DataListBean> lists = new ArrayList<>();
    /**
     * The last successful response. It is null until the first onNext.
     */
    private TransitBigBusBean bean;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_transport);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);

        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intentTag = getIntent().getStringExtra("tag");
        // The tag is compared with the text of string resources, so the caller has to pass exactly
        // that resource text for one of the two modes to apply.
        if (intentTag.equals(getResources().getString(R.string.transit))) {
            helper.showToolBarTitle(getResources().getString(R.string.transport_msg));
            titleImg.setImageResource(R.drawable.subway_message);
            transitIv.setVisibility(View.VISIBLE);

        } else if (intentTag.equals(getResources().getString(R.string.terminal))) {
            helper.showToolBarTitle(getResources().getString(R.string.terminal_msg));
            titleImg.setImageResource(R.drawable.hzl_img);
            transitIv.setVisibility(View.VISIBLE);

        }
        mAdapter = new TransportRecycleAdapter(lists);
        bigbusRecy.setLayoutManager(new LinearLayoutManager(this));
        bigbusRecy.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bigbusRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The check uses the response's shared "other" target list, not the tapped row. An
                // empty list or an empty first id shows only a toast.
                if (bean.getOther().getTargetArr().isEmpty() || TextUtils.isEmpty(bean.getOther().getTargetArr().get(0))) {
                    ToastUtils.showLongToast("暂无数据");
                } else {
                    Intent mapIntent = new Intent(TransportActivity.this, DaXiMapActivity.class);
                    // A fixed map id is chosen per mode, so every row in one mode opens the same
                    // location.
                    if (intentTag.equals(getResources().getString(R.string.transit))) {
                        mapIntent.putExtra("id", "DX0001000200100130");
                    } else if (intentTag.equals(getResources().getString(R.string.terminal))) {
                        mapIntent.putExtra("id", "DX0001000200100502");
                    }
                    startActivity(mapIntent);
                }

            }
        });

    }

    @Override
    protected void loadData() {
        // The saved "language" preference, or "zh" when none is saved, is sent with either
        // request.
        String lang = new SPUtils("dongzhan").getString("language", "zh");
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // Stays null unless the tag matches one of the two modes below.
        Observable<ResponseEntity<TransitBigBusBean>> observable = null;
        if (intentTag.equals(getResources().getString(R.string.transit))) {
            observable = trafficApi.bigbus_list("YOUR_API_TOKEN", lang);
        } else if (intentTag.equals(getResources().getString(R.string.terminal))) {
            observable = trafficApi.terminal_list("YOUR_API_TOKEN", lang);
        }
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<TransitBigBusBean>(new SubscriberOnNextListener<TransitBigBusBean>() {
                    @Override
                    public void onNext(TransitBigBusBean o) {
                        if (o != null) {
                            // Kept so that the row click handler can check the target list of this
                            // response.
                            bean = o;
                            // setNewData replaces the adapter's rows with the response's list
                            // instead of appending to it.
                            mAdapter.setNewData(bean.getDataList());
                            mAdapter.notifyDataSetChanged();
                            // The header image from the response is loaded into transitIv, which
                            // initViews made visible in both modes.
                            GlideHelper.setImg(bean.getOther().getImg(), transitIv);
                        }
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // The failure message is shown to the user as a long toast.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }
}
