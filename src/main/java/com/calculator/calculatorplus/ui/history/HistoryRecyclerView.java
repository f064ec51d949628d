/*
 * A RecyclerView that paints a solid rectangle in the keyboard background color behind its rows.
 * Callers fade that rectangle out through setFadeProgress, and each change redraws the view.
 */
package com.calculator.calculatorplus.ui.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calculator.calculatorplus.R;

public class HistoryRecyclerView extends RecyclerView {

	private Paint paint;
	private int backgroundColor;
	private int alpha;
	private int marginLeft;
	private int displayOffset;
	private int inputOffset;

	public HistoryRecyclerView(Context context) {
		super(context);
		initPaint();
	}

	public HistoryRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public HistoryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		backgroundColor = getResources().getColor(R.color.bg_keyboard);
		paint = new Paint();
		paint.setColor(backgroundColor);
		marginLeft = getResources().getDimensionPixelOffset(R.dimen.display_margin_left);
	}

	public void setOffsets(int displayOffset, int inputOffset) {
		this.displayOffset = displayOffset;
		this.inputOffset = inputOffset;
	}

	/**
	 * Sets the progress of the history view animation.
	 *
	 * @param progress Progress of the animation; the background fades out as it grows.
	 */
	public void setFadeProgress(float progress) {
		// Example: progress 0 gives alpha 255 (opaque), 0.5 gives 127 and 1 gives 0; values
		// outside 0 to 1 are not clamped here.
		alpha = (int) (255 * (1 - progress));
		paint.setAlpha(alpha);
		// Invalidating triggers dispatchDraw again with the new alpha.
		super.invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Fade-out the background
		canvas.save();
		// Drawn before super.dispatchDraw so the rows paint on top of the background.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		canvas.restore();
		// Draw the child

		super.dispatchDraw(canvas);
	}
}
