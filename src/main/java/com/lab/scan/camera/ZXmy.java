package com.lab.scan.camera;

import android.content.Context;

/**
 * Holds one shared view for the whole process.
 */
public class ZXmy {
    private static ZXingScannerViewMy zXingScannerViewMy;

    /**
     * Not synchronized; the first context passed is kept for the life of the instance and later
     * contexts are ignored.
     */
    public static ZXingScannerViewMy getInstance(Context context) {
        if (zXingScannerViewMy == null) {
            zXingScannerViewMy = new ZXingScannerViewMy(context);
        }
        return zXingScannerViewMy;
    }
}
