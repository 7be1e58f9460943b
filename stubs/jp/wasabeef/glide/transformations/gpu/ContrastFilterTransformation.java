package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * Stand-in for glide-transformations 2.x {@code gpu.ContrastFilterTransformation}: as GPUImage's
 * contrast filter, each channel becomes (c - 0.5) * contrast + 0.5 (1.0 leaves the image as is).
 */
public class ContrastFilterTransformation extends ColorMatrixTransformation {

    private final float contrast;

    public ContrastFilterTransformation(Context context, float contrast) {
        super(context);
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float t = 127.5f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0});
    }

    @Override
    public String getId() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }
}
