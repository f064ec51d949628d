/*
 * A 48dp square text view placed at the right screen edge through its own FloatWindowManager,
 * which adds, moves and removes it as a floating window. showAt remembers the y it was placed at.
 * The first call adds the view; later calls update its position. A tap passes that y to the
 * listener, so the calculator opens level with the bubble.
 */
package com.calculator.calculatorplus.ui.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ox.component.utils.ScreenUtils;

/**
 * The small bubble shown while the floating calculator is closed. A tap opens the window at the
 * bubble's height.
 */
public class FloatBubbleView extends TextView implements View.OnClickListener {

    private final FloatWindowManager windowManager;
    private final int posX;
    private int posY;
    private BubbleListener listener;

    public FloatBubbleView(Context context) {
        super(context);
        int size = ScreenUtils.dpToPx(48);
        posX = ScreenUtils.getScreenWidth() - size;
        windowManager = new FloatWindowManager(posX, 0, context);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setText("+-");
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC1E88E5);
        setOnClickListener(this);
    }

    public void show() {
        showAt(ScreenUtils.getScreenHeight() / 3);
    }

    public void showAt(int y) {
        posY = y;
        setVisibility(VISIBLE);
        // No parent means the view is not yet in the window; this check keeps it from being added
        // twice.
        if (getParent() == null) {
            windowManager.addView(this, posX, y);
        } else {
            windowManager.updateView(this, posX, y);
        }
    }

    /**
     * Only hides the view. It stays in the window until removeFromWindow.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
        removeFromWindow();
    }

    public void removeFromWindow() {
        windowManager.removeView(this);
    }

    /**
     * Drops the listener, so later taps do nothing.
     */
    public void release() {
        listener = null;
    }

    public void setOnOpenClickListener(BubbleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOpen(posY);
        }
    }

    public interface BubbleListener {
        void onOpen(int posY);
    }
}
