package com.calculator.calculatorplus.ui.history;

import android.content.Context;

import com.calculator.calculatorplus.db.ResultDatabase;
import com.calculator.calculatorplus.db.ResultEntry;

import java.util.ArrayList;

/**
 * Singleton class used to handle the history result storage and database retrieval.
 */
public class HistoryManager {

	/**
	 * The live list. getEntries returns this same object, not a copy.
	 */
	private ArrayList<ResultEntry> entries;

	/**
	 * Makes sure that only one instance of a HistoryManager can exist. To get the manager object,
	 * call {@link HistoryManager#getInstance(Context)}.
	 */
	private HistoryManager() { }

	private static HistoryManager instance = null;
	private static ResultDatabase database;

	/**
	 * Provides synchronized access to the single {@link HistoryManager} object.
	 */
	public static HistoryManager getInstance(Context context) {
		// Only the first caller's context opens the database, and later contexts are ignored.
		synchronized (HistoryManager.class) {
			if (instance == null) {
				instance = new HistoryManager();
				database = new ResultDatabase(context);
				instance.entries = database.loadEntries();
			}
		}
		return instance;
	}

	public ArrayList<ResultEntry> getEntries() {
		return entries;
	}

	public void removeEntry(int index) {
		instance.entries.remove(index);
	}

	public void clearEntries() {
		// This replaces the list rather than emptying it, so lists returned earlier by getEntries
		// keep their old contents.
		instance.entries = new ArrayList<>();
	}

	public void addEntry(ResultEntry entry) {
		instance.entries.add(entry);
	}
}
