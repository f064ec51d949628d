// Stand-in for the maker's component library (not served): logs through android.util.Log.
package com.ox.component.log;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
