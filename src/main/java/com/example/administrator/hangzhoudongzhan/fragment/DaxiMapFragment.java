package com.example.administrator.hangzhoudongzhan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.locationsdk.api.LocationSDK;

/**
 * The view the indoor-map SDK shows. There is no map engine, so it is a plain text that shows what
 * the SDK was last asked to show; the SDK updates the text on each later request.
 */
public class DaxiMapFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(LocationSDK.getInstance().getShowing());
        return textView;
    }
}
