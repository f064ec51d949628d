/*
 * The constructor inflates the drawer and registers this view as click listener on every mode item
 * and setting switch. onShow copies the stored settings into the switches. A click then does one
 * of two things. A mode item asks the host listener to switch calculator mode. A switch writes its
 * new state to SettingPreference and announces it: through the listener for the display style, or
 * through an EventBus event for the other settings. The host listener must be set before a mode
 * item or the display-style switch is clicked.
 */
package com.calculator.calculatorplus.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.event.DecimalMarkChangeEvent;
import com.calculator.calculatorplus.event.MemoryButtonChangeEvent;
import com.calculator.calculatorplus.event.VibrationChangeEvent;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.ui.floatwindow.FloatWindowController;

import org.greenrobot.eventbus.EventBus;

/**
 * The drawer: mode items and setting switches. Switches act on clicks only, so onShow's setChecked
 * stores nothing.
 */
public class SidebarLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Implemented by the host to change calculator mode, or to redraw after the display style
     * changes.
     */
    public interface OnClickSidebarItemListener {
        void switchToBasic();
        void switchToScientific();
        void switchToEquation();
        void refreshCalculatorView();
    }

    /**
     * Every view listed here gets this class as click listener, and onClick handles only these
     * ids.
     */
    private static final int[] IDS = {R.id.sidebar_basic, R.id.sidebar_scientific, R.id.sidebar_equation,
            R.id.switch_display_style, R.id.switch_vibration, R.id.switch_memory_button,
            R.id.switch_decimal_comma, R.id.switch_float_window};
    private OnClickSidebarItemListener listener;

    public SidebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sidebar_layout, this);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickSidebarItemListener(OnClickSidebarItemListener listener) {
        this.listener = listener;
    }

    public void onShow() {
        check(R.id.switch_display_style, SettingPreference.getDisplayStyle() == 1);
        check(R.id.switch_vibration, SettingPreference.isVibrate());
        check(R.id.switch_memory_button, SettingPreference.isShowMemoryButton());
        check(R.id.switch_decimal_comma, SettingPreference.isDecimalComma());
        check(R.id.switch_float_window, FloatWindowController.isFloatWindowEnabled());
    }

    private void check(int id, boolean on) {
        ((Switch) findViewById(id)).setChecked(on);
    }

    @Override
    public void onClick(View v) {
        // A Switch has already toggled when its click listener runs, so isChecked gives the new
        // state. Mode items are not switches and get false.
        boolean on = v instanceof Switch && ((Switch) v).isChecked();
        switch (v.getId()) {
            case R.id.sidebar_basic:
                listener.switchToBasic();
                break;
            case R.id.sidebar_scientific:
                listener.switchToScientific();
                break;
            case R.id.sidebar_equation:
                listener.switchToEquation();
                break;
            case R.id.switch_display_style:
                // The style is stored as 1 when on and 0 when off, matching the == 1 test in
                // onShow.
                SettingPreference.setDisplayStyle(on ? 1 : 0);
                listener.refreshCalculatorView();
                break;
            case R.id.switch_vibration:
                SettingPreference.setVibrate(on);
                // The events are built with no arguments, so receivers read the setting; it is
                // stored before the post for that reason.
                EventBus.getDefault().post(new VibrationChangeEvent());
                break;
            case R.id.switch_memory_button:
                SettingPreference.setShowMemoryButton(on);
                EventBus.getDefault().post(new MemoryButtonChangeEvent());
                break;
            case R.id.switch_decimal_comma:
                SettingPreference.setDecimalComma(on);
                EventBus.getDefault().post(new DecimalMarkChangeEvent());
                break;
            case R.id.switch_float_window:
                // The switch's checked state is not read here; the controller flips its own
                // enabled state.
                FloatWindowController.getInstance().toggle();
                break;
        }
    }
}
