/*
 * Converts dp to pixels, rounding to nearest: 10.3 dp at density 2 gives 21.
 */
package com.calculator.calculatorplus.util;

import com.ox.component.AppContext;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * AppContext.get().getResources().getDisplayMetrics().density + 0.5f);
    }
}
