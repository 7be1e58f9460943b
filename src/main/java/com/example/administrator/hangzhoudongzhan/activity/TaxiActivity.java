/*
 * Shows a list of taxi entries that is fetched once from the traffic API, and lets the user go
 * from a row to the map screen. initViews builds the toolbar and the RecyclerView, wires the row
 * click, and then starts the request. The response is appended to the shared lists field that the
 * adapter was built on, and the click handler reads that same list by row position. The request
 * sends the language stored under "language" in the "dongzhan" preferences, or "zh" when none is
 * stored.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.TaxiRecycleAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.TaxiBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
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

/**
 * Lists taxi entries from the traffic API. Tapping a row opens the map activity with the first id
 * of that row's target list.
 */
public class TaxiActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.taxi_recycle)
    RecyclerView taxiRecycle;
    private TaxiRecycleAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the click handler. It starts empty and grows only in
     * onNext, so nothing shows until a response arrives.
     */
    private List<TaxiBean> lists = new ArrayList<>();
    /**
     * Kept as a field after setup, although all of the toolbar configuration happens in initViews.
     */
    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_taxi_recycle);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle(getResources().getString(R.string.taxi_inquiry));
        // The adapter is given this same list instance, so the later addAll plus
        // notifyDataSetChanged is what makes the rows appear.
        mAdapter = new TaxiRecycleAdapter(lists);
        taxiRecycle.setLayoutManager(new LinearLayoutManager(this));
        taxiRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        taxiRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is the row's first target. If there is none, only a toast is shown and
                // the map screen is not opened.
                if (lists.get(position).getTargetArr().isEmpty()||TextUtils.isEmpty(lists.get(position).getTargetArr().get(0))) {
                    ToastUtils.showLongToast("暂无数据");
                } else {
                    Intent mapIntent = new Intent(TaxiActivity.this, DaXiMapActivity.class);
                    mapIntent.putExtra("id",lists.get(position).getTargetArr().get(0));
                    startActivity(mapIntent);
                }
            }
        });
        // The request starts here instead of in loadData, so it runs once each time initViews
        // runs.
        getData();
    }

    @Override
    protected void loadData() {

    }

    private void getData() {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // The second argument comes from SPUtils: the saved "language" value, or "zh" as the
        // default, so the server answers in the user's chosen language.
        Observable<ResponseEntity<List<TaxiBean>>> observable = trafficApi.taxi_list("YOUR_API_TOKEN", new SPUtils("dongzhan").getString("language", "zh"));
        // RxHttp shows a waiting dialog while the request runs. A successful result goes to the
        // onNext listener and a failure message goes to the onError listener.
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<List<TaxiBean>>(new SubscriberOnNextListener<List<TaxiBean>>() {
                    @Override
                    public void onNext(List<TaxiBean> o) {
                        // A null result leaves the list unchanged. A non-null result is appended,
                        // not swapped in, and the adapter is then told to redraw.
                        if (o != null) {
                            lists.addAll(o);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // The failure text is shown to the user as it is, in a long toast.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

}
