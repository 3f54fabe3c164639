/*
 * Shows a user's visited places on a map. The fragment reads the user id and profile fields from
 * its arguments and requests the footprint data. updateView then draws, for each place, an arc
 * from home, a dot and a tappable marker, and fits the camera around all points. markerLocationMap
 * links each tappable marker to its location record. Tapping a place marker moves the red
 * highlight dot and the single detail marker there; tapping the detail marker opens the article
 * screen for that location. The first inflate and refresh both load through getFootprint.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.FootPrintInfo;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootprintFragment extends BaseFragment {
    /**
     * The one detail marker now on the map, or null; drawDetailMarker removes the previous one
     * before adding another, so at most one exists at a time.
     */
    private Marker contentMarker;
    private TextView countTV;
    private String head;
    private ImageView headIV;
    private String level;
    private TextView levelTV;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private String name;
    private TextView nameTV;
    /**
     * Current red highlight dot, removed at the start of every drawRedDot call.
     */
    private Overlay redDot;
    private String uid;
    /**
     * True until the map's load callback first runs; while true, updateView also registers that
     * callback so the camera is fitted again after loading.
     */
    private boolean isFirst = true;
    /**
     * Location record for every tappable marker, both the per-place markers and the detail marker;
     * the click listener looks markers up here and ignores any marker not found.
     */
    private Map<Marker, FootPrintInfo.FootPrintLocationInfo> markerLocationMap = new HashMap<>();
    private List<Marker> infoMarkerList = new ArrayList<>();

    /**
     * Draws a curve through from, a control point bent off the straight line by getMidPoint, and
     * to; no reference to the overlay is kept here.
     */
    private void drawArcLine(LatLng from, LatLng to) {
        ArcOptions arcOptions = new ArcOptions().color(-12478465).width(4).points(from, getMidPoint(from, to), to);
        this.mBaiduMap.addOverlay(arcOptions);
    }

    /**
     * Replaces the detail marker with one at the given location showing its district and visit
     * date; a null location leaves the current detail marker untouched.
     */
    private void drawDetailMarker(FootPrintInfo.FootPrintLocationInfo footPrintLocationInfo) {
        if (footPrintLocationInfo == null) {
            return;
        }
        Marker marker = this.contentMarker;
        if (marker != null) {
            this.markerLocationMap.remove(marker);
            this.contentMarker.remove();
            this.contentMarker = null;
        }
        LatLng ll = new LatLng(footPrintLocationInfo.lat, footPrintLocationInfo.lng);
        // The marker icon is a bitmap rendered from this inflated layout, so the texts must be set
        // before the icon is built below.
        View markerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_footprint_marker_content, null);
        TextView cityTV = (TextView) markerView.findViewById(R.id.item_footprint_marker_city);
        TextView dateTV = (TextView) markerView.findViewById(R.id.item_footprint_marker_date);
        cityTV.setText(footPrintLocationInfo.district);
        dateTV.setText(getDateString(footPrintLocationInfo.dateline));
        // zIndex 5 puts the detail marker above the place dots and markers (3) and the red dot
        // (4).
        this.contentMarker = (Marker) this.mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(5));
        this.markerLocationMap.put(contentMarker, footPrintLocationInfo);
    }

    /**
     * Only the marker, not the dot, is registered in markerLocationMap, so the marker is what
     * makes a place respond to taps.
     */
    private void drawDotAndMarker(LatLng latLng, FootPrintInfo.FootPrintLocationInfo footPrintLocationInfo) {
        DotOptions dotOptions = new DotOptions();
        dotOptions.color(-12478465).radius(10).center(latLng).zIndex(3);
        this.mBaiduMap.addOverlay(dotOptions);

        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_footprint_point)).zIndex(3);
        Marker marker = (Marker) this.mBaiduMap.addOverlay(markerOptions);
        this.markerLocationMap.put(marker, footPrintLocationInfo);
    }

    /**
     * The old highlight is removed before the null check, so passing null just clears it.
     */
    private void drawRedDot(FootPrintInfo.FootPrintLocationInfo footPrintLocationInfo) {
        Overlay overlay = this.redDot;
        if (overlay != null) {
            overlay.remove();
        }
        if (footPrintLocationInfo == null) {
            return;
        }
        LatLng ll = new LatLng(footPrintLocationInfo.lat, footPrintLocationInfo.lng);
        DotOptions dotOptions = new DotOptions();
        dotOptions.color(Color.RED).radius(10).center(ll).zIndex(4);
        this.redDot = this.mBaiduMap.addOverlay(dotOptions);
    }

    /**
     * time is in seconds, hence the multiplication to milliseconds; for example 86400 formats as
     * 01/02 in a UTC default time zone, followed by a fixed suffix.
     */
    private String getDateString(long time) {
        return new SimpleDateFormat("MM/dd").format(new Date(time * 1000)) + "来过";
    }

    /**
     * Both outcomes end the refresh state first; success then redraws through updateView and
     * failure shows the error text.
     */
    private void getFootprint() {
        RetrofitUtil.hull(DataController.getNetworkService().getFootprint(this.uid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<FootPrintInfo>() {
            @Override
            public void onResponse(FootPrintInfo data) {
                refreshComplete();
                updateView(data);
            }

            @Override
            public void onFailure(int errorNo, String error) {
                refreshComplete();
                showMiddleToast(error);
            }
        });
    }

    // Control point for the arc: half the distance from the start, rotated by pi/10 off the straight line.
    private LatLng getMidPoint(LatLng start, LatLng end) {
        double startLng = start.longitude;
        double endLng = end.longitude;
        double startLat = start.latitude;
        double endLat = end.latitude;
        double angle = 0.0d;
        // Handle crossing the antimeridian
        if (endLng > startLng && endLng - startLng > 180.0d && startLng < 0.0d) {
            // Shifting the negative longitude by 360 puts both ends on one continuous range; e.g.
            // start -170 and end 170 becomes start 190, so the arc spans 20 degrees instead of
            // 340.
            startLng += 360.0d;
        }
        if (startLng > endLng && startLng - endLng > 180.0d && endLng < 0.0d) {
            endLng += 360.0d;
        }
        double distance;
        // angle is the direction from start to end in a plane with longitude as x and latitude as
        // y, and distance is signed; when end lies west of start, atan's range of -pi/2 to pi/2
        // makes distance negative, which points the vector back toward end.
        if (endLat == startLat) {
            distance = endLng - startLng;
        } else if (endLng == startLng) {
            // Vertical line: the atan ratio would divide by zero, so the direction is set straight
            // to pi/2 and distance is the signed latitude difference.
            angle = 1.5707963267948966d;
            distance = endLat - startLat;
        } else {
            double latDelta = endLat - startLat;
            angle = Math.atan(latDelta / (endLng - startLng));
            distance = latDelta / Math.sin(angle);
        }
        // In every branch, adding the offset to angle with a signed distance rotates the half-way
        // vector counterclockwise from the travel direction, so each arc bows to the left of its
        // path. Example: start (lat 0, lng 0), end (lat 0, lng 10) gives angle 0, half 5 and a
        // control point near lat 1.55, lng 4.76.
        double offsetAngle = angle + 0.3141592653589793d;
        double half = distance / 2.0d;
        double midLng = Math.cos(offsetAngle) * half + startLng;
        double midLat = half * Math.sin(offsetAngle) + startLat;
        return new LatLng(midLat, midLng);
    }

    private void initMap() {
        this.mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // A tap on the detail marker opens the article screen for its location id; a tap
                // on any other registered marker moves the highlight and detail marker there.
                // Returning true consumes every tap, including taps on unregistered markers.
                FootPrintInfo.FootPrintLocationInfo footPrintLocationInfo = FootprintFragment.this.markerLocationMap.get(marker);
                if (footPrintLocationInfo != null) {
                    if (marker == FootprintFragment.this.contentMarker) {
                        FootprintFragment.this.startActivity(new Intent(FootprintFragment.this.getActivity(), FootprintArticleActivity.class).putExtra("extra_uid", FootprintFragment.this.uid).putExtra("extra_lid", footPrintLocationInfo.lid));
                    } else {
                        FootprintFragment.this.drawRedDot(footPrintLocationInfo);
                        FootprintFragment.this.drawDetailMarker(footPrintLocationInfo);
                    }
                }
                return true;
            }
        });
        this.mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        this.mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * Chooses the count text's prefix by comparing uid with the logged-in user id;
     * TextUtils.equals also counts two nulls as equal.
     */
    private String prefix() {
        return TextUtils.equals(this.uid, UserInfo.getUserId()) ? "你的" : "TA的";
    }

    /**
     * A null response or missing counts shows zero for all three counts. Drawing needs both a home
     * location and at least one footprint, and then points holds home plus every footprint, so at
     * least two entries.
     */
    private void updateView(final FootPrintInfo footPrintInfo) {
        if (footPrintInfo == null) {
            countTV.setText(Html.fromHtml(getString(R.string.footprint_count, prefix(), 0, 0, 0)));
            return;
        }
        if (footPrintInfo.footPrintNum != null) {
            countTV.setText(Html.fromHtml(getString(R.string.footprint_count, prefix(), footPrintInfo.footPrintNum.province, footPrintInfo.footPrintNum.city, footPrintInfo.footPrintNum.district)));
        } else {
            countTV.setText(Html.fromHtml(getString(R.string.footprint_count, prefix(), 0, 0, 0)));
        }
        // Only the lookup table is cleared, not overlays already on the map, so markers from an
        // earlier load no longer map to a location and their taps do nothing.
        this.markerLocationMap.clear();
        final ArrayList points = new ArrayList();
        if (!(footPrintInfo.home == null || footPrintInfo.footPrint == null || footPrintInfo.footPrint.size() <= 0)) {
            LatLng latLng = new LatLng(footPrintInfo.home.lat, footPrintInfo.home.lng);
            points.add(latLng);
            for (FootPrintInfo.FootPrintLocationInfo location : footPrintInfo.footPrint) {
                LatLng latLng2 = new LatLng(location.lat, location.lng);
                points.add(latLng2);
                drawArcLine(latLng, latLng2);
                drawDotAndMarker(latLng2, location);
            }
            // The first footprint starts out highlighted with the red dot and the detail marker.
            drawRedDot(footPrintInfo.footPrint.get(0));
            drawDetailMarker(footPrintInfo.footPrint.get(0));
        }
        // The camera fit runs now and, before the first map load, again from the load callback;
        // isFirst is cleared only inside that callback, so every update before it registers the
        // callback again.
        if (points.size() > 0) {
            if (this.isFirst) {
                this.mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        FootprintFragment.this.isFirst = false;
                        FootprintFragment.this.mBaiduMap.animateMapStatus(FootprintFragment.this.setLatLngBounds(points, FootprintFragment.this.mMapView));
                    }
                });
            }
            this.mBaiduMap.animateMapStatus(setLatLngBounds(points, this.mMapView));
        }
    }

    /**
     * Turns a drawable resource into a map icon; drawables that are not bitmaps are painted into a
     * new ARGB_8888 bitmap of their intrinsic size.
     */
    public BitmapDescriptor fromResource(int resId) {
        Drawable drawable = this.getActivity().getResources().getDrawable(resId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }

    /**
     * Renders view at a fixed 90x60 pixel size; the view is laid out to exactly that size first so
     * draw has bounds to paint into.
     */
    public BitmapDescriptor fromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, 90, 60);
        view.draw(canvas);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }

    /**
     * Binds the header views and map, reads uid, name, level and avatar URL from the arguments,
     * then wires the map and starts the first load; without arguments uid stays null and the
     * request is still made.
     */
    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_footprint, null);
        countTV = (TextView) root.findViewById(R.id.footprint_count);
        headIV = (ImageView) root.findViewById(R.id.user_head);
        nameTV = (TextView) root.findViewById(R.id.user_name);
        levelTV = (TextView) root.findViewById(R.id.user_level);
        mMapView = (MapView) root.findViewById(R.id.bmapView);
        mBaiduMap = this.mMapView.getMap();
        if (getArguments() != null) {
            this.uid = getArguments().getString("extra_uid");
            this.name = getArguments().getString("extra_name");
            this.level = getArguments().getString("extra_level");
            this.head = getArguments().getString("extra_head");
            GlideImageLoader.getInstance().loadAvatarFromUrl(getActivity(), this.head, headIV);
            this.nameTV.setText(this.name);
            this.levelTV.setText("Lv" + this.level);
        }
        initMap();
        getFootprint();
        return root;
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        return false;
    }

    @Override
    public void refresh() {
        getFootprint();
    }

    /**
     * Includes every point in one bounds box and fits it to the map view's current pixel width and
     * height, so the result depends on the view having been laid out.
     */
    public MapStatusUpdate setLatLngBounds(List<LatLng> list, MapView mapView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            builder = builder.include(latLng);
        }
        return MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight());
    }
}
