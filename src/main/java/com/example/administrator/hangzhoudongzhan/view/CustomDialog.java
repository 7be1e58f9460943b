package com.example.administrator.hangzhoudongzhan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;

/**
 * 两个按钮的提示框：标题、内容（没设置时不显示）、确定和取消
 */
public class CustomDialog extends Dialog {
    private TextView titleTv, contentTv, sureTv, cancleTv;
    private OnSureClickedListener onSureClickedListener;
    private OnCancleClickedListener onCancleClickedListener;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        titleTv = (TextView) findViewById(R.id.dialog_custom_title);
        contentTv = (TextView) findViewById(R.id.dialog_custom_content);
        sureTv = (TextView) findViewById(R.id.dialog_custom_sure);
        cancleTv = (TextView) findViewById(R.id.dialog_custom_cancle);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClickedListener != null) {
                    onSureClickedListener.onSureClicked();
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancleClickedListener != null) {
                    onCancleClickedListener.onCancleClicked();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
        contentTv.setVisibility(View.VISIBLE);
    }

    public void setSureBt(String text) {
        sureTv.setText(text);
    }

    public void setCancleBt(String text) {
        cancleTv.setText(text);
    }

    public void setOnSureClickedListener(OnSureClickedListener listener) {
        this.onSureClickedListener = listener;
    }

    public void setOnCancleClickedListener(OnCancleClickedListener listener) {
        this.onCancleClickedListener = listener;
    }

    public interface OnSureClickedListener {
        void onSureClicked();
    }

    public interface OnCancleClickedListener {
        void onCancleClicked();
    }
}
