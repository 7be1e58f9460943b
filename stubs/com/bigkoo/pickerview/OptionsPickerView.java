/*
 * Unlike the library, which draws WheelViews and uses a Dialog only in isDialog mode, otherwise
 * placing itself in the activity's content view, this stub uses NumberPickers and always opens a
 * Dialog, at the bottom or centred.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x {@code com.bigkoo.pickerview.OptionsPickerView}:
 * a dialog at the bottom of the screen with a title bar (cancel, title, submit) and up to three
 * NumberPickers; submit reports the three chosen indexes to the listener and closes it.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setNPicker(List<String> options1, List<String> options2, List<String> options3) {
        ensureDialog();
        List<?>[] items = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = pickers[i];
            picker.setDisplayedValues(null);
            if (items[i] == null || items[i].isEmpty()) {
                picker.setVisibility(View.GONE);
                continue;
            }
            String[] values = new String[items[i].size()];
            for (int j = 0; j < values.length; j++) {
                values[j] = String.valueOf(items[i].get(j));
            }
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            picker.setValue(0);
            picker.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        ensureDialog();
        dialog.show();
    }

    private void ensureDialog() {
        if (dialog != null) return;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        Button cancel = button(context, builder.cancelText, builder.cancelColor);
        Button submit = button(context, builder.submitText, builder.submitColor);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(builder.titleSize);
        bar.addView(cancel, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        bar.addView(submit, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // contentTextSize reaches the wheels only on API 29 and up, where
            // NumberPicker.setTextSize exists; the library applies it on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, -2, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(-1, -2));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
            // Only the alpha byte of the backgroundId colour is used, as the dim amount:
            // 0x66000000 gives 0x66/255 = 0.4; the library uses the whole colour as its outer
            // mask.
            if (builder.backgroundId != 0) window.setDimAmount(((builder.backgroundId >>> 24) & 0xff) / 255f);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(value(0), value(1), value(2), v);
                }
                dialog.dismiss();
            }
        });
    }

    private int value(int i) {
        return pickers[i].getVisibility() == View.VISIBLE ? pickers[i].getValue() : 0;
    }

    private static Button button(Context context, String text, int color) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(color);
        b.setBackgroundColor(0);
        return b;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private String titleText = "";
        private int titleSize = 18;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;
        private int backgroundId;
        private int titleColor = 0xff000000;
        private int submitColor = 0xff057dff;
        private int cancelColor = 0xff057dff;
        private int titleBgColor = 0xfff5f5f5;
        private int bgColor = 0xffffffff;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setSubmitText(String text) { submitText = text; return this; }

        public Builder setTitleSize(int size) { titleSize = size; return this; }

        public Builder setTitleText(String text) { titleText = text; return this; }

        public Builder setContentTextSize(int size) { contentTextSize = size; return this; }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public Builder setBackgroundId(int color) { backgroundId = color; return this; }

        public Builder setTitleColor(int color) { titleColor = color; return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        /** Labels are not shown by this stand-in, so there is nothing to centre. */
        public Builder isCenterLabel(boolean centerLabel) { return this; }

        public Builder isDialog(boolean dialog) { isDialog = dialog; return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
