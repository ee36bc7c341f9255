// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps, not served):
// the image a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The real BitmapDescriptor has no public getBitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
