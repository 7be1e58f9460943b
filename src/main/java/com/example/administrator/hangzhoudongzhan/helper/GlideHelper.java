/*
 * Loads images into ImageViews through Glide, always with the application context, so requests
 * follow the application's lifecycle rather than a screen's. Each method takes any model Glide
 * accepts as an Object. Most variants cache all versions on disk and show the same color resource
 * as placeholder and error image; they differ in resizing, an attached listener, or bitmap
 * transformations.
 */
package com.example.administrator.hangzhoudongzhan.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.R;

import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;

/**
 * Description：glide 加载图片
 */
public class GlideHelper {
    public static void setImg(Object object, ImageView imageView, int width, int height) {
        // Resizes the decoded image to width by height pixels before it is shown and cached.
        Glide.with(App.applicationContext).load(object).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .placeholder(R.color.patientia)
                .error(R.color.patientia)
                .into(imageView);
    }

    public static void setImg(Object url, ImageView imageView) {
        // Both listener callbacks return false, so Glide still puts the error image or the loaded
        // image on the target itself.
        Glide.with(App.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.patientia)
                .error(R.color.patientia)
                .listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e,
                                               Object model,
                                               Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   Object model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 设置亮度、对比度
     */
    public static void setImg(Object url, ImageView imageView, float bright, float contrast) {
        // 保留一位小数；固定区域设置，保证小数点可被 parseFloat 解析
        float new_bright = Float.parseFloat(String.format(Locale.ROOT, "%.1f", bright));
        // Rounding example: a contrast of 1.26 formats to "1.3" and parses back as 1.3f.
        float new_contrast = Float.parseFloat(String.format(Locale.ROOT, "%.1f", contrast));
        // Contrast is applied before brightness, following the array order.
        Transformation[] transformations = new Transformation[]{
                new ContrastFilterTransformation(App.applicationContext, new_contrast),
                new BrightnessFilterTransformation(App.applicationContext, new_bright)
        };
        Glide.with(App.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(transformations)
                .placeholder(R.color.patientia)
                .error(R.color.patientia)
                .into(imageView);
    }

    public static void setImgRound(Object url, ImageView imageView) {
        // Crops the image to a circle, so parts of a non-square source outside the centered circle
        // are dropped.
        Glide.with(App.applicationContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.patientia)
                .error(R.color.patientia)
                .bitmapTransform(new CropCircleTransformation(App.applicationContext))
                .into(imageView);
    }

    public static void setImgRoundCorner(Object url, ImageView imageView, int corner_radius) {
        // Unlike the other loaders, no placeholder or disk cache strategy is set, so nothing shows
        // while loading and Glide's default caching applies; corner_radius is in pixels, with zero
        // margin and all four corners rounded.
        Glide.with(App.applicationContext).load(url)
                .error(R.color.patientia)
                .bitmapTransform(new RoundedCornersTransformation(App.applicationContext, corner_radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }
}
