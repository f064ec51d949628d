/*
 * Immutable record of one calculation. The shorter constructors fill in the missing values: the
 * current time, then type 1. So new ResultEntry("1+1", "2") is stamped now and typed as basic.
 */
package com.calculator.calculatorplus.db;

/**
 * One finished calculation. Type 1 is basic, 2 scientific.
 */
public class ResultEntry {
    private final String expression;
    private final String result;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives.
     */
    private final long time;
    private final int type;

    public ResultEntry(String expression, String result) {
        this(expression, result, System.currentTimeMillis());
    }

    public ResultEntry(String expression, String result, long time) {
        this(expression, result, time, 1);
    }

    public ResultEntry(String expression, String result, long time, int type) {
        this.expression = expression;
        this.result = result;
        this.time = time;
        this.type = type;
    }

    public String getExpression() {
        return expression;
    }

    public String getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
