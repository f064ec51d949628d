// Stand-in for the maker's component library (not served): screen width of the display.
package com.ox.component.utils;

import com.ox.component.AppContext;

public class DeviceUtils {

    public static int getScreenWidthPx() {
        return AppContext.get().getResources().getDisplayMetrics().widthPixels;
    }
}
