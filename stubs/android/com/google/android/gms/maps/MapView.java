// Stand-in for Google Maps' MapView: draws no tiles; it shows its map plainly as a light solid
// background with a text listing each marker's coordinates and the camera's target and zoom.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textMap;
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEDC);
        textMap = new TextView(context);
        textMap.setTextColor(0xFF424242);
        textMap.setGravity(Gravity.CENTER);
        addView(textMap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new GoogleMap(this);
        render();
    }

    // The stand-in keeps no state across instances, so only onDestroy (dropping an undelivered
    // map) has work to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    /** Hands the map to the callback on the main thread, after the current message. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    void render() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : map.getMarkers()) {
            text.append("Marker: ").append(marker.getPosition()).append('\n');
        }
        CameraPosition camera = map.getCameraPosition();
        text.append("Camera: ").append(camera.target).append(", zoom ").append(camera.zoom);
        textMap.setText(text);
    }
}
