/*
 * Keeps one shared controller that switches a floating calculator between a small bubble and an
 * expanded window, and saves whether the feature is on under the preference key
 * float_window_switch. The bubble reports an open request through onOpen, which hides the bubble
 * and shows the window at the bubble's vertical position. The window reports back through
 * onHidden, which brings the bubble back at the window's y, or through onClose, which turns the
 * feature off and frees both views. Views are built lazily from the stored context, so init must
 * run before any getter.
 */
package com.calculator.calculatorplus.ui.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.config.Preferences;

public class FloatWindowController implements FloatBubbleView.BubbleListener, FloatWindowView.FloatWindowListener {

    private static FloatWindowController instance;
    private Context context;

    private FloatBubbleView bubbleView;
    private FloatWindowView windowView;

    private FloatWindowController() {}

    public static FloatWindowController getInstance() {
        if (instance == null) {
            synchronized (FloatWindowController.class) {
                if (instance == null) {
                    instance = new FloatWindowController();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the bubble at startup only when the saved switch is on. The context kept here is the
     * one that later lazy view creation uses.
     */
    public void init(Context context) {
        this.context = context;
        if (isFloatWindowEnabled()) {
            showBubble();
        }
    }

    /**
     * The flag is read before acting and then saved as its inverse: when off, the bubble is shown;
     * when on, the bubble is dismissed and both views are freed.
     */
    public void toggle() {
        boolean enabled = isFloatWindowEnabled();
        if (!enabled) {
            showBubble();
        } else {
            // 关闭bubble
            getBubbleView().dismiss();

            // 释放
            destroyViews();
        }
        setFloatWindowEnabled(!enabled);
    }

    public void showBubble() {
        FloatBubbleView bubbleView = getBubbleView();
        if (bubbleView != null) {
            bubbleView.show();
        }
    }

    public FloatBubbleView getBubbleView() {
        if (bubbleView == null) {
            bubbleView = new FloatBubbleView(context);
            bubbleView.setOnOpenClickListener(this);
        }
        return bubbleView;
    }

    public FloatWindowView getWindowView() {
        if (windowView == null) {
            // Inflated with a null parent, so the view has no parent and
            // FloatWindowManager.addView will accept it as its own overlay window.
            windowView = (FloatWindowView) LayoutInflater.from(context).inflate(R.layout.view_float_window, null);
            windowView.setFloatWindowListener(this);
        }
        return windowView;
    }

    @Override
    public void onOpen(int posY) {
        FloatWindowView windowView = getWindowView();
        if (windowView != null) {
            getBubbleView().hide();
            windowView.showAnimated(posY);
        }
    }

    @Override
    public void onClose(int posY) {
        setFloatWindowEnabled(false);
        getBubbleView().dismiss();
        destroyViews();
    }

    @Override
    public void onHidden(int posY) {
        getBubbleView().showAt(posY);
    }

    /**
     * Nulling both fields makes the next getter build fresh views. The window's removeFromWindow
     * does nothing if the window was already removed, for example after its close button.
     */
    public void destroyViews() {
        if (bubbleView != null) {
            bubbleView.removeFromWindow();
            bubbleView.release();
            bubbleView = null;
        }
        if (windowView != null) {
            windowView.removeFromWindow();
            windowView = null;
        }
    }

    public static boolean isFloatWindowEnabled() {
        return Preferences.getInstance().getBoolean("float_window_switch", false);
    }

    public static void setFloatWindowEnabled(boolean enabled) {
        Preferences.getInstance().putBoolean("float_window_switch", enabled);
    }

}
