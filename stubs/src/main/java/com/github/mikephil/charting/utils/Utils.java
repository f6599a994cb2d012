// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): dp to pixels.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        // Before init, this stub uses the system density, whereas MPAndroidChart returns dp
        // unconverted.
        return dp * (metrics != null ? metrics : Resources.getSystem().getDisplayMetrics()).density;
    }
}
