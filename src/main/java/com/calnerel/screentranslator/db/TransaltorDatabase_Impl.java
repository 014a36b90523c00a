package com.calnerel.screentranslator.db;

import androidx.room.f_2;
import androidx.room.k_2;
import androidx.room.s.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransaltorDatabase_Impl extends TransaltorDatabase {
  private volatile PurchasesDAO _purchasesDAO;

  private volatile TranslatedCountDAO _translatedCountDAO;

  @Override
  protected b.p.a.c_2 createOpenHelper(androidx.room.a configuration) {
    // 2 is the schema version. Changing the tables requires a new version and a new identity hash.
    final k_2 _openCallback = new k_2(configuration, new k_2.a(2) {
      @Override
      public void createAllTables(b.p.a.b_2 _db) {
        // Every column is NOT NULL and sku is the primary key, which is why REPLACE inserts key on
        // sku.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`sku` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_isActive` ON `purchases` (`isActive`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translated_count` (`translatedCount` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash on open to detect a schema that has changed without a new
        // version.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b80e6357f91ae9b8716afa9248a332a')");
      }

      @Override
      public void dropAllTables(b.p.a.b_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `purchases`");
        _db.execSQL("DROP TABLE IF EXISTS `translated_count`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(b.p.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(b.p.a.b_2 _db) {
        mDatabase = _db;
        // The invalidation tracker must be set up on every open, or LiveData queries never get
        // change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(b.p.a.b_2 _db) {
        // Turns off foreign key checks during migration.
        androidx.room.s.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(b.p.a.b_2 _db) {
      }

      // After a migration, the actual tables must match these definitions exactly, or opening
      // fails with the Expected and Found text.
      @Override
      protected k_2.b_2 onValidateSchema(b.p.a.b_2 _db) {
        final HashMap<String, g_2.a> _columnsPurchases = new HashMap<String, g_2.a>(4);
        // The 1 before null marks sku as primary key position 1; 0 means the column is not part of
        // the key.
        _columnsPurchases.put("sku", new g_2.a("sku", "TEXT", true, 1, null, 1));
        _columnsPurchases.put("isActive", new g_2.a("isActive", "INTEGER", true, 0, null, 1));
        _columnsPurchases.put("expiredTime", new g_2.a("expiredTime", "INTEGER", true, 0, null, 1));
        _columnsPurchases.put("time", new g_2.a("time", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysPurchases = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesPurchases = new HashSet<g_2.d_2>(1);
        _indicesPurchases.add(new g_2.d_2("index_purchases_isActive", false, Arrays.asList("isActive")));
        final g_2 _infoPurchases = new g_2("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
        final g_2 _existingPurchases = g_2.a(_db, "purchases");
        if (! _infoPurchases.equals(_existingPurchases)) {
          return new k_2.b_2(false, "purchases(com.calnerel.screentranslator.db.PurchasesEntity).\n"
                  + " Expected:\n" + _infoPurchases + "\n"
                  + " Found:\n" + _existingPurchases);
        }
        final HashMap<String, g_2.a> _columnsTranslatedCount = new HashMap<String, g_2.a>(2);
        _columnsTranslatedCount.put("translatedCount", new g_2.a("translatedCount", "INTEGER", true, 0, null, 1));
        _columnsTranslatedCount.put("date", new g_2.a("date", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b_2> _foreignKeysTranslatedCount = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesTranslatedCount = new HashSet<g_2.d_2>(0);
        final g_2 _infoTranslatedCount = new g_2("translated_count", _columnsTranslatedCount, _foreignKeysTranslatedCount, _indicesTranslatedCount);
        final g_2 _existingTranslatedCount = g_2.a(_db, "translated_count");
        if (! _infoTranslatedCount.equals(_existingTranslatedCount)) {
          return new k_2.b_2(false, "translated_count(com.calnerel.screentranslator.db.TranslatedCount).\n"
                  + " Expected:\n" + _infoTranslatedCount + "\n"
                  + " Found:\n" + _existingTranslatedCount);
        }
        return new k_2.b_2(true, null);
      }
    }, "9b80e6357f91ae9b8716afa9248a332a", "1df8bb8a7001e92c110c457fb94c0df9");
    final b.p.a.c_2.b_2.a _sqliteConfigBuilder = b.p.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final b.p.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.p.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected f_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these tables are watched, so observers of any other table get no notifications.
    return new f_2(this, _shadowTablesMap, _viewTables, "purchases","translated_count");
  }

  @Override
  public void clearAllTables() {
    // The deletes block, so they must not run on the main thread.
    super.assertNotMainThread();
    final b.p.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `purchases`");
      _db.execSQL("DELETE FROM `translated_count`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM reclaim file space after the deletes. VACUUM cannot run inside a
      // transaction, hence the check.
      _db.w1("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchasesDAO getPurchasesDAO() {
    // Double-checked lazy init. The volatile field makes the unlocked read see a fully built DAO.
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
