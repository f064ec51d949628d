/*
 * Feeds a RecyclerView with calculation history rows, one row per ResultEntry in a list held by
 * reference. View type 0 is a placeholder used when the list holds a single entry with an empty
 * expression. View type 1 inflates a row with date, formula, result and divider views. Binding
 * decides for each row whether it is the trailing current-expression row, the first entry of a new
 * calendar day (which gets a date header) or a continuation of the same day. Clicks on the formula
 * or result view go through onClick, which reads the position stored in the view's tag and passes
 * the entry to the registered listener.
 */
package com.calculator.calculatorplus.ui.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.util.format.FormatUtils;
import com.ox.component.ContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter
		implements View.OnClickListener {

	/**
	 * Scratch calendar reused by needsDateHeader for both compared timestamps, so binding does not
	 * allocate one per row.
	 */
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * Held by reference, not copied, so removeEntry also changes the list the caller passed in.
	 */
	private List<ResultEntry> entries;
	private boolean dividerEnabled;
	private boolean resultHidden;
	private boolean hideResultFallback;
	/**
	 * When false, the last position is treated as the live current-expression row rather than as a
	 * history entry.
	 */
	private boolean currentEmpty;
	private HistoryAdapter.OnEntryClickListener clickListener;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because inflateViewHolder only creates HistoryViewHolder instances.
		bindEntry((HistoryViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                      int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
		resetViewHolder((HistoryViewHolder) viewHolder);
	}


	public interface OnEntryClickListener {
		void onEntryClick(ResultEntry entry);
	}

	public static class HistoryViewHolder extends RecyclerView.ViewHolder {
		private TextView dateView;
		private TextView formulaView;
		private TextView resultView;

		private View dividerView;

		/**
		 * Only type 1 rows look up their views; for a type 0 placeholder all four fields stay
		 * null, so callers check the view type or entry before touching them.
		 */
		public HistoryViewHolder(View itemView, int viewType) {
			super(itemView);
			// Reference the views
			if (viewType != 0) {
				dateView = itemView.findViewById(R.id.history_date);
				formulaView = itemView.findViewById(R.id.history_formula);
				resultView = itemView.findViewById(R.id.history_result);
				dividerView = itemView.findViewById(R.id.history_divider);
			}
		}

		public TextView getFormulaView() {
			return formulaView;
		}

		public TextView getResultView() {
			return resultView;
		}

		public TextView getDateView() {
			return dateView;
		}

		public View getDividerView() {
			return dividerView;
		}
	}

	public HistoryAdapter(ArrayList<ResultEntry> entries) {
		this.entries = entries;
		// Item ids are plain positions, which shift when a row is removed, so they cannot serve as
		// stable ids.
		setHasStableIds(false);
	}

	/**
	 * Must be set before the next bind, because bindEntry uses it to decide whether the last row
	 * gets the current-expression title.
	 */
	public void setCurrentEmpty(boolean isCurrentEmpty) {
		currentEmpty = isCurrentEmpty;
	}

	public HistoryAdapter.HistoryViewHolder
	inflateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// viewType comes from getItemViewType; 1 gets the full row layout and anything else gets
		// the empty-history layout.
		if (viewType == 1) {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.history_item, parent, false);
		} else {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.empty_history_view, parent, false);
		}
		return new HistoryViewHolder(view, viewType);
	}

	public void bindEntry(HistoryAdapter.HistoryViewHolder holder, int position) {
		ResultEntry entry = getEntry(position);
		// Mirrors getItemViewType: a lone entry with an empty expression is the placeholder, whose
		// holder has null views, so nothing is bound.
		if (getItemCount() == 1 && TextUtils.isEmpty(entry.getExpression())) {
			return;
		}
		// Bind positions
		holder.getFormulaView().setTag(position);
		holder.getFormulaView().setOnClickListener(this);
		holder.getResultView().setTag(position);
		holder.getResultView().setOnClickListener(this);
		// Show entries
		holder.getFormulaView().setText(FormatUtils.formatExpression(entry.getExpression()));
		holder.getResultView().setText(FormatUtils.formatResult(entry.getResult()));
		// Determine if this entry is the first in a new section
		if ((position == getItemCount() - 1 && !currentEmpty)) {
			holder.getDateView().setText(R.string.title_current_expression);
			holder.getResultView().setVisibility(
					hideResultFallback ? View.GONE : View.VISIBLE);
			holder.getDividerView().setVisibility(View.VISIBLE);
			return;
		}
		// Example: two entries from the same day at positions 0 and 1: position 0 shows its date
		// with the divider gone, and position 1 hides its date and keeps the divider's space with
		// INVISIBLE.
		if (needsDateHeader(position, entry)) {
			holder.getDateView().setText(formatTime(entry.getTime()));
			holder.getDividerView().setVisibility(
					position != 0 ?
							View.VISIBLE : View.GONE);
		} else {
			// GONE stays on the view after binding; resetViewHolder sets it back to VISIBLE so a
			// recycled holder can later show a header.
			holder.getDateView().setVisibility(View.GONE);
			holder.getDividerView().setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Reset a ViewHolder's views so they can be more efficiently reused.
	 */
	public void resetViewHolder(HistoryAdapter.HistoryViewHolder viewHolder) {
		// Placeholder holders have no child views to reset.
		if (viewHolder.getItemViewType() == 0) {
			return;
		}
		viewHolder.getDateView().setVisibility(View.VISIBLE);
		viewHolder.getDividerView().setVisibility(View.VISIBLE);
		viewHolder.getDateView().setText(null);
		viewHolder.getFormulaView().setText(null);
		viewHolder.getResultView().setText(null);
		super.onViewRecycled(viewHolder);
	}

	/**
	 * Remove an entry from the backing data set for the adapter.
	 *
	 * @param position the position of the item to remove
	 */
	public void removeEntry(int position) {
		// Positions at or past the end are ignored. The RecyclerView is not notified here, so
		// callers must do it.
		if (entries != null && entries.size() > position) {
			entries.remove(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// When there are no history entries, show the empty history view
		ResultEntry entry = getEntry(position);
		// Returns 0 only when the list has exactly one entry and its expression is empty. Any
		// other list, including one with a single real entry, uses type 1.
		if (getItemCount() == 1 && TextUtils.isEmpty(entry.getExpression())) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	public void setEntries(ArrayList<ResultEntry> entries) {
		this.entries = entries;
	}

	public void setResultHidden(boolean hidden) {
		resultHidden = hidden;
	}

	public void setDividerEnabled(boolean hasDynamicEntry) {
		dividerEnabled = hasDynamicEntry;
	}

	/**
	 * Determine if a particular {@link ResultEntry} requires a date header. A date header will be
	 * shown if the entry's position is 0 or the date is different from the previous entry date.
	 */
	private boolean needsDateHeader(int position, ResultEntry entry) {
		// The top row always starts a section.
		if (position == 0) {
			return true;
		}
		ResultEntry lastEntry = getEntry(position - 1);
		// Compares calendar days in the default time zone. Both YEAR and DAY_OF_YEAR must match,
		// so two timestamps on day 100 of different years still get a header.
		calendar.setTimeInMillis(entry.getTime());
		int year1 = calendar.get(Calendar.YEAR);
		int day1 = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(lastEntry.getTime());
		int year2 = calendar.get(Calendar.YEAR);
		int day2 = calendar.get(Calendar.DAY_OF_YEAR);
		return (year1 != year2) || (day1 != day2);
	}

	private ResultEntry getEntry(int position) {
		// A position past the end gives null instead of an exception.
		return (position < entries.size()) ? entries.get(position) : null;
	}

	/**
	 * Set a {@link HistoryAdapter.OnEntryClickListener}.
	 */
	public void setClickListener(HistoryAdapter.OnEntryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// v is a formula or result TextView tagged with its position
		ResultEntry entry = getEntry((int) v.getTag());
		if (clickListener != null) {
			clickListener.onEntryClick(entry);
		}
	}

	/**
	 * Formats a date so it can be shown in the history fragment.
	 */
	public CharSequence formatTime(long time) {
		// Uses the process-wide context from ContextHolder instead of a view's context. The output
		// shows the date with its year and no time of day.
		Context context = ContextHolder.getContext();
		return DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_YEAR);
	}
}
