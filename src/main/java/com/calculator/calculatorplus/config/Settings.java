/*
 * Static read-only views of SettingPreference for the floating window. The display style passes
 * through unchanged, and the comma flag becomes the numeric format code that
 * BaseCalculatorView.setDisplayOptions reads.
 */
package com.calculator.calculatorplus.config;

import com.calculator.calculatorplus.pref.SettingPreference;

/**
 * The settings the floating window reads, over the same stored values as SettingPreference.
 */
public class Settings {

    public static boolean isVibrationEnabled() {
        return SettingPreference.isVibrate();
    }

    public static int getDisplayOption() {
        return SettingPreference.getDisplayStyle();
    }

    /**
     * 1 when the decimal mark is a comma, 0 for a point.
     */
    public static int getDisplayFormat() {
        return SettingPreference.isDecimalComma() ? 1 : 0;
    }

    public static boolean isMemoryButtonShown() {
        return SettingPreference.isShowMemoryButton();
    }
}
