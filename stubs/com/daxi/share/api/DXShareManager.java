// Stand-in for the indoor-map SDK's share manager: shares a link (targetURI with the params as its query)
// and a text through Android's ACTION_SEND chooser.
package com.daxi.share.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DXShareManager {
    public interface ShareListener {
        void onShareStarted(String link);
    }

    private static DXShareManager instance;
    private Context context;

    public static synchronized DXShareManager getInstance() {
        if (instance == null) {
            instance = new DXShareManager();
        }
        return instance;
    }

    public void Initialize(Context context, String appKey, String appSecret) {
        this.context = context;
    }

    public void Share(String targetURI, HashMap<String, String> params, ShareListener listener, String text) {
        Uri.Builder builder = Uri.parse(targetURI).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String link = builder.build().toString();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + " " + link);
        Intent chooser = Intent.createChooser(send, text);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (listener != null) {
            listener.onShareStarted(link);
        }
    }
}
