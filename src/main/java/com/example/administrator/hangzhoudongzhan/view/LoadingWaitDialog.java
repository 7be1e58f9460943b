/*
 * A title-less Dialog that shows the dialog_loading_wait layout.
 */
package com.example.administrator.hangzhoudongzhan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.example.administrator.hangzhoudongzhan.R;

/**
 * 请求进行中显示的等待框
 */
public class LoadingWaitDialog extends Dialog {

    public LoadingWaitDialog(Context context) {
        super(context);
        // Must precede setContentView, otherwise requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_wait);
    }
}
