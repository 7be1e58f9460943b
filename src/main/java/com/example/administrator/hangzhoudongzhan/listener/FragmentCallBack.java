package com.example.administrator.hangzhoudongzhan.listener;

import com.example.administrator.hangzhoudongzhan.activity.MainActivity;

/**
 * 由 MainActivity 实现，Fragment 通过它拿到所在的 MainActivity
 */
public interface FragmentCallBack {
    MainActivity getMainActivity();
}
