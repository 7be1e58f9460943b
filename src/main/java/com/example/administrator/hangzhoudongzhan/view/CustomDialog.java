/*
 * Adds a cancel button to the single-button dialog: the protected parent constructor loads
 * dialog_custom and wires title, content and confirm, and this class wires only the cancel view,
 * forwarding its clicks to an optional listener.
 */
package com.example.administrator.hangzhoudongzhan.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;

/**
 * 两个按钮的提示框：标题、内容（没设置时不显示）、确定和取消
 */
public class CustomDialog extends CustomSingleDialog {
    private TextView cancleTv;
    private OnCancleClickedListener onCancleClickedListener;

    public CustomDialog(Context context) {
        super(context, R.layout.dialog_custom);
        // dialog_custom must contain dialog_cancle besides the parent's ids, or the next call
        // throws NullPointerException.
        cancleTv = findViewById(R.id.dialog_cancle);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; without a listener the click does nothing, and
                // closing is left to the listener.
                if (onCancleClickedListener != null) {
                    onCancleClickedListener.onCancleClicked();
                }
            }
        });
    }

    public void setCancleBt(String text) {
        cancleTv.setText(text);
    }

    public void setOnCancleClickedListener(OnCancleClickedListener listener) {
        this.onCancleClickedListener = listener;
    }

    public interface OnCancleClickedListener {
        void onCancleClicked();
    }
}
