/*
 * Wraps the system WindowManager with one reusable set of layout params for an overlay window that
 * sits above other apps without taking key focus. Callers add, move and remove a view by passing
 * its top-left position, which is written into the shared params before each call. Exceptions from
 * the window manager are caught and printed rather than thrown.
 */
package com.calculator.calculatorplus.ui.floatwindow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindowManager {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public FloatWindowManager(int x, int y, Context context) {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Picks the overlay type by API level. Oreo and later use TYPE_APPLICATION_OVERLAY. API 25
        // uses TYPE_PHONE. KitKat through Nougat (API 19 to 24) use TYPE_TOAST. Anything older
        // uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the view pass through to it. FLAG_LAYOUT_NO_LIMITS lets the window sit
        // partly off screen, as FloatWindowView's clamping allows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only reports whether the system service was obtained, not whether any view is currently in a
     * window.
     */
    public boolean isAttached() {
        return windowManager != null;
    }

    public boolean addView(View view, int x, int y) {
        // Adds only when the view has no parent, so a second add is skipped. Returns false when
        // the add fails, for example without the overlay permission.
        if (isAttached() && view.getParent() == null) {
            try {
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.addView(view, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void removeView(View view) {
        if (isAttached() && view.getParent() != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves a view that is already added. Unlike addView there is no parent check, so a call on a
     * detached view ends in the caught exception.
     */
    public void updateView(View view, int x, int y) {
        try {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
