/*
 * Drives the main activity through repeated resumes to check four things: the daily open counter,
 * the first-start rating dialog and its store link, the once-a-day check-in dialog, and a check-in
 * streak that continues from yesterday's stored day.
 */
package com.calculator.calculatorplus.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.config.Preferences;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
// MainActivity and DateUtils then share Robolectric's clock, set to now.
@Config(instrumentedPackages = "com.calculator.calculatorplus.ui.main")
public class DailyCheckTest {

    /**
     * Reads the message text of whichever dialog was shown last.
     */
    private static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void opensAreCountedAndDialogsShow() {
        // Sets the shared clock to the real current time, so the day the app computes matches the
        // Calendar used below.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        assertEquals(1, SettingPreference.getDailyOpenCount());
        // First start: the rating dialog; Rate opens the store.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Drops the activities started so far, so the next one read is the one the Rate button
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calculator.calculatorplus", store.getDataString());

        // Next open the same day: counted; check-in day 1, no rating dialog; then none again today.
        controller.pause().resume();
        assertEquals(2, SettingPreference.getDailyOpenCount());
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(shownMessage().contains("day 1 "));
        controller.pause().resume();
        // A second resume on the same day creates no new dialog.
        assertSame(check, ShadowDialog.getLatestDialog());

        // Checked in yesterday for the 4th day: today is day 5.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        // The stored day is year × 1000 + day of year. Day of year never exceeds 366, so day 45 of
        // one year stays below day 1 of the next.
        Preferences.getInstance().putInt("daily_check_day", c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR));
        Preferences.getInstance().putInt("daily_check_count", 4);
        // Resume finds yesterday stored with count 4 and continues the streak to 5.
        controller.pause().resume();
        assertTrue(shownMessage().contains("day 5 "));
    }
}
