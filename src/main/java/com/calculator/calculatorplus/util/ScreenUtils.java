/*
 * Screen queries: the real display height, and whether the system configuration reports a
 * navigation bar.
 */
package com.calculator.calculatorplus.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The whole display height in pixels, system bars included.
     */
    public static int getDeviceRealHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        // getIdentifier returns 0 when the framework has no such resource, and the result is then
        // false rather than a failed lookup.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }
}
