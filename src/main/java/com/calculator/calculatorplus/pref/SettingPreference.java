/*
 * Named accessors over Preferences, each pairing a key with its default. Vibration, the memory
 * button and the decimal comma default to off, display style to 0, and formula and result text
 * sizes to 32 and 40. Settings, BaseCalculatorView and others read through these methods, so
 * changing a key string here changes what all of them see. The daily counters are stored as given;
 * no day logic lives here.
 */
package com.calculator.calculatorplus.pref;

import com.calculator.calculatorplus.config.Preferences;

/**
 * Stored settings and daily counters. Display style 0 is plain and 1 is fancy.
 */
public class SettingPreference {

    private static Preferences prefs() {
        return Preferences.getInstance();
    }

    public static int getDisplayStyle() {
        return prefs().getInt("display_style", 0);
    }

    public static void setDisplayStyle(int style) {
        prefs().putInt("display_style", style);
    }

    public static boolean isVibrate() {
        return prefs().getBoolean("vibrate", false);
    }

    public static void setVibrate(boolean vibrate) {
        prefs().putBoolean("vibrate", vibrate);
    }

    public static boolean isShowMemoryButton() {
        return prefs().getBoolean("memory_button", false);
    }

    public static void setShowMemoryButton(boolean show) {
        prefs().putBoolean("memory_button", show);
    }

    public static boolean isDecimalComma() {
        return prefs().getBoolean("decimal_comma", false);
    }

    public static void setDecimalComma(boolean comma) {
        prefs().putBoolean("decimal_comma", comma);
    }

    public static int getFormulaTextSize() {
        return prefs().getInt("formula_text_size", 32);
    }

    public static int getResultTextSize() {
        return prefs().getInt("result_text_size", 40);
    }

    /**
     * Returns 0 until something is stored. Any reset per day is up to the caller.
     */
    public static int getDailyOpenCount() {
        return prefs().getInt("daily_open_count", 0);
    }

    public static void setDailyOpenCount(int count) {
        prefs().putInt("daily_open_count", count);
    }

    public static long getLastOpenTime() {
        return prefs().getLong("last_open_time", 0);
    }

    public static void setLastOpenTime(long time) {
        prefs().putLong("last_open_time", time);
    }

    public static void setDailyActionCount(int count) {
        prefs().putInt("daily_action_count", count);
    }
}
