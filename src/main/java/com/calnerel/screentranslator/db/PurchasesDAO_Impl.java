/*
 * Implements PurchasesDAO over the purchases table of a Room database. Writes go through a
 * prepared INSERT OR REPLACE keyed by sku or a shared DELETE, each inside its own transaction.
 * Reads build an IN clause with one placeholder per requested SKU and keep only rows whose
 * isActive equals 1. getPurchases returns LiveData that reruns its query whenever the purchases
 * table is invalidated, while hasAnyActivePurchaseFromList queries once on the calling thread.
 * DateTimeConverter turns both time columns to and from epoch milliseconds.
 */
package com.calnerel.screentranslator.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchasesDAO_Impl implements PurchasesDAO {
    private final RoomDatabase __db;

    // Reused by every addOrUpdate call: it keeps one compiled statement and binds new values for
    // each row.
    private final EntityInsertionAdapter<PurchasesEntity> __insertionAdapterOfPurchasesEntity;

    private final DateTimeConverter __dateTimeConverter = new DateTimeConverter();

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public PurchasesDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPurchasesEntity = new EntityInsertionAdapter<PurchasesEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes this an upsert. A row whose sku primary key already exists is
                // replaced, so calling addOrUpdate twice for one SKU leaves one row holding the
                // second values.
                return "INSERT OR REPLACE INTO `purchases` (`sku`,`isActive`,`expiredTime`,`time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchasesEntity value) {
                // Parameter indexes follow the column order in the INSERT: 1 is sku, 2 is
                // isActive, 3 is expiredTime and 4 is time.
                if (value.getSku() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSku());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 or 0. The reads compare
                // against it with isActive == 1.
                _tmp = value.isActive() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final Long _tmp_1 = __dateTimeConverter.dateTimeToLong(value.getExpiredTime());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
                final Long _tmp_2 = __dateTimeConverter.dateTimeToLong(value.getTime());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from purchases";
                return _query;
            }
        };
    }

    @Override
    public void addOrUpdate(PurchasesEntity purchases) {
        // Throws when called inside a suspending Room transaction, which a blocking DAO call must
        // not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // The finally block always ends the transaction. If insert throws before
        // setTransactionSuccessful is reached, the insert is rolled back.
        try {
            __insertionAdapterOfPurchasesEntity.insert(purchases);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so
        // later clearAll calls can reuse it.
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
    public LiveData<List<PurchasesEntity>> getPurchases(List<String> skuList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM purchases WHERE sku IN (");
        // For three SKUs this builds IN(?,?,?) with three bound arguments. An empty list gives IN
        // (), which SQLite accepts and which matches no row.
        final int _inputSize = skuList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND ");
        _stringBuilder.append(" isActive == 1 ");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are bound from index 1 in list order, so the n-th SKU fills the n-th
        // placeholder. A null entry binds SQL NULL, which IN never matches.
        for (String _item : skuList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Observes the purchases table; false means the query is not wrapped in a transaction. The
        // Callable runs again on each invalidation and reuses the same bound statement.
        return __db.getInvalidationTracker().createLiveData(new String[]{"purchases"}, false, new Callable<List<PurchasesEntity>>() {
            @Override
            public List<PurchasesEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so the mapping holds whatever order SELECT *
                    // returns them in.
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final List<PurchasesEntity> _result = new ArrayList<PurchasesEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurchasesEntity _item;
                        final String _tmpSku;
                        _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        final boolean _tmpIsActive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                        // Any nonzero stored value counts as active.
                        _tmpIsActive = _tmp != 0;
                        final Long _tmp_1;
                        // NULL time columns become null DateTimes through the converter, instead
                        // of being read with getLong.
                        if (_cursor.isNull(_cursorIndexOfExpiredTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfExpiredTime);
                        }
                        final DateTime _tmpExpiredTime;
                        _tmpExpiredTime = __dateTimeConverter.longToDateTime(_tmp_1);
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfTime);
                        }
                        final DateTime _tmpTime;
                        _tmpTime = __dateTimeConverter.longToDateTime(_tmp_2);
                        _item = new PurchasesEntity(_tmpSku,_tmpIsActive,_tmpExpiredTime,_tmpTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when the Callable is finalized, because every rerun
                // of the LiveData needs the bound statement.
                _statement.release();
            }
        });
    }

    @Override
    public String hasAnyActivePurchaseFromList(List<String> skuList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // LIMIT 1 stops at the first active match. The result is one matching SKU, or null when no
        // SKU in the list is active.
        _stringBuilder.append("SELECT sku FROM purchases WHERE isActive == 1 AND sku IN (");
        final int _inputSize = skuList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : skuList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs synchronously on the calling thread, unlike getPurchases.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after use, because this statement serves only this call.
            _statement.release();
        }
    }
}
