/*
 * Shows the expanded floating calculator: a draggable panel sized from the screen that holds a
 * calculator view and buttons to open history, hide or close. It is placed in its own overlay
 * window through FloatWindowManager. The shown flag guards against adding or removing it twice.
 * Hide and close are reported to the listener with the panel's last y position. Calculator
 * settings are copied in on inflation and then refreshed from EventBus events, which arrive only
 * while the panel is attached.
 */
package com.calculator.calculatorplus.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.config.Settings;
import com.calculator.calculatorplus.event.DecimalMarkChangeEvent;
import com.calculator.calculatorplus.event.MemoryButtonChangeEvent;
import com.calculator.calculatorplus.event.OpenHistoryEvent;
import com.calculator.calculatorplus.event.VibrationChangeEvent;
import com.calculator.calculatorplus.ui.main.BaseCalculatorView;
import com.calculator.calculatorplus.ui.main.MainActivity;
import com.calculator.calculatorplus.util.format.FormatUtils;
import com.ox.component.AppContext;
import com.ox.component.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowView extends LinearLayout implements View.OnClickListener {

    private static final float touchSlop = ViewConfiguration.get(AppContext.get()).getScaledTouchSlop();
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    private static final int screenHeight = ScreenUtils.getScreenHeight();
    /**
     * Sizes are computed once when the class loads. For example, a 2000 px tall screen gives
     * windowHeight 1200, windowWidth 1200*220/380 = 694 after integer division, and keyboardHeight
     * 682.
     */
    private static final int windowHeight = (int) (screenHeight * 0.60);
    private static final int windowWidth = windowHeight * 220 / 380;
    private static final int keyboardHeight = (int) (windowHeight * 0.56875);
    private boolean shown = false;

    private ViewGroup keyboardLayout;
    private BaseCalculatorView calculatorView;

    private int posX, posY;
    private float lastTouchX, lastTouchY;
    private long touchDownTime;
    private boolean dragging;
    /**
     * The top inset, used as the top and bottom margin when clamping the drag position.
     */
    private int margin = ScreenUtils.getTopInset();
    private FloatWindowListener listener;

    private FloatWindowManager windowHelper;

    public BaseCalculatorView getCalculatorView() {
        return calculatorView;
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowHelper = new FloatWindowManager(0, 0, getContext());
    }

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.btn_history).setOnClickListener(this);
        findViewById(R.id.btn_hide).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        calculatorView = findViewById(R.id.basic_view);
        calculatorView.setViewStyle(2);
        keyboardLayout = findViewById(R.id.lly_keyboard);

        // The pivot sits at the top-right corner, so showing and hiding scale the panel in and out
        // from there.
        setPivotX(windowWidth);
        setPivotY(0);
        // Must come after keyboardLayout is looked up, because updateLayoutParams reads it.
        updateLayoutParams();

        // Settings are copied in here because the EventBus handlers below only see changes made
        // while the panel is attached.
        calculatorView.setVibration(Settings.isVibrationEnabled());
        calculatorView.setDisplayOptions(Settings.getDisplayOption(), Settings.getDisplayFormat());
        calculatorView.setMemoryButtonVisible(Settings.isMemoryButtonShown());
        calculatorView.updateDecimalMark();
    }

    private void updateLayoutParams() {
        View basicView = findViewById(R.id.basic_view);
        ViewGroup.LayoutParams layoutParams = basicView.getLayoutParams();
        if (layoutParams == null) {
            // The calculator view gets the full panel width and the panel height minus 30 dp. A
            // new params object is built only when the inflated view has none.
            layoutParams = new ViewGroup.LayoutParams(windowWidth, windowHeight - ScreenUtils.dpToPx(30));
        } else {
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight - ScreenUtils.dpToPx(30);
        }
        basicView.setLayoutParams(layoutParams);

        layoutParams = keyboardLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        keyboardLayout.setLayoutParams(layoutParams);

        BaseCalculatorView.setButtonTextSize(keyboardLayout, getResources().getDimension(R.dimen.text_size_float_button_digit));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the panel, opens the main screen and posts an event that carries whether
            // memory buttons are shown.
            case R.id.btn_history:
                hideAnimated();
                MainActivity.launch();
                EventBus.getDefault().post(new OpenHistoryEvent(Settings.isMemoryButtonShown()));
                break;
            case R.id.btn_close:
                // Removes before notifying, so the listener's later destroyViews finds shown
                // already false and does not remove twice.
                removeFromWindow();
                if (listener != null) {
                    listener.onClose(posY);
                }
                break;
            case R.id.btn_hide:
                hideAnimated();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                float deltaX = x - lastTouchX;
                float deltaY = y - lastTouchY;
                // Movement under touchSlop is ignored and lastTouch is not updated, so small moves
                // add up from the down point. Once either axis passes the slop, dragging stays set
                // and every later move is applied. The float deltas are truncated into the int
                // position.
                if (dragging || Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                    posX += deltaX;
                    posY += deltaY;
                    clampPosition();
                    windowHelper.updateView(this, posX, posY);
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the panel reachable. y stays between the top inset and a limit that leaves a third of
     * the panel height above the bottom margin. x keeps at least half the width on screen. With a
     * 1080 px wide screen and a 694 px panel, x is held between -347 and 733.
     */
    private void clampPosition() {
        if (posY < margin) {
            posY = margin;
        } else if (posY > screenHeight - margin - windowHeight / 3) {
            posY = screenHeight - margin - windowHeight / 3;
        }
        if (posX < - windowWidth / 2) {
            posX = - windowWidth / 2;
        } else if (posX > screenWidth - windowWidth / 2) {
            posX = screenWidth - windowWidth / 2;
        }
    }

    public void addToWindow(int posY) {
        if(!shown) {
            // The right edge starts 80 px in from the screen's right edge. x is reset on every
            // add, while y comes from the caller.
            posX = screenWidth - windowWidth - 80;
            this.posY = posY;
            // shown takes addView's result, which is also true when the view already had a parent
            // and nothing was added.
            shown = windowHelper.addView(this, posX, this.posY);
        }
    }

    public void showAnimated(int posY) {
        setVisibility(VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();

        // The animation is started before the add, so the panel grows in once it is in the window.
        addToWindow(posY);
    }

    public void removeFromWindow() {
        if (shown) {
            windowHelper.removeView(this);
            shown = false;
        }
    }

    /**
     * Whether the animation ends or is cancelled, the panel is hidden, taken out of the window,
     * and onHidden gets the current y so the bubble can reappear at the same height.
     */
    public void hideAnimated() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                removeFromWindow();
                if (listener != null) {
                    listener.onHidden(posY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setVisibility(GONE);
                removeFromWindow();
                if (listener != null) {
                    listener.onHidden(posY);
                }
            }
        });
        animatorSet.start();
    }

    public void setFloatWindowListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowVibrationChange(VibrationChangeEvent event) {
        calculatorView.setVibration(Settings.isVibrationEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowShowMemoryButton(MemoryButtonChangeEvent event) {
        calculatorView.setMemoryButtonVisible(Settings.isMemoryButtonShown());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowChangeDecimalMark(DecimalMarkChangeEvent event) {
        // Re-applies the new decimal mark to the clean text of both the input and result fields,
        // so the numbers on screen switch over at once.
        calculatorView.updateDecimalMark();
        calculatorView.getInputEditText().setText(FormatUtils.applyDecimalMark(calculatorView.getInputEditText().getCleanText()));
        calculatorView.getResultEditText().setText(FormatUtils.applyDecimalMark(calculatorView.getResultEditText().getCleanText()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means each add and remove of the panel
        // pairs one register with one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public interface FloatWindowListener {
        void onHidden(int posY);
        void onClose(int posY);
    }

}
