// Stand-in for the Baidu map SDK (not available here): a plain FrameLayout that draws the dots and
// arcs of its BaiduMap on a blank ground and shows each marker as a clickable ImageView (described
// "marker <n>", n its place in the order added) placed by a linear projection of the shown area (the
// last map status, or the box around all overlays).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xF0, 0xE6));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xF0, 0xE6));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike the SDK's MapView, which resumes and pauses
     * its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This only clears the overlays, where the SDK's onDestroy also releases its map.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
        if (!loaded) {
            loaded = true;
            // The load callback runs once, after the first layout, rather than when map content
            // has loaded as in the SDK.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    map.onMapLoaded();
                }
            });
        }
    }

    void onOverlaysChanged() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Marker) {
                removeViewAt(i);
            }
        }
        List<Marker> markers = map.getMarkers();
        // Each marker becomes a child ImageView, where the SDK draws markers on its own map
        // surface, so finding a marker as a view by its content description works only here.
        for (final Marker marker : markers) {
            ImageView view = new ImageView(getContext());
            view.setContentDescription("marker " + markers.indexOf(marker));
            BitmapDescriptor icon = marker.getIcon();
            Bitmap bitmap = icon != null ? icon.getBitmap(getContext()) : null;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(android.R.drawable.ic_menu_mylocation);
            }
            view.setTag(marker);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.performMarkerClick(marker);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        placeMarkers();
        invalidate();
    }

    /**
     * The zoom of a MapStatusUpdate is never used here, and the area is mapped linearly with a 1.2
     * margin rather than by the SDK's map projection.
     */
    private LatLngBounds shownArea() {
        MapStatusUpdate status = map.getMapStatus();
        if (status != null && status.bounds != null) {
            return status.bounds;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points()) {
            builder.include(p);
        }
        if (status != null && status.center != null) {
            builder.include(status.center);
        }
        return builder.build();
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                points.add(((Marker) o).getPosition());
            } else if (o.options instanceof DotOptions) {
                points.add(((DotOptions) o.options).center);
            } else if (o.options instanceof ArcOptions) {
                points.add(((ArcOptions) o.options).start);
                points.add(((ArcOptions) o.options).end);
            }
        }
        while (points.remove(null)) {
        }
        return points;
    }

    /** Screen position of a point: {x, y}. */
    private float[] project(LatLngBounds area, LatLng p) {
        float w = getWidth(), h = getHeight();
        double latSpan = (area.northeast.latitude - area.southwest.latitude) * 1.2;
        double lngSpan = (area.northeast.longitude - area.southwest.longitude) * 1.2;
        LatLng c = area.getCenter();
        float x = lngSpan <= 0 ? w / 2 : (float) (w / 2 + (p.longitude - c.longitude) / lngSpan * w);
        float y = latSpan <= 0 ? h / 2 : (float) (h / 2 - (p.latitude - c.latitude) / latSpan * h);
        return new float[]{x, y};
    }

    private void placeMarkers() {
        LatLngBounds area = shownArea();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker) || ((Marker) child.getTag()).getPosition() == null) {
                continue;
            }
            float[] xy = project(area, ((Marker) child.getTag()).getPosition());
            child.setTranslationX(xy[0] - child.getWidth() / 2f);
            child.setTranslationY(xy[1] - child.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLngBounds area = shownArea();
        for (Overlay o : map.getOverlays()) {
            if (o.options instanceof DotOptions) {
                DotOptions d = (DotOptions) o.options;
                if (d.center == null) {
                    continue;
                }
                float[] xy = project(area, d.center);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(d.color);
                canvas.drawCircle(xy[0], xy[1], d.radius, paint);
            } else if (o.options instanceof ArcOptions) {
                ArcOptions a = (ArcOptions) o.options;
                if (a.start == null || a.middle == null || a.end == null) {
                    continue;
                }
                float[] s = project(area, a.start), m = project(area, a.middle), e = project(area, a.end);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(a.color);
                paint.setStrokeWidth(a.width);
                canvas.drawLine(s[0], s[1], m[0], m[1], paint);
                canvas.drawLine(m[0], m[1], e[0], e[1], paint);
            }
        }
    }
}
