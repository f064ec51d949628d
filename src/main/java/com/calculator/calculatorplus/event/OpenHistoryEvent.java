/*
 * Event carrying one flag, whether the memory button is shown, to its subscribers.
 */
package com.calculator.calculatorplus.event;

public class OpenHistoryEvent {
    public final boolean memoryButtonShown;

    public OpenHistoryEvent(boolean memoryButtonShown) {
        this.memoryButtonShown = memoryButtonShown;
    }
}
