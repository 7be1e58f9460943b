package com.example.administrator.hangzhoudongzhan.base;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's support fragments. It declares no abstract method, so a subclass only
 * overrides the Fragment callbacks it needs.
 */
public class BaseFragment extends Fragment {
}
