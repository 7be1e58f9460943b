package com.example.administrator.hangzhoudongzhan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.ScanToFeedbackActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * 扫一扫: decodes a service point's QR code from the camera. MainActivity shows this tab only after
 * the camera permission is granted. The decoded text is the point's serveId.
 */
public class ScanFragment extends BaseFragment {

    @BindView(R.id.scan_barcode_view)
    DecoratedBarcodeView scanBarcodeView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        ButterKnife.bind(this, view);
        scanBarcodeView.setStatusText(getResources().getString(R.string.ui_scan_hint));
        scanBarcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onScanned(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        return view;
    }

    /**
     * Opens the comments of the scanned service point. The camera stops first, so one code opens
     * one screen; it starts again when the tab is back in front.
     */
    public void onScanned(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        scanBarcodeView.pause();
        startActivity(new Intent(getActivity(), ScanToFeedbackActivity.class).putExtra("serveId", text));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            scanBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scanBarcodeView.pause();
    }

    /**
     * MainActivity hides the tab instead of removing it, so the camera follows the tab's visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            scanBarcodeView.pause();
        } else {
            scanBarcodeView.resume();
        }
    }
}
