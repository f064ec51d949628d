/*
 * Stores the application in AppContext first, because code such as Preferences reads the context
 * from there. It then starts the floating-window controller.
 */
package com.calculator.calculatorplus.app;

import android.app.Application;

import com.calculator.calculatorplus.ui.floatwindow.FloatWindowController;
import com.ox.component.AppContext;

public class CalculatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        // Shows the floating bubble again when its switch was left on.
        FloatWindowController.getInstance().init(this);
    }
}
