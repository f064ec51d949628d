/*
 * controller builds the main activity with a fresh HistoryManager and drains the main looper, and
 * start returns that activity. press clicks views by id and drains the looper after each click, so
 * queued work finishes before the next one.
 */
package com.calculator.calculatorplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calculator.calculatorplus.ui.history.HistoryManager;
import com.calculator.calculatorplus.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its launcher does and presses its views. */
public class TestSupport {

    public static ActivityController<MainActivity> controller() {
        // The singleton outlives a test's application: a new start reads the database again.
        ReflectionHelpers.setStaticField(HistoryManager.class, "instance", null);
        // setup drives the activity through create, start and resume, and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static MainActivity start() {
        return controller().get();
    }

    public static void press(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
            idle();
        }
    }

    public static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
