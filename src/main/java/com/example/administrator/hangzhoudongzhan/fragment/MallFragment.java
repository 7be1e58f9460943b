/*
 * Sets the toolbar title, turns on JavaScript in the WebView and then asks the server for the mall
 * link. On success the returned URL loads into the WebView. On failure the server message appears
 * as a long toast. The request starts inside onCreateView, so each new view makes a fresh request.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.example.administrator.hangzhoudongzhan.bean.WebBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.HomeApi;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 商城: the mall web page, whose address comes from HomeApi.getWebUrl.
 */
public class MallFragment extends BaseFragment {

    /**
     * The link category of the mall page.
     */
    private static final String MALL_CATE_ID = "mall";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mall_webview)
    WebView mallWebview;
    /**
     * Kept as a field, but used only to set the title once.
     */
    private CustomToolbarHelper toolbarHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        ButterKnife.bind(this, view);
        toolbarHelper = new CustomToolbarHelper(getActivity(), toolbar);
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.ui_mall));
        // Lets the mall page's scripts run; without it, script-driven parts of the page would not
        // work.
        mallWebview.getSettings().setJavaScriptEnabled(true);
        // Links open inside the tab instead of an outside browser.
        mallWebview.setWebViewClient(new WebViewClient());
        // Called after the WebView is set up, so the page loads with JavaScript and the in-tab
        // client already in place.
        getMallUrl();
        return view;
    }

    /**
     * Builds a new Retrofit through Novate each call, then hands the HomeApi observable to RxHttp.
     * RxHttp runs it on the IO thread and delivers the result on the main thread.
     */
    private void getMallUrl() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        // MALL_CATE_ID picks the mall link among the link categories getWebUrl serves.
        Observable<ResponseEntity<WebBean>> observable = homeApi.getWebUrl("YOUR_API_KEY", MALL_CATE_ID);
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<WebBean>(new SubscriberOnNextListener<WebBean>() {
                    @Override
                    public void onNext(WebBean o) {
                        // A null payload leaves the WebView blank without an error.
                        if (o != null) {
                            mallWebview.loadUrl(o.getUrl());
                        }
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // data is the server's msg text, shown as is.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }
}
