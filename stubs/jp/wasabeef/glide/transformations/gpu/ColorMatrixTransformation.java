package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Shared base of the stand-ins for glide-transformations' GPUImage filters (which need GPUImage,
 * not served): the same per-pixel colour change done with an android.graphics ColorMatrix.
 */
abstract class ColorMatrixTransformation extends BitmapTransformation {

    ColorMatrixTransformation(Context context) {
        super(context);
    }

    /** The colour change on 0..255 channels. */
    protected abstract ColorMatrix colorMatrix();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix()));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
