/*
 * Event carrying two text sizes; note that the constructor takes the result size first, then the
 * formula size.
 */
package com.calculator.calculatorplus.event;

public class TextSizeEvent {
    public final int resultSize;
    public final int formulaSize;

    public TextSizeEvent(int resultSize, int formulaSize) {
        this.resultSize = resultSize;
        this.formulaSize = formulaSize;
    }
}
