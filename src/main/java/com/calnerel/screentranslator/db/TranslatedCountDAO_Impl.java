/*
 * Implements TranslatedCountDAO with SQL over translated_count, where each row holds a count
 * stored under a date in epoch milliseconds. addOrUpdate upserts by the date key and clearAll
 * deletes every row, each in its own transaction. getCountForToday looks up the row whose stored
 * date equals the given DateTime's milliseconds exactly.
 */
package com.calnerel.screentranslator.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.joda.time.DateTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslatedCountDAO_Impl implements TranslatedCountDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TranslatedCount> __insertionAdapterOfTranslatedCount;

    private final DateTimeConverter __dateTimeConverter = new DateTimeConverter();

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public TranslatedCountDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTranslatedCount = new EntityInsertionAdapter<TranslatedCount>(__db) {
            @Override
            public String createQuery() {
                // Because date is the primary key, writing a count for a date that already has a
                // row replaces that row. For example, storing 5 and then 6 for the same date
                // leaves one row holding 6.
                return "INSERT OR REPLACE INTO `translated_count` (`translatedCount`,`date`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TranslatedCount value) {
                // The count binds to parameter 1 and the date, in milliseconds, to parameter 2,
                // matching the column order in the INSERT.
                stmt.bindLong(1, value.getTranslatedCount());
                final Long _tmp = __dateTimeConverter.dateTimeToLong(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from translated_count";
                return _query;
            }
        };
    }

    @Override
    public void addOrUpdate(TranslatedCount purchases) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTranslatedCount.insert(purchases);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public TranslatedCount getCountForToday(DateTime date) {
        // Matching uses the exact millisecond value, so two DateTimes on the same day but at
        // different times find different rows. A lookup succeeds only when given the same instant
        // that was stored.
        final String _sql = "SELECT * FROM translated_count WHERE date = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Long _tmp = __dateTimeConverter.dateTimeToLong(date);
        // A null date binds NULL, and date = NULL matches nothing in SQL, so the result is then
        // null.
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTranslatedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCount");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final TranslatedCount _result;
            // Only the first row is read; with date as the primary key there is at most one. When
            // no row matches, the method returns null rather than an empty object.
            if (_cursor.moveToFirst()) {
                final long _tmpTranslatedCount;
                _tmpTranslatedCount = _cursor.getLong(_cursorIndexOfTranslatedCount);
                final DateTime _tmpDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = __dateTimeConverter.longToDateTime(_tmp_1);
                _result = new TranslatedCount(_tmpTranslatedCount,_tmpDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object is released in finally, after the cursor is closed, whether the
            // read succeeded or threw.
            _statement.release();
        }
    }
}
