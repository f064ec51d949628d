/*
 * Shows a once-a-day check-in dialog and keeps a streak count in Preferences. Days are stored as
 * single ints from day(). The one-argument show treats the check-in as consecutive only when the
 * stored day equals yesterday. The three-argument show returns if today is already stored;
 * otherwise it writes today and the new count before showing the dialog. The listener hears the
 * count only when OK is pressed.
 */
package com.calculator.calculatorplus.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.config.Preferences;

import java.util.Calendar;

/**
 * Once-a-day check-in dialog. It counts the days checked in one after another.
 */
public class DailyCheckHelper {

    private static final String KEY_DAY = "daily_check_day";
    private static final String KEY_COUNT = "daily_check_count";

    /**
     * Works out "consecutive" from the stored day of the last check-in.
     */
    public static void show(Activity activity) {
        show(activity, Preferences.getInstance().getInt(KEY_DAY, 0) == day(-1), null);
    }

    /**
     * Does nothing when today's check-in is done. Otherwise stores today, counts on from the
     * stored count when consecutive (else starts at 1) and shows the count.
     */
    public static void show(Activity activity, boolean consecutive, final OnCheckListener listener) {
        Preferences prefs = Preferences.getInstance();
        if (prefs.getInt(KEY_DAY, 0) == day(0)) {
            return;
        }
        // Example: a stored count of 4 with the last day yesterday gives 5; any gap gives 1.
        final int count = consecutive ? prefs.getInt(KEY_COUNT, 0) + 1 : 1;
        // Stored before the dialog shows, so closing the dialog without OK still counts today.
        prefs.putInt(KEY_DAY, day(0));
        prefs.putInt(KEY_COUNT, count);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.daily_title)
                .setMessage(activity.getString(R.string.daily_message, count))
                .setPositiveButton(R.string.daily_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChecked(count);
                        }
                    }
                })
                .show();
    }

    /**
     * The local day, offset by the given number of days, as year * 1000 + day of year.
     */
    private static int day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        // Calendar rolls the year when adding days, so yesterday on a year's first day gives the
        // previous year's last day, not day 0.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    public interface OnCheckListener {
        void onChecked(int days);
    }
}
