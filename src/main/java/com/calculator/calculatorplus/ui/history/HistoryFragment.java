/*
 * Shows the calculation history as a page that slides over the calculator display through the
 * activity's DragLayout. onCreate builds the adapter and starts ad loading, and onCreateView wires
 * up the list, swipe-to-delete, the toolbar and the clear action. onActivityCreated fills the
 * adapter with a copy of the HistoryManager entries and appends the activity's current input as
 * the last row when it is not empty. Drag callbacks move the display views through
 * DragPositionHelper, which gets its view references and starting translations from
 * applyLayoutState and its heights from onStart. Entry clicks are forwarded to MainActivity, and
 * the ad key set by the load callback is released in onDestroy.
 */
package com.calculator.calculatorplus.ui.history;

import android.animation.Animator;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calculator.calculatorplus.ads.AdManager;
import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.ui.main.DragLayout;
import com.calculator.calculatorplus.ui.main.DragPositionHelper;
import com.calculator.calculatorplus.ui.main.MainActivity;
import com.calculator.calculatorplus.umeng.UmengTracker;
import com.mobile.ads.sdk.ui.view.BannerAdView;
import com.ox.component.ContextHolder;
import com.superpro.ads.anim.CubicBezierInterpolator;
import com.superpro.ads.core.AdIntents;
import com.superpro.ads.core.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment
		implements HistoryAdapter.OnEntryClickListener,
		DragLayout.DragLayoutListener {
	// Views
	private HistoryAdapter adapter;
	private RecyclerView recyclerView;
	private DragLayout dragLayout;
	// HistoryFragment Expression data
	private boolean currentEmpty;
	private final DragPositionHelper dragHelper = new DragPositionHelper();
	/**
	 * Obtained through the singleton when the fragment is constructed, so the entries loaded by
	 * the first getInstance call are shared with its other users.
	 */
	private HistoryManager historyManager = HistoryManager.getInstance(ContextHolder.getContext());
	/**
	 * Replaced by a fresh list in onActivityCreated; until then the adapter sees this empty list.
	 */
	private ArrayList<ResultEntry> entries = new ArrayList<>();
	/**
	 * Stays null until an ad finishes loading. onAdClosed and releaseAdManager clear it, and
	 * showAdBanner does nothing while it is empty.
	 */
	private String adKey;
	private BannerAdView adBannerView;
	private AdManager adManager;
	private ViewGroup adContainer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new HistoryAdapter(entries);
		// Listen for entry clicks
		adapter.setClickListener(this);
		// Ad requests start before any view exists. The banner is attached later either by
		// onCreateView or by the load callback, whichever one finds both a key and a container.
		initAdManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history, container, false);
		// The drag layout belongs to the activity's layout, not this fragment's, so it is found
		// through the container's root view; this needs a non-null container.
		dragLayout = container.getRootView().findViewById(R.id.drag_layout);
		dragLayout.addDragListener(this);
		adContainer = view.findViewById(R.id.ad_content_layout);
		recyclerView = view.findViewById(R.id.history_recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		// Stacking from the end keeps the newest rows, including the current expression, at the
		// bottom next to the display.
		manager.setStackFromEnd(true);
		recyclerView.setLayoutManager(manager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Look for result views when the user starts dragging
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					hasResultViews();
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		SwipeCallback callback = new SwipeCallback(new OnItemSwipedListener() {
			@Override
			public void onItemSwiped(int position) {
				// Both lists drop the same index. This works because the adapter list is the
				// manager's entries in the same order with at most one extra row at the end, and
				// SwipeCallback never lets that last row be swiped.
				historyManager.removeEntry(position);
				adapter.removeEntry(position);
				adapter.notifyItemRemoved(position);
				// Rows below are rebound, so their position tags and date headers follow the shift.
				adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
			}
		});
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(recyclerView);

		Toolbar toolbar = view.findViewById(R.id.history_toolbar);
		toolbar.setTitle(R.string.title_history);
		toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.history_title));
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		View clearView = toolbar.findViewById(R.id.iv_clear);
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// An empty history shows no dialog.
				confirmClearHistory();
			}
		});

		// Covers an ad that finished loading before the view existed; otherwise onAdLoaded adds
		// the banner later.
		showAdBanner();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Populate recycler view with data
		MainActivity activity = (MainActivity) getActivity();
		ArrayList<ResultEntry> entries = new ArrayList<>();
		// Copies the manager's entries so that appending the current expression does not add it to
		// the stored history.
		entries.addAll(historyManager.getEntries());
		String currentExpression = activity.getInputText();
		if (!TextUtils.isEmpty(currentExpression)) {
			adapter.setCurrentEmpty(false);
			entries.add(new ResultEntry(currentExpression, activity.getResultText(),
					System.currentTimeMillis()));
			currentEmpty = false;
		} else {
			adapter.setCurrentEmpty(true);
			currentEmpty = true;
		}
		// Apply translations to the display views
		applyLayoutState(false, false, currentEmpty);
		// Set the data in the adapter
		if (entries.isEmpty()) {
			// A single empty entry makes the adapter render the empty-history placeholder as view
			// type 0.
			entries.add(new ResultEntry("", ""));
		}
		this.entries = entries;
		adapter.setEntries(this.entries);
		adapter.setResultHidden(false);
		adapter.setDividerEnabled(currentEmpty);
		// A full refresh is needed because the whole list object was replaced.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		MainActivity activity = (MainActivity)getActivity();
		// Runs after onActivityCreated has set currentEmpty, so the helper knows whether a
		// current-expression row takes up space.
		dragHelper.setup(activity.getInputHeight(),
				activity.getResultHeight(), currentEmpty);
		dragHelper.setLayoutHeight(dragLayout.getHeight());
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter,
	                                 int nextAnim) {
		// The drag layout builds the fragment's enter and exit animation, so the transition
		// matches the drag motion.
		return dragLayout.createAnimator(enter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Remove this fragment as the listener to DragLayout
		if (dragLayout != null) {
			dragLayout.removeDragListener(this);
		}
		// Release the ad manager
		releaseAdManager();
	}

	/**
	 * Applies translations to the main View elements in the Fragment.
	 */
	private void applyLayoutState(boolean hideResult,
	                              boolean hideSecond, boolean hideCurrentEntry) {
		// Fetches the activity's display views again before setting the starting translations.
		dragHelper.setDisplayView(getActivity().findViewById(R.id.lly_display));
		dragHelper.setInputView(getActivity().findViewById(R.id.et_input));
		dragHelper.setResultView(getActivity().findViewById(R.id.et_result));
		dragHelper.setTitleBar(getActivity().findViewById(R.id.title_bar));
		dragHelper.initTranslations(hideResult, hideSecond, hideCurrentEntry);
	}

	public boolean hasResultViews() {
		if (recyclerView != null) {
			// Find the result views
			TextView resultView;
			View childView;
			HistoryAdapter.HistoryViewHolder viewHolder;
			// Checks only the attached children and returns true at the first holder with a result
			// view, which means at least one type 1 row is on screen; placeholder holders have a
			// null result view.
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				childView = recyclerView.getChildAt(i);
				viewHolder = (HistoryAdapter.HistoryViewHolder) recyclerView.getChildViewHolder(childView);
				if (viewHolder == null) {
					continue;
				}
				resultView = viewHolder.getResultView();
				if (resultView != null) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * A touch while the page is open stops the list's fling.
	 */
	public void onTouchDown() {
		if (recyclerView != null) {
			recyclerView.stopScroll();
		}
	}

	@Override
	public void onStartDragging() {
		// Do nothing
	}

	@Override
	public void onDragFinished(boolean visibleAtBottom) {
		// Show the history list
		if (visibleAtBottom) {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDragging(float slideOffset, int expressionOffset, int displayOffset) {
		// Translations also apply while the fragment is being removed, so the closing drag still
		// moves the display views.
		if (isVisible() || isRemoving()) {
			dragHelper.updateTranslations(slideOffset, recyclerView,
					expressionOffset, displayOffset);
		}
	}

	@Override
	public boolean canCaptureView(View child, int deltaX, int deltaY) {
		// The drag layout takes over only when the list cannot scroll further down; until then
		// vertical touches scroll the list.
		return !recyclerView.canScrollVertically(1);
	}

	@Override
	public int getDisplayHeight() {
		return 0;
	}

	@Override
	public void onEntryClick(ResultEntry entry) {
		((MainActivity) getActivity()).onEntryClick(entry);
	}

	/*
       Banner ad management.
    */

	private void initAdManager() {
		// A load is requested only when the loader reports no ad ready for the current key.
		if (!AdLoader.getInstance().isLoaded(adKey)) {
			// Send ad requests before showing the fragment
			Context context = ContextHolder.getContext();
			if (adManager == null) {
				adManager = new AdManager("history", "YOUR_AD_UNIT_ID", 0);
			}
			final AdLoader.Builder builder = AdLoader.getInstance().newBuilder();
			// Registers every source type for the "history" placement. The builder's key is kept
			// so the request can be released if loading yields no ad key.
			builder.setPlacement("history").addBannerSource(context, 300, 50)
					.addNativeSource(context).addNativeBannerSource(context, 300, 80)
					.addLargeBannerSource(context, 300, 80).addInterstitialSource(context)
					.addVideoSource(context).addRewardedSource(context)
					.addOfferwallSource(context).addDefaultSource(context);
			adManager.setAdListener(new AdManager.AdListener() {

				@Override
				public void onAdLoaded(String which) {
					if (adManager != null) {
						adKey = adManager.getAdKey();
						// With no key, the request is released through the builder's key. With a
						// key, the banner is shown at once only if the view already exists;
						// otherwise onCreateView shows it.
						if (adKey == null) {
							AdLoader.getInstance().release(builder.getKey());
						} else if (adContainer != null) {
							showAdBanner();
						}
					}
				}

				@Override
				public void onAdClicked(String event) {

				}

				@Override
				public void onAdClosed(String which) {
					// Clearing the key turns later showAdBanner calls into no-ops until another
					// load.
					adKey = null;
				}

				@Override
				public void onAdShown(String which) {

				}
			});
			adManager.load(builder);
		}
	}

	/**
	 * Releases the ad manager.
	 */
	private void releaseAdManager() {
		// The key is released before the manager is destroyed, and adKey may already be null here.
		AdLoader.getInstance().release(adKey);
		adKey = null;
		if (adManager != null) {
			adManager.destroy();
			adManager = null;
		}
	}

	private void showAdBanner() {
		// Needs a non-empty key and a loaded ad object; adContainer must already exist, which
		// holds for both calls in this class.
		if (!TextUtils.isEmpty(adKey)) {
			Object adObject = AdLoader.getInstance().getAd(adKey);
			if (adObject != null) {
				Intent data = AdIntents.create(adKey, adObject);
				if (adBannerView == null) {
					// The banner view is created once and rebound with new data on later calls.
					adBannerView = BannerAdView.create(R.layout.ad_banner_view, null);
				}
				adBannerView.bindData(data);
				adContainer.addView(adBannerView.createView(true, true));

				CubicBezierInterpolator tween = new CubicBezierInterpolator(0, 1.06, .73, 1);
				// Slides the container in from one full width of itself to the right over 800 ms;
				// the curve's 1.06 control point gives a slight overshoot before it settles.
				TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				trans.setDuration(800);
				trans.setInterpolator(tween);
				adContainer.startAnimation(trans);
			}
		}
	}

	private void confirmClearHistory() {
		if (historyManager != null) {
			List<ResultEntry> entries = historyManager.getEntries();
			if (entries == null || entries.size() == 0) {
				return;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.history_dialog_clear);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				resetEntries();
				// Analytics event recorded after the reset.
				UmengTracker.onEvent("history_clean_button");
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}

	private void resetEntries() {
		// clearEntries swaps in a new empty list, so the copy held by the adapter is untouched
		// until it is replaced below.
		historyManager.clearEntries();

		// Rebuilds what onActivityCreated produces for an empty history: either the
		// current-expression row or the placeholder.
		ArrayList<ResultEntry> entries = new ArrayList<>(1);
		MainActivity activity = (MainActivity) getActivity();
		String currentExpression = activity.getInputText();
		if (!TextUtils.isEmpty(currentExpression)) {
			adapter.setCurrentEmpty(false);
			entries.add(new ResultEntry(currentExpression, activity.getResultText(), System.currentTimeMillis()));
			currentEmpty = false;
		} else {
			adapter.setCurrentEmpty(true);
			currentEmpty = true;
			entries.add(new ResultEntry("", ""));
		}
		adapter.setEntries(entries);
		adapter.notifyDataSetChanged();
	}
}
