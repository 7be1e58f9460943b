// Stand-in for the Tencent raster map SDK's BitmapDescriptor: names an asset image, decoded when the map draws it.
package com.tencent.mapsdk.raster.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDescriptor {
    private final String assetName;
    private Bitmap bitmap;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }

    /** The decoded asset, or null when the application has no such asset. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return bitmap;
    }
}
