/*
 * Wraps a cursor and presents its rows in sorted order without copying their data. The constructor
 * reads every row's key once and builds a table from sorted position to the wrapped cursor's
 * position. Every move goes through moveToPosition, which translates the position before moving
 * the wrapped cursor, so column reads hit the right row. getPosition and the first/last checks
 * answer in sorted positions.
 */
package com.obtatec.filemanager;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.obtatec.filemanager.apk.util.PinYinUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows the rows of a cursor ordered by one text column, case-insensitively. With byPinYin the
 * names are compared by their pinyin, so Chinese names sort among the Latin ones.
 */
public class SortCursor extends CursorWrapper {
    /**
     * mOrder[i] is the wrapped position of the i-th row in sorted order. mPos is the sorted
     * position: -1 before the first row and the row count after the last.
     */
    private final int[] mOrder;
    private int mPos = -1;

    public SortCursor(Cursor cursor, String column) {
        this(cursor, column, false);
    }

    public SortCursor(Cursor cursor, String column, boolean byPinYin) {
        super(cursor);
        final int index = cursor.getColumnIndex(column);
        final List<Object[]> rows = new ArrayList<>();
        for (boolean ok = cursor.moveToFirst(); ok; ok = cursor.moveToNext()) {
            // A missing column or a null value sorts as the empty string, so such rows come first.
            String key = index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
            if (byPinYin) {
                String[] py = PinYinUtils.converte(key);
                // The pinyin form is used only when converte gives a two-element array with a
                // non-null first element; otherwise the original text stays.
                if (py != null && py.length == 2 && py[0] != null) key = py[0];
            }
            rows.add(new Object[]{key, cursor.getPosition()});
        }
        final Collator collator = Collator.getInstance(Locale.getDefault());
        // Collections.sort is stable, so equal keys keep their original order. For example, b, A,
        // c at positions 0, 1, 2 sort as a, b, c, giving mOrder [1, 0, 2].
        Collections.sort(rows, (a, b) -> collator.compare(((String) a[0]).toLowerCase(Locale.getDefault()),
                ((String) b[0]).toLowerCase(Locale.getDefault())));
        mOrder = new int[rows.size()];
        for (int i = 0; i < mOrder.length; i++) {
            mOrder[i] = (Integer) rows.get(i)[1];
        }
        // Leaves the wrapped cursor before its first row, matching mPos -1.
        cursor.moveToPosition(-1);
    }

    @Override
    public boolean moveToPosition(int position) {
        if (position < 0 || position >= mOrder.length) {
            // An out-of-range position parks both cursors just before the first row or just after
            // the last, and returns false.
            mPos = position < 0 ? -1 : mOrder.length;
            getWrappedCursor().moveToPosition(mPos);
            return false;
        }
        mPos = position;
        return getWrappedCursor().moveToPosition(mOrder[position]);
    }

    @Override
    public int getPosition() {
        return mPos;
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(mPos + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(mOrder.length - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(mPos + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(mPos - 1);
    }

    @Override
    public boolean isFirst() {
        return mOrder.length > 0 && mPos == 0;
    }

    @Override
    public boolean isLast() {
        return mOrder.length > 0 && mPos == mOrder.length - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty cursor is both before first and after last.
        return mOrder.length == 0 || mPos == -1;
    }

    @Override
    public boolean isAfterLast() {
        return mOrder.length == 0 || mPos == mOrder.length;
    }
}
