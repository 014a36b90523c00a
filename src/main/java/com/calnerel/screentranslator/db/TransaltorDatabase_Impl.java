/*
 * Implements TransaltorDatabase for Room. It supplies the open helper that creates, validates and
 * migrates the schema, the invalidation tracker over the two tables, a full wipe, and lazily built
 * DAO singletons. Room calls createOpenHelper when the database is first opened. The delegate then
 * creates the tables in a new file, or checks existing tables against the expected columns and
 * index and fails the open on a mismatch. Both DAOs are handed this object, so their transactions
 * and LiveData invalidation run through it.
 */
package com.calnerel.screentranslator.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransaltorDatabase_Impl extends TransaltorDatabase {
  // volatile lets the unsynchronized first check in getPurchasesDAO see a DAO fully built by
  // another thread.
  private volatile PurchasesDAO _purchasesDAO;

  private volatile TranslatedCountDAO _translatedCountDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The two strings passed after the delegate are the identity hash
    // written into room_master_table and a legacy hash, which Room checks on open to detect a
    // changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The sku primary key is what lets the DAO's INSERT OR REPLACE overwrite an existing
        // purchase. All four columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`sku` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        // The index on isActive backs the DAO queries that filter on isActive == 1.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_isActive` ON `purchases` (`isActive`)");
        // date is the primary key, so there is at most one count row for each stored date value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translated_count` (`translatedCount` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity that later opens compare against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b80e6357f91ae9b8716afa9248a332a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `purchases`");
        _db.execSQL("DROP TABLE IF EXISTS `translated_count`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored and the tracker initialised before any user callback runs,
        // so callbacks can already query and be tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration. This schema defines no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPurchases = new HashMap<String, TableInfo.Column>(4);
        // Each expected column must match what SQLite reports: name, type, NOT NULL, and position
        // in the primary key (1 for sku, 0 for the others), with no default value.
        _columnsPurchases.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsPurchases.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsPurchases.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, 1));
        _columnsPurchases.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchases = new HashSet<TableInfo.Index>(1);
        _indicesPurchases.add(new TableInfo.Index("index_purchases_isActive", false, Arrays.asList("isActive")));
        final TableInfo _infoPurchases = new TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
        final TableInfo _existingPurchases = TableInfo.read(_db, "purchases");
        // The open fails at the first table that differs, with a message showing the expected and
        // found layouts. translated_count is checked only when purchases matches.
        if (! _infoPurchases.equals(_existingPurchases)) {
          return new RoomOpenHelper.ValidationResult(false, "purchases(com.calnerel.screentranslator.db.PurchasesEntity).\n"
                  + " Expected:\n" + _infoPurchases + "\n"
                  + " Found:\n" + _existingPurchases);
        }
        final HashMap<String, TableInfo.Column> _columnsTranslatedCount = new HashMap<String, TableInfo.Column>(2);
        _columnsTranslatedCount.put("translatedCount", new TableInfo.Column("translatedCount", "INTEGER", true, 0, null, 1));
        _columnsTranslatedCount.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslatedCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslatedCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslatedCount = new TableInfo("translated_count", _columnsTranslatedCount, _foreignKeysTranslatedCount, _indicesTranslatedCount);
        final TableInfo _existingTranslatedCount = TableInfo.read(_db, "translated_count");
        if (! _infoTranslatedCount.equals(_existingTranslatedCount)) {
          return new RoomOpenHelper.ValidationResult(false, "translated_count(com.calnerel.screentranslator.db.TranslatedCount).\n"
                  + " Expected:\n" + _infoTranslatedCount + "\n"
                  + " Found:\n" + _existingTranslatedCount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9b80e6357f91ae9b8716afa9248a332a", "1df8bb8a7001e92c110c457fb94c0df9");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The open helper comes from the configured factory, with the database name and the callback
    // above, so create, upgrade and validation steps all run through the delegate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are listed by name, so a write to either one invalidates LiveData queries such
    // as getPurchases. There are no shadow tables or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases","translated_count");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      _db.execSQL("DELETE FROM `purchases`");
      _db.execSQL("DELETE FROM `translated_count`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file,
      // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchasesDAO getPurchasesDAO() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock keeps two threads from building two DAOs.
    if (_purchasesDAO != null) {
      return _purchasesDAO;
    } else {
      synchronized(this) {
        if(_purchasesDAO == null) {
          _purchasesDAO = new PurchasesDAO_Impl(this);
        }
        return _purchasesDAO;
      }
    }
  }

  @Override
  public TranslatedCountDAO getTranslatedCountDAO() {
    // The count DAO uses the same lazy single-instance pattern.
    if (_translatedCountDAO != null) {
      return _translatedCountDAO;
    } else {
      synchronized(this) {
        if(_translatedCountDAO == null) {
          _translatedCountDAO = new TranslatedCountDAO_Impl(this);
        }
        return _translatedCountDAO;
      }
    }
  }
}
