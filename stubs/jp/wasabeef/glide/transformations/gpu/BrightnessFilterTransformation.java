package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * Stand-in for glide-transformations 2.x {@code gpu.BrightnessFilterTransformation}: as GPUImage's
 * brightness filter, brightness (-1.0 to 1.0, 0.0 leaves the image as is) is added to each channel.
 */
public class BrightnessFilterTransformation extends ColorMatrixTransformation {

    private final float brightness;

    public BrightnessFilterTransformation(Context context, float brightness) {
        super(context);
        this.brightness = brightness;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float t = 255f * brightness;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0});
    }

    @Override
    public String getId() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}
