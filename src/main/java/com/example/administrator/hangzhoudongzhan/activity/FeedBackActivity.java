/*
 * Shows a list of feedback entries and a button that opens FeedbackEditActivity. onCreate inflates
 * the layout, binds the views and sets up the toolbar. It then fills mList with six FeedbackBean
 * entries of two "666" strings each and attaches a FeedbackListAdapter over mList. getReply
 * fetches the user's replies through UserApi and RxHttp, appends them to the same mList and
 * attaches a fresh adapter. The BaseActivity hooks initVariables, initViews and loadData are empty
 * here, so all setup happens in onCreate.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.FeedbackListAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.FeedbackBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class FeedBackActivity extends BaseActivity {


    @BindView(R.id.user_feedback_bt)
    Button userFeedbackBt;
    @BindView(R.id.feedback_rl)
    RecyclerView feedbackRl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper customToolbarHelper;
    /**
     * Backs every adapter this activity creates. The startup entries and any fetched replies go
     * into this one list, so fetched items appear after the six startup entries.
     */
    private ArrayList<FeedbackBean> mList = new ArrayList<>();

    private FeedbackListAdapter mAdapter;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // content view; binding first would leave toolbar, button and list unresolved.
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        customToolbarHelper = new CustomToolbarHelper(FeedBackActivity.this, toolbar);
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.feedback));
        customToolbarHelper.showToolBarLeftBack();

        // Each of the six passes builds a fresh two-element list, so every FeedbackBean gets its
        // own list instead of sharing one.
        for (int i=0;i<6;i++) {
            ArrayList<String> list = new ArrayList<>();

            for (int j = 0; j < 2; j++) {
                list.add("666");

            }

            mList.add(new FeedbackBean(list));
            Log.e("sssssss","sss"+list.size());
        }

        // The RecyclerView lays out no rows until it has a layout manager; a LinearLayoutManager
        // stacks the entries vertically.
        feedbackRl.setLayoutManager(new LinearLayoutManager(FeedBackActivity.this));
        feedbackRl.setAdapter(

                new FeedbackListAdapter(FeedBackActivity.this, mList));
    }

    /**
     * 获取回复
     */
    private void getReply() {
        // A new Retrofit instance is built on every call; the request carries the app id and the
        // token currently held by LoginHelper.
        Retrofit retrofit = new Novate.NetworkApiBuilder(FeedBackActivity.this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<FeedbackBean>>> observable = userApi.getUserReply(
                "YOUR_APP_ID",
                LoginHelper.getToken()
        );
        // The waiting dialog is shown while the request runs. On success, each returned bean is
        // appended to mList and a new adapter replaces the old one, so the list redraws with the
        // combined data.
        RxHttp.with(FeedBackActivity.this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(
                        new SubscriberOnNextListener<ArrayList<FeedbackBean>>() {
                            @Override
                            public void onNext(ArrayList<FeedbackBean> data) {
                                Log.e("feed", data.size() + "");
                                for (FeedbackBean ff:data) {
                                    mList.add(ff);
                                    Log.e("feed",ff.toString()+"===="+ff.getImageList().size());
                                }
                                feedbackRl.setAdapter(

                                        new FeedbackListAdapter(FeedBackActivity.this, mList));
                            }
                        }));
    }

    @Override
    protected void loadData() {

    }

    /**
     * Starts the edit screen on top of this one; this activity stays on the back stack and is
     * shown again when the user returns.
     */
    @OnClick(R.id.user_feedback_bt)
    public void onViewClicked() {
        startActivity(new Intent(FeedBackActivity.this,FeedbackEditActivity.class));
    }
}
