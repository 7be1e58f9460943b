/*
 * Shows the details for one transit search term. The term arrives as the "search" extra and is
 * sent to the traffic API together with the stored language. The returned entries fill a header
 * TextView and a ListView. loadData reads searchStr, which initVariables fills, so initVariables
 * has to run first. Each result builds a new adapter over the returned list, and that adapter's
 * go-here callback reads the same list by position to choose the map id.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.TransitDetailListViewAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.TransitDetailBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnDetailListViewClickListener;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.TrafficApi;

import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class TransitDetailsActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.transit_detail_name)
    TextView transitDetailName;
    @BindView(R.id.transit_detail_listView)
    ListView transitDetailListView;
    /**
     * Search term from the "search" extra. getStringExtra gives null when the extra is absent, and
     * that null is passed on to the request as it is.
     */
    private String searchStr;
    private CustomToolbarHelper helper;
    private TransitDetailListViewAdapter mAdapter;

    @Override
    protected void initVariables() {
        searchStr = getIntent().getStringExtra("search");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.transit_details));
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Uses the term captured in initVariables rather than reading the intent again.
        getData(searchStr);
    }

    private void getData(String searchMsg) {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // Besides the token, the request carries the search term and the saved "language"
        // preference, which defaults to "zh".
        Observable<ResponseEntity<List<TransitDetailBean>>> observable = trafficApi.transit_list_msg("YOUR_API_TOKEN", searchMsg, new SPUtils("dongzhan").getString("language", "zh"));
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<List<TransitDetailBean>>(new SubscriberOnNextListener<List<TransitDetailBean>>() {
                    @Override
                    public void onNext(List<TransitDetailBean> transitMesBeans) {
                        if (transitMesBeans != null) {
                            // A null response is skipped here, so setView always receives a
                            // non-null list.
                            setView(transitMesBeans);
                        }
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    /**
     * Each call creates a new adapter over the given list. Repeated results therefore replace what
     * is shown instead of appending to it.
     */
    private void setView(final List<TransitDetailBean> transitMesBeans) {
        // The header shows the floor name of the first entry; an empty list leaves it empty.
        transitDetailName.setText(transitMesBeans.isEmpty() ? "" : transitMesBeans.get(0).getFloorName());
        mAdapter = new TransitDetailListViewAdapter(TransitDetailsActivity.this, transitMesBeans);
        transitDetailListView.setAdapter(mAdapter);

        // The listener captures the final list parameter, so a position reported by the adapter
        // indexes the same list that the adapter displays.
        mAdapter.setDetailListViewClickListener(new OnDetailListViewClickListener() {
            @Override
            public void goHereListener(int position) {
                // If the target list is empty, only a toast is shown.
                if (transitMesBeans.get(position).getTargetArr().isEmpty()) {
                    ToastUtils.showLongToast("暂无数据");
                } else {
                    // The id is the row's first target. An empty id opens nothing, and no toast
                    // is shown in that case.
                    if (!TextUtils.isEmpty((transitMesBeans.get(position).getTargetArr().get(0)))){
                        Intent mapIntent = new Intent(TransitDetailsActivity.this, DaXiMapActivity.class);
                        mapIntent.putExtra("id",transitMesBeans.get(position).getTargetArr().get(0));
                        startActivity(mapIntent);
                    }
                }
            }
        });

    }

}
