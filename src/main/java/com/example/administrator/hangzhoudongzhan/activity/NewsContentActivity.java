/*
 * Shows one news item whose image URL, title and body arrive as the intent extras "img", "title"
 * and "data". The toolbar back arrow finishes the screen, and loadData does nothing.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.zzhoujay.richtext.RichText;

public class NewsContentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper helper;
    @BindView(R.id.iv)
    ImageView imageView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.news_contents_tv)
    TextView textTv;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_news_content);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.news_content));
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.back_white);
        // Each extra is applied only when it is present and non-empty, so a missing one leaves
        // that view with its layout default.
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("img")))
                GlideHelper.setImg(getIntent().getStringExtra("img"), imageView);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
                title.setText(getIntent().getStringExtra("title"));
            // The body is rendered by RichText rather than set as plain text, so markup in the
            // string is formatted into textTv.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("data")))
                RichText.from(getIntent().getStringExtra("data")).into(textTv);
        }
    }

    @Override
    protected void loadData() {

    }
}
