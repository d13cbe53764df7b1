/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no reachable registry
 * serves. Overlays are shown in a vertical list inside the MapView, in the order they are added,
 * each view tagged with its Overlay: a Marker as a clickable ImageView of its icon that calls the
 * OnMarkerClickListener, a Text as a TextView. An InfoWindow's view is laid over the list, centred
 * and moved by its y offset. The map status and location data are kept, not drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private final LinearLayout mOverlayViews;
    private OnMarkerClickListener mMarkerClickListener;
    private View mInfoWindowView;
    private MapStatus mMapStatus = new MapStatus(null, 12f);
    private MyLocationData mLocationData;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
        mOverlayViews = new LinearLayout(mapView.getContext());
        mOverlayViews.setOrientation(LinearLayout.VERTICAL);
        mapView.addView(mOverlayViews);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Context context = mMapView.getContext();
        Overlay overlay;
        View view;
        if (options instanceof MarkerOptions) {
            MarkerOptions o = (MarkerOptions) options;
            final Marker marker = new Marker(o.position, o.title, o.extraInfo);
            ImageView image = new ImageView(context);
            image.setImageBitmap(o.icon == null ? null : o.icon.bitmap);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMarkerClickListener != null) {
                        mMarkerClickListener.onMarkerClick(marker);
                    }
                }
            });
            overlay = marker;
            view = image;
        } else {
            // Any options that are not MarkerOptions are cast to TextOptions, so other overlay
            // kinds that the real SDK draws, such as polylines, throw ClassCastException here.
            TextOptions o = (TextOptions) options;
            TextView text = new TextView(context);
            text.setText(o.text);
            text.setBackgroundColor(o.bgColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, o.fontSize);
            overlay = new Text(o.text);
            view = text;
        }
        view.setTag(overlay);
        mOverlayViews.addView(view);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions option : options) {
            overlays.add(addOverlay(option));
        }
        return overlays;
    }

    /** Replaces the info window shown before, if any. */
    public void showInfoWindow(InfoWindow infoWindow) {
        if (mInfoWindowView != null) {
            mMapView.removeView(mInfoWindowView);
        }
        mInfoWindowView = infoWindow.view;
        mInfoWindowView.setTranslationY(infoWindow.yOffset);
        mMapView.addView(mInfoWindowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.applyTo(mMapStatus);
    }

    /** No animation here: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }
}
