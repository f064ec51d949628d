/*
 * Lets the user swipe history rows sideways to delete them. Every row except the last can move
 * left or right, and no row can be reordered. A finished swipe reports the adapter position to the
 * listener, and the row fades as it moves further during the swipe.
 */
package com.calculator.calculatorplus.ui.history;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {
	private OnItemSwipedListener listener;

	public SwipeCallback(OnItemSwipedListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The last entry can't be swiped, the others swipe left or right
		return makeMovementFlags(0,
				viewHolder.getAdapterPosition()
						== recyclerView.getAdapter().getItemCount() - 1 ?
						0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Reordering is never accepted.
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
		if (listener != null) {
			listener.onItemSwiped(viewHolder.getAdapterPosition());
		}
	}

	@Override
	public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
	                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
		// Alpha falls linearly with horizontal distance: a 400 px wide row dragged 100 px gives
		// 0.75, and at the full width it reaches 0.
		float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			viewHolder.itemView.setAlpha(alpha);
		}
		// At or beyond the full width the row is set back to full opacity so the view is not left
		// transparent.
		if (alpha <= 0) {
			viewHolder.itemView.setAlpha(1.0f);
		}
		super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}
}
