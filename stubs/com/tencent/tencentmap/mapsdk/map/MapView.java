// Stand-in for the Tencent raster map SDK's MapView: a plain view (no tiles) that draws the map's polylines
// in Web Mercator pixels around the map centre at the map zoom.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.List;

/**
 * Unlike the SDK's map view, this handles no touch, so panning and zooming happen only through the
 * TencentMap setters.
 */
public class MapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public TencentMap getMap() {
        return map;
    }

    /** World pixel x (index 0) and y (index 1) of a point at the map zoom. */
    private double[] world(LatLng p) {
        double size = 256 * Math.pow(2, map.getZoom());
        double sin = Math.sin(Math.toRadians(p.getLatitude()));
        return new double[]{(p.getLongitude() + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.getCenter() == null) {
            return;
        }
        double[] c = world(map.getCenter());
        for (PolylineOptions o : map.getPolylines()) {
            List<LatLng> points = o.getPoints();
            if (points.size() < 2) {
                continue;
            }
            float[] xy = new float[points.size() * 2];
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                double[] w = world(points.get(i));
                xy[2 * i] = (float) (w[0] - c[0]) + getWidth() / 2f;
                xy[2 * i + 1] = (float) (w[1] - c[1]) + getHeight() / 2f;
                if (i == 0) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[2 * i], xy[2 * i + 1]);
                }
            }
            paint.setPathEffect(o.isDottedLine()
                    ? new DashPathEffect(new float[]{o.getWidth() * 2, o.getWidth() * 2}, 0) : null);
            if (o.getEdgeWidth() > 0) {
                paint.setColor(o.getEdgeColor());
                paint.setStrokeWidth(o.getWidth() + 2 * o.getEdgeWidth());
                canvas.drawPath(path, paint);
            }
            paint.setColor(o.getColor());
            paint.setStrokeWidth(o.getWidth());
            canvas.drawPath(path, paint);
            Bitmap arrow = o.getArrowTexture() == null ? null : o.getArrowTexture().getBitmap(getContext());
            if (arrow != null && o.getArrowGap() > 0) {
                drawArrows(canvas, xy, arrow, o.getWidth(), o.getArrowGap());
            }
        }
    }

    /** Places the texture (its +x pointing along the line) every gap pixels, sized to the line width. */
    private void drawArrows(Canvas canvas, float[] xy, Bitmap arrow, float h, float gap) {
        float w = h * arrow.getWidth() / Math.max(1, arrow.getHeight());
        RectF dst = new RectF(-w / 2, -h / 2, w / 2, h / 2);
        float d = gap / 2;
        for (int i = 2; i < xy.length; i += 2) {
            float dx = xy[i] - xy[i - 2], dy = xy[i + 1] - xy[i - 1];
            float len = (float) Math.hypot(dx, dy);
            for (; d <= len; d += gap) {
                canvas.save();
                canvas.translate(xy[i - 2] + dx * d / len, xy[i - 1] + dy * d / len);
                canvas.rotate((float) Math.toDegrees(Math.atan2(dy, dx)));
                canvas.drawBitmap(arrow, null, dst, null);
                canvas.restore();
            }
            d -= len;
        }
    }
}
