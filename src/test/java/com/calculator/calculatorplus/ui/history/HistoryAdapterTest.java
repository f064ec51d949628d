/*
 * Checks how the history adapter lays out its rows, driving it without a RecyclerView: a helper
 * inflates a view holder for a position's view type and binds that entry, and the test then reads
 * the holder's views. A date header appears only on a row whose day differs from the row before
 * it. The divider is hidden on the first row and shown on later headers. The last entry is
 * labelled as the current expression. A list with only an empty current expression switches to the
 * empty-view type.
 */
package com.calculator.calculatorplus.ui.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calculator.calculatorplus.db.ResultEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {
    /**
     * Does by hand what a RecyclerView does: asks for the view type at position, inflates a holder
     * for it under a throwaway FrameLayout parent, then binds that position's entry, so each call
     * returns a freshly bound holder.
     */
    private static HistoryAdapter.HistoryViewHolder bind(HistoryAdapter adapter, int position) {
        HistoryAdapter.HistoryViewHolder holder = adapter.inflateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindEntry(holder, position);
        return holder;
    }

    @Test
    public void headersStartEachDayTheCurrentRowIsLabelledAndEmptyShowsTheEmptyView() {
        // Two days are 2 × 86,400,000 ms, so before always falls on a different calendar day from
        // now, and row 1 must start a new header.
        long now = System.currentTimeMillis(), before = now - 2 * 86_400_000L;
        HistoryAdapter adapter = new HistoryAdapter(new ArrayList<>(Arrays.asList(
                new ResultEntry("1+1", "2", before), new ResultEntry("2+2", "4", now),
                new ResultEntry("3+3", "6", now), new ResultEntry("4+", "", now))));
        // With the current expression marked non-empty, the trailing "4+" entry, which has an
        // empty result, becomes the row labelled "Current expression" at position 3.
        adapter.setCurrentEmpty(false);
        HistoryAdapter.HistoryViewHolder first = bind(adapter, 0);
        assertEquals(adapter.formatTime(before), first.getDateView().getText());
        assertEquals(View.GONE, first.getDividerView().getVisibility());
        HistoryAdapter.HistoryViewHolder newDay = bind(adapter, 1);
        assertEquals(adapter.formatTime(now), newDay.getDateView().getText());
        assertEquals(View.VISIBLE, newDay.getDividerView().getVisibility());
        // Row 2 shares row 1's day, so its date view is hidden rather than repeating the header.
        assertEquals(View.GONE, bind(adapter, 2).getDateView().getVisibility());
        assertEquals("Current expression", bind(adapter, 3).getDateView().getText().toString());

        adapter.setEntries(new ArrayList<>(Arrays.asList(new ResultEntry("", ""))));
        adapter.setCurrentEmpty(true);
        // A single blank entry with the current expression empty gives view type 0, the "No
        // history yet" view.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals("No history yet", ((TextView) bind(adapter, 0).itemView).getText().toString());
        adapter.setEntries(new ArrayList<>(Arrays.asList(new ResultEntry("", ""), new ResultEntry("5", "5"))));
        // Once a real entry sits before the blank one, row 0 is an ordinary entry of type 1, even
        // though the current expression is still marked empty.
        assertEquals(1, adapter.getItemViewType(0));
    }
}
