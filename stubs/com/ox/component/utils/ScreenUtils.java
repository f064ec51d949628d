// Stand-in for the maker's component library (not served): screen sizes from the display metrics.
package com.ox.component.utils;

import android.content.res.Resources;

import com.ox.component.AppContext;

public class ScreenUtils {

    private static Resources resources() {
        return AppContext.get().getResources();
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar, 0 where the system names none.
     */
    public static int getTopInset() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * resources().getDisplayMetrics().density);
    }
}
