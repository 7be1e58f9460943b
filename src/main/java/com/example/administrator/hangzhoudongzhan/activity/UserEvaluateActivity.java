package com.example.administrator.hangzhoudongzhan.activity;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * 服务评价: the feedback screen for the service point in the "serveId" extra. The comment and its
 * pictures go to addServeComment with the point's id; on success the comment list reloads.
 */
public class UserEvaluateActivity extends FeedbackEditActivity {

    /**
     * May be null when the starting screen had none; then no serveId part is sent.
     */
    private String serveId;

    @Override
    protected void initVariables() {
        serveId = getIntent().getStringExtra("serveId");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.ui_user_evaluate);
    }

    @Override
    protected Call<ResponseEntity<String>> send(UserApi userApi, List<MultipartBody.Part> parts) {
        if (serveId != null) {
            parts.add(MultipartBody.Part.createFormData("serveId", serveId));
        }
        return userApi.addServeComment(parts);
    }
}
