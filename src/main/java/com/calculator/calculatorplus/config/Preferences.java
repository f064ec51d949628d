/*
 * Gives typed get and put access to one private SharedPreferences file, calculator_settings. Every
 * call looks the file up through AppContext, so AppContext must be set before first use. Puts
 * write with apply: the new value is readable at once and reaches disk in the background.
 */
package com.calculator.calculatorplus.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ox.component.AppContext;

/**
 * The app's single SharedPreferences file, looked up on every call so it follows the current
 * application context.
 */
public class Preferences {

    /**
     * Built eagerly and holds no state, so every caller shares it.
     */
    private static final Preferences instance = new Preferences();

    private Preferences() {}

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("calculator_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
