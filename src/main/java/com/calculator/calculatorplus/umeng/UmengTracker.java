/*
 * Records an analytics event by writing its name to the log under the tag UmengTracker.
 */
package com.calculator.calculatorplus.umeng;

import com.ox.component.log.Logger;

/**
 * Analytics events. The analytics service is not part of this build, so events are logged.
 */
public class UmengTracker {

    public static void onEvent(String event) {
        Logger.log("UmengTracker", event);
    }
}
