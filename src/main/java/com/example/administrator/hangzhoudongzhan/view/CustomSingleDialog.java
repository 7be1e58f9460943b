/*
 * Builds a title-less Dialog whose layout supplies a title view, a content view and a confirm
 * button found by fixed ids. Setters fill the texts and one listener receives confirm clicks.
 * Subclasses pass their own layout through the protected constructor, keeping these ids and adding
 * buttons.
 */
package com.example.administrator.hangzhoudongzhan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;

/**
 * 一个按钮的提示框：标题、内容（没设置时不显示）、确定
 */
public class CustomSingleDialog extends Dialog {
    private TextView titleTv, contentTv, sureTv;
    private OnSureClickedListener onSureClickedListener;

    public CustomSingleDialog(Context context) {
        this(context, R.layout.dialog_custom_single);
    }

    /** 按钮更多的提示框用自己的布局，标题、内容、确定的 id 相同 */
    protected CustomSingleDialog(Context context, int layoutResID) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws; it removes
        // the default title bar so the layout's title view is the only one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        titleTv = findViewById(R.id.dialog_title);
        contentTv = findViewById(R.id.dialog_content);
        sureTv = findViewById(R.id.dialog_sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener is called; the dialog stays open unless the listener dismisses
                // it.
                if (onSureClickedListener != null) {
                    onSureClickedListener.onSureClicked();
                }
            }
        });
    }

    /**
     * Dialog's window title is bypassed: the text goes to the layout's title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
        // Making the view visible is what reveals the content; a dialog never given content keeps
        // the layout's initial visibility, and nothing here hides it again.
        contentTv.setVisibility(View.VISIBLE);
    }

    public void setSureBt(String text) {
        sureTv.setText(text);
    }

    public void setOnSureClickedListener(OnSureClickedListener listener) {
        this.onSureClickedListener = listener;
    }

    public interface OnSureClickedListener {
        void onSureClicked();
    }
}
