/*
 * Lists transit entries and offers a free-text search. The toolbar's submit button and a row tap
 * both open TransitDetailsActivity with a "search" extra: the typed text or the row's name. Rows
 * also have a go-here action, delivered to goHere through OnTransitListViewChechListener, which
 * opens the map with an id picked from the row's target list according to the row name. loadData
 * fetches the entries and appends them to the lists field, which the adapter and every handler
 * read by position.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.TransitListViewAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.TransitBusBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnTransitListViewChechListener;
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

public class TransitMsgActivity extends BaseActivity implements OnTransitListViewChechListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.transit_listview)
    ListView transitListview;
    private CustomToolbarHelper helper;
    /**
     * Shared by the adapter, the row click, and goHere. It is filled only by getTransitList.
     */
    private List<TransitBusBean> lists = new ArrayList<>();
    private TransitListViewAdapter mAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_transit);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        // The toolbar's search field is shown here, and its text is read when the submit action is
        // tapped.
        helper.showSearchEdit();
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the search text is empty, only a toast asks for input and no screen is opened.
        // Otherwise the text is passed on as the "search" extra.
        helper.showToolBarRightText(getResources().getString(R.string.Submit), new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                if (TextUtils.isEmpty(helper.getSearchEditToString())) {
                    ToastUtils.showLongToast(getResources().getString(R.string.please_inpout_search_msg));
                } else {
                    Intent searchIntent = new Intent(TransitMsgActivity.this, TransitDetailsActivity.class);
                    searchIntent.putExtra("search", helper.getSearchEditToString());
                    startActivity(searchIntent);
                }
            }
        });

        mAdapter = new TransitListViewAdapter(this, lists);
        transitListview.setAdapter(mAdapter);
        // Registers this activity as the adapter's go-here listener, so goHere receives the tapped
        // row's position.
        mAdapter.setOnTransitCheckGoHereListener(this);
        // A plain row tap searches by the row's name. For example, a row whose name is "东广场" opens
        // the details screen with "东广场" as the search term.
        transitListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent routeIntent = new Intent(TransitMsgActivity.this, TransitDetailsActivity.class);
                routeIntent.putExtra("search", lists.get(position).getName());
                startActivity(routeIntent);
            }
        });
    }

    @Override
    protected void loadData() {
        getTransitList();
    }

    private void getTransitList() {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        TrafficApi trafficApi = retrofit.create(TrafficApi.class);
        // Sends the saved "language" preference, or "zh" by default, so the list comes back in the
        // user's language.
        Observable<ResponseEntity<List<TransitBusBean>>> observable = trafficApi.transit_list("YOUR_API_TOKEN", new SPUtils("dongzhan").getString("language", "zh"));
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<List<TransitBusBean>>(new SubscriberOnNextListener<List<TransitBusBean>>() {
                    @Override
                    public void onNext(List<TransitBusBean> o) {
                        // A null result leaves the list as it is. Otherwise the entries are
                        // appended and the ListView is refreshed.
                        if (o != null) {
                            lists.addAll(o);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));

    }

    @Override
    public void goHere(int position) {
        // The map opens only when the row has targets.
        if (!lists.get(position).getTargetArr().isEmpty()) {
            Intent mapIntent = new Intent(TransitMsgActivity.this, DaXiMapActivity.class);
            // East square maps to the first target, west square to the last one
            if (lists.get(position).getName().equals("东广场")){
                mapIntent.putExtra("id",lists.get(position).getTargetArr().get(0));
            } else if (lists.get(position).getName().equals("西广场")){
                // With three targets, size() - 1 = 2, so the third entry becomes the id.
                mapIntent.putExtra("id",lists.get(position).getTargetArr().get(lists.get(position).getTargetArr().size() - 1));
            }
            startActivity(mapIntent);
        }
    }
}
