// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of the Google Maps SDK
// (needs Play services).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Ignores the bitmap and hue, unlike the SDK; such descriptors carry resource id 0.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0);
    }
}
