/*
 * Checks two pieces of MainActivity date logic against a fixed clock of 10:00 on 1 January 2025.
 * The daily open counter is raised on each resume, except a resume that follows a recreate within
 * 2 s. The private isYesterday check is called through reflection with times at 23:00 on chosen
 * days. The class-level instrumentation puts MainActivity's clock reads on Robolectric's
 * controllable clock, so the clock must be set before the controller starts the activity.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.*;

import android.os.SystemClock;

import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.pref.SettingPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calculator.calculatorplus.ui.main")
public class DailyOpenRulesTest {
    /**
     * GregorianCalendar months start at 0, so (2024, 11, 31) is 31 December 2024. Using 23:00
     * tests a time late in the day, not just midnight.
     */
    private static boolean yesterday(MainActivity activity, int year, int month, int day) {
        long time = new GregorianCalendar(year, month, day, 23, 0).getTimeInMillis();
        return ReflectionHelpers.callInstanceMethod(activity, "isYesterday", ClassParameter.from(long.class, time));
    }

    @Test
    public void yesterdayRuleAndOpenCounter() {
        // MainActivity is instrumented, so its clock is Robolectric's: today is 1 January 2025.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2025, 0, 1, 10, 0).getTimeInMillis());
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        // A resume is counted, but not the one right after a recreate (within 2 s).
        assertEquals(1, SettingPreference.getDailyOpenCount());
        controller.pause().resume();
        assertEquals(2, SettingPreference.getDailyOpenCount());
        controller.recreate();
        assertEquals(2, SettingPreference.getDailyOpenCount());
        // The day before 1 January 2025 lies in the previous year, so the check must handle the
        // year boundary.
        assertTrue(yesterday(activity, 2024, 11, 31));
        assertFalse(yesterday(activity, 2025, 0, 1));
        // The same day and month one year later is not yesterday, so the year must be compared as
        // well.
        assertFalse(yesterday(activity, 2025, 11, 31));
    }
}
