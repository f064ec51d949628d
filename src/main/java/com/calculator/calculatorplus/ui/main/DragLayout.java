/*
 * Slides its last child, the history frame, vertically between a closed top and an open top of 0.
 * The closed top is zero or negative, with the frame tucked above the display's bottom edge. track
 * captures the frame once a vertical move passes the touch slop in the allowed direction.
 * ViewDragHelper then moves it within that range, and on release a ValueAnimator settles it open
 * or closed. Position goes to the callbacks and listeners during both drag and settle. open
 * changes only when a settle ends, and onLayout restores the frame's position after every layout
 * pass.
 */
package com.calculator.calculatorplus.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drags its last child (history_frame) down over the calculator. Closed, the frame's bottom edge
 * sits at the display's bottom (the callbacks' getDisplayBottom); open, its top is 0.
 */
public class DragLayout extends FrameLayout {

    public interface DragCallback {
        boolean canDragView(View view, int x, int y);

        int getDisplayBottom();

        void onDragStateChanged(boolean dragging);

        void onDragProgress(float progress, int start, int end);

        void onHistoryOpened();

        void onHistoryDismissed();
    }

    public interface DragLayoutListener {
        default void onStartDragging() {
        }

        default void onDragFinished(boolean isOpen) {
        }

        /** expressionOffset: how far the frame has moved from closed; displayOffset: its top. */
        default void onDragging(float slideOffset, int expressionOffset, int displayOffset) {
        }

        default boolean canCaptureView(View child, int x, int y) {
            return true;
        }

        default int getDisplayHeight() {
            return 0;
        }
    }

    /**
     * Copy-on-write, so a listener can add or remove itself while being notified.
     */
    private final List<DragCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<DragLayoutListener> listeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper helper;
    private DragCallback closeCallback;
    private View frame;
    private ValueAnimator settle;
    private boolean enableDrag = true;
    /**
     * Changes only when a settle animation ends or on state restore, so during a drag it still
     * holds the state the drag started from.
     */
    private boolean open;
    /**
     * The frame's top when closed, zero or negative. A value of 0 makes onLayout measure it again.
     */
    private int closedTop;
    private int downX;
    private int downY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return false; // track() captures the frame itself
            }

            @Override
            public void onViewCaptured(View child, int pointerId) {
                // Only a drag that starts closed tells callbacks the history is opening, and it
                // does so before any movement.
                if (!open) {
                    for (DragCallback c : callbacks) c.onHistoryOpened();
                }
                for (DragLayoutListener l : listeners) l.onStartDragging();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // After release, settling is done by the animator, not the helper. So the helper
                // reports idle, and callbacks hear false, while the frame is still moving.
                for (DragCallback c : callbacks) c.onDragStateChanged(state != ViewDragHelper.STATE_IDLE);
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                report(top);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // A fling faster than the helper's minimum velocity decides by direction, and
                // downward opens. A slow release opens if the frame is past halfway: with
                // closedTop −600, a top of −200 opens because −200 > −300.
                boolean toOpen = Math.abs(yvel) > helper.getMinVelocity() ? yvel > 0 : child.getTop() > closedTop / 2;
                settle = animator(toOpen, true);
                settle.start();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps top between closedTop and 0, so the frame never rises above its closed
                // spot or goes below fully open.
                return Math.max(closedTop, Math.min(top, 0));
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The frame must be the last child, which FrameLayout draws above the calculator.
        frame = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Read before super.onLayout resets the frame to its laid-out position, so a drag or
        // settle in progress keeps its spot.
        int top = frame.getTop();
        super.onLayout(changed, l, t, r, b);
        boolean idle = !isDragging() && !isSettling();
        // The display moves with the frame, so closedTop is measured only while it rests closed,
        // or once for an open state restored with the activity.
        if (idle && !open || closedTop == 0) closedTop = measureClosedTop();
        if (idle) top = open ? 0 : closedTop;
        frame.offsetTopAndBottom(top - frame.getTop());
    }

    /**
     * Takes the lowest display bottom among the callbacks, in screen coordinates, and converts it
     * to this layout's coordinates. It then moves up by the frame's height so the frame's bottom
     * meets that edge. For example, a display bottom of 900 on screen, the layout at 100 and a
     * frame 1200 tall give −400.
     */
    private int measureClosedTop() {
        int bottom = 0;
        for (DragCallback c : callbacks) bottom = Math.max(bottom, c.getDisplayBottom());
        int[] location = new int[2];
        getLocationOnScreen(location);
        return Math.max(bottom - location[1], 0) - frame.getHeight();
    }

    private void report(int top) {
        // slide runs from 0 (closed) to 1 (open): closedTop −400 and top −100 give 1 − 0.25 =
        // 0.75. An unmeasured closedTop of 0 reports 1 and avoids dividing by zero.
        float slide = closedTop == 0 ? 1 : 1f - (float) top / closedTop;
        for (DragCallback c : callbacks) c.onDragProgress(slide, closedTop, 0);
        // expressionOffset is top − closedTop, which is 300 in that example.
        for (DragLayoutListener l : listeners) l.onDragging(slide, top - closedTop, top);
    }

    private ValueAnimator animator(final boolean toOpen, final boolean fromDrag) {
        // Starts from the frame's current top, so the animation continues from wherever a drag or
        // an earlier animation left it.
        ValueAnimator a = ValueAnimator.ofInt(frame.getTop(), toOpen ? 0 : closedTop);
        a.addUpdateListener(animation -> {
            int top = (int) animation.getAnimatedValue();
            frame.offsetTopAndBottom(top - frame.getTop());
            report(top);
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                open = toOpen;
                for (DragLayoutListener l : listeners) l.onDragFinished(toOpen);
                // onHistoryDismissed fires only for a close that followed a drag, never for
                // createAnimator's exit animation.
                if (!toOpen && fromDrag && closeCallback != null) closeCallback.onHistoryDismissed();
            }
        });
        return a;
    }

    /** The history fragment's enter/exit animation; none while a finger drags the frame. */
    public Animator createAnimator(boolean enter) {
        if (isDragging()) return null;
        // Cancelling also runs the old animator's onAnimationEnd, so open and the listeners are
        // updated before the new animation starts.
        if (settle != null) settle.cancel();
        return settle = animator(enter, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // track runs before the helper sees the event, so a capture made on this move makes the
        // helper start intercepting.
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        helper.processTouchEvent(ev);
        // Always consumes the event, so the move and up events keep arriving after a down.
        return true;
    }

    /**
     * The frame is captured here rather than in tryCaptureView because ViewDragHelper only offers
     * the child under the finger's current point, which has often left the closed frame by then.
     */
    private void track(MotionEvent ev) {
        int y = (int) ev.getY();
        // Remembers the down point. Direction and permission checks compare against it, not
        // against the current position.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = y;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isDragging()
                && Math.abs(y - downY) > helper.getTouchSlop() && canCapture(y)) {
            helper.captureChildView(frame, ev.getPointerId(0));
        }
    }

    private boolean canCapture(int y) {
        // Closed, only a downward drag opens; open, only an upward one closes.
        if (!enableDrag || isSettling() || (open ? y > downY : y < downY)) return false;
        // Every callback and every listener must agree, and each is asked with the original down
        // point.
        for (DragCallback c : callbacks) {
            if (!c.canDragView(frame, downX, downY)) return false;
        }
        for (DragLayoutListener l : listeners) {
            if (!l.canCaptureView(frame, downX, downY)) return false;
        }
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        // Only open is saved; the frame's position follows from it in the next layout.
        state.putBoolean("open", open);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        open = bundle.getBoolean("open");
        super.onRestoreInstanceState(bundle.getParcelable("super"));
    }

    private boolean isSettling() {
        // Checks running rather than started, so a finished or cancelled settle no longer blocks a
        // capture.
        return settle != null && settle.isRunning();
    }

    public boolean isDragging() {
        return helper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isViewUnder(View view, int x, int y) {
        return helper.isViewUnder(view, x, y);
    }

    /**
     * Turning drag off blocks new captures only; a drag already under way continues.
     */
    public void setEnableDrag(boolean enable) {
        enableDrag = enable;
    }

    public void addDragListener(DragLayoutListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragLayoutListener listener) {
        listeners.remove(listener);
    }

    public void addDragCallback(DragCallback callback) {
        callbacks.add(callback);
    }

    /** Told when the history settles closed after a drag. */
    public void setCloseCallback(DragCallback callback) {
        closeCallback = callback;
    }
}
