/*
 * Saves and loads the calculation history in one SQLite table of expression, result, time and
 * type. saveAll wipes the table and inserts the list in order, so the autoincrement _id records
 * each entry's position. loadEntries orders by _id and so returns the same order. Both methods
 * close the helper when done, so each call reopens the database.
 */
package com.calculator.calculatorplus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the history list in one table; rows keep the list's order (oldest first).
 */
public class ResultDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "results";

    public ResultDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " expression TEXT, result TEXT, time INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so stored history is lost when the version number changes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void open() {
        getWritableDatabase();
    }

    /** Replaces every stored row with the given list, in one transaction. */
    public void saveAll(List<ResultEntry> entries) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete runs inside the transaction, so a failed insert rolls back and the old
            // rows stay.
            db.delete(TABLE, null, null);
            for (ResultEntry e : entries) {
                // Bound arguments keep characters in the expression text, such as quotes, out of
                // the SQL itself.
                db.execSQL("INSERT INTO " + TABLE + " (expression, result, time, type) VALUES (?, ?, ?, ?)",
                        new Object[]{e.getExpression(), e.getResult(), e.getTime(), e.getType()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    public ArrayList<ResultEntry> loadEntries() {
        ArrayList<ResultEntry> entries = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT expression, result, time, type FROM " + TABLE + " ORDER BY _id", null);
        while (c.moveToNext()) {
            entries.add(new ResultEntry(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3)));
        }
        c.close();
        close();
        return entries;
    }
}
