// Stand-in for com.google.android.gms.maps.MapFragment (play-services-maps, not served): an
// android.app.Fragment showing a plain view (no tiles are drawn) and handing its one GoogleMap to
// getMapAsync callbacks on the main thread. Taps on the view go to GoogleMap's marker hit test.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private static final int LAND_COLOR = 0xFFE5E3DF;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A flat-coloured FrameLayout with no tiles, and no gesture here moves the camera, unlike
        // the real MapFragment, whose map view draws tiles and pans and zooms.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(LAND_COLOR);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (getMap().onTap(event.getX(), event.getY())) {
                        v.performClick();
                    }
                }
                return true;
            }
        });
        return view;
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        final GoogleMap ready = getMap();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }
}
