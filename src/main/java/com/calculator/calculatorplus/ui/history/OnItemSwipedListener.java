package com.calculator.calculatorplus.ui.history;

/**
 * Receives the adapter position of a row after it has been swiped.
 */
public interface OnItemSwipedListener {
	/**
	 * Called when a RecyclerView item is swiped.
	 *
	 * @param position Position of the item that was swiped in the RecyclerView adapter.
	 */
	void onItemSwiped(int position);
}
