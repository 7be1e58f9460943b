package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Stand-in for zzhoujay's {@code RichText}: renders an HTML text into a TextView with
 * android.text.Html (links clickable; images are not fetched).
 */
public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        String html = source == null ? "" : source;
        Spanned text = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(html);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
