// Stand-in for the maker's component library (not served): the application context.
package com.ox.component;

import android.content.Context;

public class ContextHolder {

    public static Context getContext() {
        return AppContext.get();
    }
}
