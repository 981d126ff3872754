package com.lab.scan.camera;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds one shared view for each Activity, weakly, so a finished Activity is not kept alive.
 */
public class ZXmy {
    private static WeakReference<ZXingScannerViewMy> zXingScannerViewMy;

    /**
     * Not synchronized; a view is made anew when the context passed is not the one the held view
     * was made with.
     */
    public static ZXingScannerViewMy getInstance(Context context) {
        ZXingScannerViewMy view = zXingScannerViewMy == null ? null : zXingScannerViewMy.get();
        if (view == null || view.getContext() != context) {
            view = new ZXingScannerViewMy(context);
            zXingScannerViewMy = new WeakReference<>(view);
        }
        return view;
    }
}
