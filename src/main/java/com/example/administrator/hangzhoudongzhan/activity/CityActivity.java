/*
 * Shows a two-column city and station picker. initViews builds both adapters and click listeners
 * over an empty cityBeanList. loadData then fetches cities from HomeApi through RxHttp, appends
 * them to that list, and calls initData to refresh the city column and fill the station column
 * with the first city's stations. Choosing a city swaps in that city's railway list, and choosing
 * a station marks it and opens a single-button dialog. The city adapter and the click handlers
 * share cityBeanList.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.CityListAdapter;
import com.example.administrator.hangzhoudongzhan.adapter.CityStationListAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.CityBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.HomeApi;
import com.example.administrator.hangzhoudongzhan.view.CustomSingleDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class CityActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.city_list)
    ListView cityList;
    @BindView(R.id.city_list_station)
    ListView cityListStation;

    private CustomToolbarHelper helper;

    /**
     * This is the same list object the city adapter is given, so filling it and calling
     * notifyDataSetChanged is enough to refresh the city column.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    private CityListAdapter cityListAdapter;
    private CityStationListAdapter stationListAdapter;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.selsect_station));
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityListAdapter = new CityListAdapter(this,cityBeanList);
        cityList.setAdapter(cityListAdapter);
        stationListAdapter = new CityStationListAdapter(this);
        cityListStation.setAdapter(stationListAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used as an index into cityBeanList, the list the city
                // adapter was built over.
                cityListAdapter.setCheckPosition(position);
                stationListAdapter.setData(cityBeanList.get(position).getRailwayList());
            }
        });
        cityListStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stationListAdapter.setCheckPosition(position);
                // The station is marked as checked before the dialog opens, and nothing else is
                // done with the selection.
                showDisableDialog();
            }
        });
    }

    @Override
    protected void loadData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        // The language is read from the "dongzhan" preferences under "language", falling back to
        // "zh" when unset.
        Observable<ResponseEntity<List<CityBean>>> observable = homeApi.getCityList("YOUR_API_KEY", new SPUtils("dongzhan").getString("language","zh"));
        // A waiting dialog is requested while the call runs. The success listener receives the
        // List<CityBean> carried by the ResponseEntity, and errors arrive as a String that is
        // shown in a long toast.
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true).subscriber(new ApiSubscriber<List<CityBean>>(new SubscriberOnNextListener<List<CityBean>>() {
            @Override
            public void onNext(List<CityBean> o) {
                // A null result changes nothing. A non-null one, even an empty one, is appended
                // and initData runs.
                if (o != null){
                    cityBeanList.addAll(o);
                    initData();
                }
            }
        },new SubscriberOnErrorListener<String>() {
            @Override
            public void onError(String data) {
                ToastUtils.showLongToast(data);
            }
        }));
    }

    /**
     * Needs the adapters from initViews. For an empty result the city column is refreshed, but the
     * station column keeps what it had, since there is no first city to show.
     */
    private void initData(){
        cityListAdapter.notifyDataSetChanged();
        if (!cityBeanList.isEmpty()) {
            stationListAdapter.setData(cityBeanList.get(0).getRailwayList());
        }
    }

    /**
     * A new dialog is built on each station tap, and it is final so the confirm listener can
     * dismiss this instance.
     */
    private void showDisableDialog(){
        final CustomSingleDialog dialog = new CustomSingleDialog(this);
        dialog.setTitle(getResources().getString(R.string.in_the_development_of_module));
        dialog.setSureBt(getResources().getString(R.string.determine));
        dialog.setOnSureClickedListener(new CustomSingleDialog.OnSureClickedListener() {
            @Override
            public void onSureClicked() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
