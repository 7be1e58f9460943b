/*
 * Collects a feedback text and up to nine picked picture paths, then posts them as one multipart
 * request. The add button opens the image picker, limited to the pictures still allowed.
 * onActivityResult appends the returned paths to paths and redraws the grid. submit checks the
 * text, builds the form parts with the login token and one file part per path, and asks send for
 * the call. Subclasses change the toolbar title through getTitleText and the endpoint through
 * send, which receives the list before it is enqueued and may append parts to it.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 写反馈: a text and up to nine pictures from the image picker, sent as one multipart request. On
 * success the screen closes and the list screen reloads in its onResume.
 */
public class FeedbackEditActivity extends BaseActivity {

    /**
     * Ties the picker's result to onActivityResult; a result carrying any other request code is
     * ignored there.
     */
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * Cap on pictures for the whole feedback, checked both before the picker opens and again when
     * its results are appended.
     */
    private static final int MAX_IMAGES = 9;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.feedback_edit_text)
    EditText feedbackEditText;
    @BindView(R.id.feedback_edit_images)
    NineGridImageView feedbackEditImages;
    private CustomToolbarHelper customToolbarHelper;
    /**
     * Paths of the chosen pictures, in the order they were picked.
     */
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_feedback_edit);
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        customToolbarHelper.showToolBarLeftBack();
        customToolbarHelper.showToolBarTitle(getTitleText());
        // The grid draws each stored path through GlideHelper and stays empty until
        // onActivityResult hands it paths.
        feedbackEditImages.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                GlideHelper.setImg(s, imageView);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Hook for the toolbar title, read once in initViews; the default is the feedback title.
     */
    protected String getTitleText() {
        return getResources().getString(R.string.ui_feedback_edit);
    }

    /**
     * Builds the request that carries the parts; UserEvaluateActivity sends them as a comment.
     */
    protected Call<ResponseEntity<String>> send(UserApi userApi, List<MultipartBody.Part> parts) {
        return userApi.addUserReply(parts);
    }

    @OnClick({R.id.feedback_edit_add, R.id.feedback_edit_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_edit_add:
                // With nine paths already held the picker is not opened, and a toast explains the
                // limit instead.
                if (paths.size() >= MAX_IMAGES) {
                    ToastUtils.showLongToast(getResources().getString(R.string.ui_image_max));
                } else {
                    // Multi-select, limited to the pictures still allowed.
                    ImagePicker.getInstance().setMultiMode(true);
                    // The limit is what is left of the cap: with 3 paths already picked the picker
                    // allows 6 more, so the total can reach 9.
                    ImagePicker.getInstance().setSelectLimit(MAX_IMAGES - paths.size());
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT);
                }
                break;
            case R.id.feedback_edit_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result for this request that carries data counts; a cancel or another
        // request leaves paths unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                for (ImageItem item : images) {
                    // Checks the cap a second time: items past nine in the returned list are
                    // dropped rather than added.
                    if (paths.size() < MAX_IMAGES) {
                        paths.add(item.path);
                    }
                }
                // The grid receives the whole list again, so earlier picks stay shown beside the
                // new ones.
                feedbackEditImages.setImagesData(paths);
            }
        }
    }

    private void submit() {
        // Leading and trailing spaces are trimmed first, so text made only of spaces counts as
        // empty and stops the submit.
        String detail = feedbackEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showLongToast(getResources().getString(R.string.ui_feedback_empty));
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The parts go in a fixed order: key, token, detail, then one file part per path. send may
        // append more parts after these.
        parts.add(MultipartBody.Part.createFormData("ak", "YOUR_API_KEY"));
        parts.add(MultipartBody.Part.createFormData("token", LoginHelper.getToken()));
        parts.add(MultipartBody.Part.createFormData("detail", detail));
        for (String path : paths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)));
        }
        // A new Retrofit instance is built from the Novate builder on each submit.
        UserApi userApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(UserApi.class);
        // Retrofit calls back on the main thread.
        send(userApi, parts).enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                ResponseEntity<String> body = response.body();
                // Success needs a parsed body whose error code is 0; only then does the screen
                // toast and close.
                if (body != null && body.getError().getCode() == 0) {
                    ToastUtils.showLongToast(getResources().getString(R.string.ui_submit_success));
                    finish();
                } else {
                    // A body with a nonzero code shows the server's message; with no body, such as
                    // after an HTTP error status, the HTTP status message is shown.
                    ToastUtils.showLongToast(body != null ? body.getError().getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                // Network or parsing failures show the exception's message, and the screen stays
                // open so the user can retry.
                ToastUtils.showLongToast(t.getMessage());
            }
        });
    }
}
