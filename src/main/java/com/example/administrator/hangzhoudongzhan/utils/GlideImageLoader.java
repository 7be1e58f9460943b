/*
 * Lets the image picker show pictures through Glide, loading each path into its ImageView with
 * disk caching and showing the patientia color while loading and when the load fails.
 */
package com.example.administrator.hangzhoudongzhan.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.R;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * 图片选择器用 Glide 加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not passed on; Glide sizes the load from the target ImageView.
        Glide.with(activity).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.patientia)
                .error(R.color.patientia)
                .into(imageView);
    }
}
