// Stand-in for the maker's component library (not served): holds the application context.
package com.ox.component;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static void set(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
