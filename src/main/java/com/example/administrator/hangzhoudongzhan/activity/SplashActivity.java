/*
 * Shows a countdown and then opens MainActivity. The runnable reposts itself on the text view each
 * second, and tapping the text skips ahead; both paths end with finish().
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.utils.Utils;

public class SplashActivity extends Activity {

    @BindView(R.id.splash_text)
    TextView splashText;

    /**
     * Counts down from 3. The first tick comes after one second, so the text reads 2s, then 1s,
     * then 0s, and MainActivity starts on the fourth tick, about four seconds in.
     */
    private int time = 3;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                time--;
                splashText.setText(time + "s");
                splashText.postDelayed(runnable, 1000);
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setChenJinLan(this);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // 延迟执行
        splashText.postDelayed(runnable, 1000);
    }

    @OnClick(R.id.splash_text)
    public void Click() {
        // Pending ticks are removed first so the runnable cannot start MainActivity a second time.
        splashText.removeCallbacks(runnable);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending tick from firing after the activity is gone, for example when back is
        // pressed during the countdown.
        splashText.removeCallbacks(runnable);
    }

    protected void loadData() {

    }

    // 自动登录
    private void autoLogin() {

    }
}
