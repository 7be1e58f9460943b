package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for jaeger's {@code NineGridImageViewAdapter}: fills each image view of a
 * {@link NineGridImageView} with its item and makes the image views.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
