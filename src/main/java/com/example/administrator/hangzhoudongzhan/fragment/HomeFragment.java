package com.example.administrator.hangzhoudongzhan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.CharmActivity;
import com.example.administrator.hangzhoudongzhan.activity.CityActivity;
import com.example.administrator.hangzhoudongzhan.activity.DaXiMapActivity;
import com.example.administrator.hangzhoudongzhan.activity.InterlligentParkingActivity;
import com.example.administrator.hangzhoudongzhan.activity.LateQueryActivity;
import com.example.administrator.hangzhoudongzhan.activity.NewsContentActivity;
import com.example.administrator.hangzhoudongzhan.activity.SdkMapActivity;
import com.example.administrator.hangzhoudongzhan.activity.SdkMapNavigationActivity;
import com.example.administrator.hangzhoudongzhan.activity.SelfDrivingActivity;
import com.example.administrator.hangzhoudongzhan.activity.TaxiActivity;
import com.example.administrator.hangzhoudongzhan.activity.TaxiInquiryActivity;
import com.example.administrator.hangzhoudongzhan.activity.TerminalActivity;
import com.example.administrator.hangzhoudongzhan.activity.TransitMsgActivity;
import com.example.administrator.hangzhoudongzhan.activity.TransportActivity;
import com.example.administrator.hangzhoudongzhan.adapter.DailyRecycleViewAdapter;
import com.example.administrator.hangzhoudongzhan.adapter.HotNewsRecycleViewAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.example.administrator.hangzhoudongzhan.bean.AdvertisementBean;
import com.example.administrator.hangzhoudongzhan.bean.BigScreenContentBean;
import com.example.administrator.hangzhoudongzhan.bean.NewsBean;
import com.example.administrator.hangzhoudongzhan.bean.WebBean;
import com.example.administrator.hangzhoudongzhan.bridgewebview.BridgeWebActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnItemClickListener;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.HomeApi;
import com.example.administrator.hangzhoudongzhan.view.TableView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 首页: the big-screen train table, the entries to the station screens, the ads and the hot news.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.home_table)
    TableView homeTable;
    @BindView(R.id.home_ad_recycle)
    RecyclerView homeAdRecycle;
    @BindView(R.id.home_news_recycle)
    RecyclerView homeNewsRecycle;
    private CustomToolbarHelper toolbarHelper;
    private HomeApi homeApi;
    /**
     * Both adapters are built on these lists; responses replace their contents in place.
     */
    private List<AdvertisementBean> adList = new ArrayList<>();
    private List<NewsBean> newsList = new ArrayList<>();
    private DailyRecycleViewAdapter adAdapter;
    private HotNewsRecycleViewAdapter newsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initToolbar();
        homeTable.setHeader(getString(R.string.ui_table_serial), getString(R.string.ui_table_start),
                getString(R.string.ui_table_end), getString(R.string.ui_table_time),
                getString(R.string.ui_table_check), getString(R.string.ui_table_state));

        adAdapter = new DailyRecycleViewAdapter(adList);
        homeAdRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeAdRecycle.setAdapter(adAdapter);
        adAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openWeb(adList.get(position).getUrl());
            }
        });

        newsAdapter = new HotNewsRecycleViewAdapter(newsList);
        homeNewsRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeNewsRecycle.setNestedScrollingEnabled(false);
        homeNewsRecycle.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("img", newsList.get(position).getThumb());
                intent.putExtra("title", newsList.get(position).getName());
                intent.putExtra("data", newsList.get(position).getContent());
                startActivity(intent);
            }
        });

        homeApi = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(HomeApi.class);
        getTableData();
        getAdver();
        getNews();
        return view;
    }

    /**
     * The title (the station) opens the station picker; the search text opens the map search.
     */
    private void initToolbar() {
        toolbarHelper = new CustomToolbarHelper(getActivity(), toolbar);
        toolbarHelper.showToolBarTitle(getString(R.string.ui_station_name));
        toolbarHelper.showTitleArrowDown(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CityActivity.class));
            }
        });
        toolbarHelper.showSearchEdit(getString(R.string.ui_home_search_hint));
        toolbarHelper.showToolBarRightText(getString(R.string.ui_search), new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(getActivity(), SdkMapNavigationActivity.class);
                intent.putExtra("str", toolbarHelper.getSearchEditToString());
                startActivity(intent);
            }
        });
    }

    private String lang() {
        return new SPUtils("dongzhan").getString("language", "zh");
    }

    private SubscriberOnErrorListener<String> toastError() {
        return new SubscriberOnErrorListener<String>() {
            @Override
            public void onError(String data) {
                ToastUtils.showLongToast(data);
            }
        };
    }

    private void getTableData() {
        Observable<ResponseEntity<List<BigScreenContentBean>>> observable = homeApi.getTableData("YOUR_API_KEY", "train", lang());
        RxHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<List<BigScreenContentBean>>(new SubscriberOnNextListener<List<BigScreenContentBean>>() {
                    @Override
                    public void onNext(List<BigScreenContentBean> o) {
                        if (o != null) {
                            homeTable.setHomeTableContent(o).refreshHomeTable();
                        }
                    }
                }, toastError()));
    }

    private void getAdver() {
        Observable<ResponseEntity<List<AdvertisementBean>>> observable = homeApi.getAdver("YOUR_API_KEY", "1", lang());
        RxHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<List<AdvertisementBean>>(new SubscriberOnNextListener<List<AdvertisementBean>>() {
                    @Override
                    public void onNext(List<AdvertisementBean> o) {
                        if (o != null) {
                            adList.clear();
                            adList.addAll(o);
                            adAdapter.notifyDataSetChanged();
                        }
                    }
                }, toastError()));
    }

    private void getNews() {
        Observable<ResponseEntity<List<NewsBean>>> observable = homeApi.getNews("YOUR_API_KEY", lang());
        RxHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<List<NewsBean>>(new SubscriberOnNextListener<List<NewsBean>>() {
                    @Override
                    public void onNext(List<NewsBean> o) {
                        if (o != null) {
                            newsList.clear();
                            newsList.addAll(o);
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                }, toastError()));
    }

    /**
     * The ticket form's address comes from the server; it opens in the bridge web page.
     */
    private void openTickets() {
        Observable<ResponseEntity<WebBean>> observable = homeApi.getWebUrl("YOUR_API_KEY", "ticket");
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<WebBean>(new SubscriberOnNextListener<WebBean>() {
                    @Override
                    public void onNext(WebBean o) {
                        if (o != null) {
                            openWeb(o.getUrl());
                        }
                    }
                }, toastError()));
    }

    private void openWeb(String url) {
        startActivity(new Intent(getActivity(), BridgeWebActivity.class).putExtra("url", url));
    }

    private void open(Class<?> cls, String key, String value) {
        Intent intent = new Intent(getActivity(), cls);
        if (key != null) {
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    @OnClick({R.id.home_ticket, R.id.home_late_query, R.id.home_taxi, R.id.home_taxi_inquiry,
            R.id.home_transit_msg, R.id.home_transport_transit, R.id.home_transport_terminal,
            R.id.home_terminal, R.id.home_self_driving, R.id.home_parking, R.id.home_charm,
            R.id.home_indoor_map, R.id.home_sdk_map, R.id.home_sdk_parking, R.id.home_sdk_find_car,
            R.id.home_sdk_alarm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_ticket:
                openTickets();
                break;
            case R.id.home_late_query:
                open(LateQueryActivity.class, null, null);
                break;
            case R.id.home_taxi:
                open(TaxiActivity.class, null, null);
                break;
            case R.id.home_taxi_inquiry:
                open(TaxiInquiryActivity.class, null, null);
                break;
            case R.id.home_transit_msg:
                open(TransitMsgActivity.class, null, null);
                break;
            case R.id.home_transport_transit:
                open(TransportActivity.class, "tag", getString(R.string.transit));
                break;
            case R.id.home_transport_terminal:
                open(TransportActivity.class, "tag", getString(R.string.terminal));
                break;
            case R.id.home_terminal:
                open(TerminalActivity.class, null, null);
                break;
            case R.id.home_self_driving:
                open(SelfDrivingActivity.class, null, null);
                break;
            case R.id.home_parking:
                open(InterlligentParkingActivity.class, null, null);
                break;
            case R.id.home_charm:
                open(CharmActivity.class, null, null);
                break;
            case R.id.home_indoor_map:
                open(DaXiMapActivity.class, "id", "mainPage");
                break;
            // SdkMapActivity picks its page by these literal tags.
            case R.id.home_sdk_map:
                open(SdkMapActivity.class, "tag", "地图");
                break;
            case R.id.home_sdk_parking:
                open(SdkMapActivity.class, "tag", "停车");
                break;
            case R.id.home_sdk_find_car:
                open(SdkMapActivity.class, "tag", "找车");
                break;
            case R.id.home_sdk_alarm:
                open(SdkMapActivity.class, "tag", "报警");
                break;
        }
    }
}
