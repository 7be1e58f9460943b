/*
 * Shows a list of feedback entries fetched for the logged-in user and offers a button to add a new
 * evaluation. The list held in beans is shared with NineFeedBackAdapter: each fetch clears and
 * refills it in place, then notifies the adapter. Data is fetched in loadData and again in every
 * onResume, so the list is reloaded when the screen returns from UserEvaluateActivity. The serveId
 * taken from the starting intent is only passed on to that evaluation screen.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.NineFeedBackAdapter;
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

public class ScanNineFeedBackActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.feedback_rl)
    RecyclerView feedbackRl;

    private CustomToolbarHelper customToolbarHelper;
    /**
     * This is the same list object the adapter was built with. It must be updated in place, not
     * replaced, for notifyDataSetChanged to show the new rows.
     */
    private List<FeedbackBean> beans = new ArrayList<>();
    private NineFeedBackAdapter mAdapter;
    @BindView(R.id.user_feedback_bt)
    Button userFeedbackBt;
    /**
     * Null when the starting intent carries no serveId extra; it is forwarded as is.
     */
    private String serveId;
    @Override
    protected void initVariables() {
        serveId = getIntent().getStringExtra("serveId");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this,toolbar);
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.feedback));
        customToolbarHelper.showToolBarLeftBack();
        // Adds a divider between rows. The adapter starts on the empty beans list until the first
        // fetch returns.
        feedbackRl.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mAdapter = new NineFeedBackAdapter(this,beans);
        feedbackRl.setLayoutManager(new LinearLayoutManager(this));
        feedbackRl.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getFeedBackData();
    }

    /**
     * Requests the feedback list with the token stored by LoginHelper while a waiting dialog is
     * shown. On success the result replaces the contents of beans.
     */
    private void getFeedBackData(){
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<FeedbackBean>>> observable = userApi.getFeedBackList("YOUR_APP_KEY", LoginHelper.getToken());
        RxHttp.with(this).setShowWaitingDialog(true).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ArrayList<FeedbackBean>>() {
                    @Override
                    public void onNext(ArrayList<FeedbackBean> data) {
                        // Clearing first keeps repeated fetches, such as loadData followed by
                        // onResume, from duplicating rows.
                        beans.clear();
                        for (FeedbackBean b : data) {
                            beans.add(b);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen comes back to the front, such as on return from
        // UserEvaluateActivity.
        getFeedBackData();
    }

    @OnClick(R.id.user_feedback_bt)
    public void onViewClicked() {
        // Passes on the serveId this screen received.
        startActivity(new Intent(this,UserEvaluateActivity.class).putExtra("serveId",serveId));
    }
}
