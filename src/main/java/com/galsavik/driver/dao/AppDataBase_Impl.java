/*
 * Backs a Room database holding one table, ORDER_ID_CODE_TABLE, whose orderId primary key and
 * qrcode are both non-null text. createOpenHelper supplies a RoomOpenHelper delegate that creates,
 * drops, validates and opens that schema at version 3, and it forwards each stage to the
 * registered RoomDatabase callbacks. Once the database is open, onOpen stores it and starts
 * invalidation tracking. clearAllTables empties the table, and getDao lazily builds one shared
 * OrderCallback_Impl bound to this database.
 */
package com.galsavik.driver.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.driver.qrcode.OrderCallback;
import app.driver.qrcode.OrderCallback_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * volatile, so a thread that reads it outside the lock in getDao sees a fully built instance
     * once another thread has published it.
     */
    public volatile OrderCallback daoInstance;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Only ORDER_ID_CODE_TABLE is tracked, and the two empty maps mean there are no shadow
        // tables or views, so observers react only to writes to that table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ORDER_ID_CODE_TABLE");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(3) is the schema version; any change to the table needs a higher number and a
        // migration, or existing databases fail validation or the identity hash check.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ORDER_ID_CODE_TABLE` (`orderId` TEXT NOT NULL, `qrcode` TEXT NOT NULL, PRIMARY KEY(`orderId`))");
                // room_master_table keeps a single row, id 42, whose identity_hash RoomOpenHelper
                // compares on open with the hash passed below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal is the same one passed to RoomOpenHelper below. Change both
                // together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '660a5f8b2c411ab81c0af48eccbf09c2')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only ORDER_ID_CODE_TABLE is dropped before the callbacks in mCallbacks run.
                _db.execSQL("DROP TABLE IF EXISTS `ORDER_ID_CODE_TABLE`");
                // mCallbacks may be null, so each callback loop is guarded; the callbacks run in
                // list order.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a fresh database, so callbacks can already write
                // to the table.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // _db is stored before internalInitInvalidationTracker(_db) and the callbacks run,
                // so they see the opened database on this object.
                AppDataBase_Impl.this.mDatabase = _db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before a migration runs, so the migration works
                // on the schema without them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap hashMap = new HashMap(2);
                // Column arguments are name, SQL type, notNull, primary key position (1 is the
                // first key column, 0 means not in the key), default value and origin; orderId is
                // the only key column.
                hashMap.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
                hashMap.put("qrcode", new TableInfo.Column("qrcode", "TEXT", true, 0, null, 1));
                TableInfo _infoOrderIdCodeTable = new TableInfo("ORDER_ID_CODE_TABLE", hashMap, new HashSet(0), new HashSet(0));
                TableInfo _existingOrderIdCodeTable = TableInfo.read(_db, "ORDER_ID_CODE_TABLE");
                // TableInfo equality compares columns, foreign keys and indices, so an extra
                // column or index on disk makes validation fail.
                if (_infoOrderIdCodeTable.equals(_existingOrderIdCodeTable)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch, Room refuses to open the database and reports this
                // expected-versus-found text.
                return new RoomOpenHelper.ValidationResult(false, "ORDER_ID_CODE_TABLE(com.galsavik.driver.bean.OrderIdCodeBean).\n Expected:\n" + _infoOrderIdCodeTable + "\n Found:\n" + _existingOrderIdCodeTable);
            }
        }, "660a5f8b2c411ab81c0af48eccbf09c2", "945acc1b7ce74ed916aa1542274a29a9")).build());
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; otherwise the DELETE is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ORDER_ID_CODE_TABLE`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves WAL content into the main file before VACUUM reclaims freed
            // pages; SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO class to the converter classes its implementation declares; Room checks
        // that these are supplied when the database is built.
        _typeConvertersMap.put(OrderCallback.class, OrderCallback_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // com.galsavik.driver.dao.AppDataBase
    public OrderCallback getDao() {
        OrderCallback dao;
        // This fast path takes no lock; the second null check inside the lock stops two threads
        // from each creating an instance.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            if (this.daoInstance == null) {
                this.daoInstance = new OrderCallback_Impl(this);
            }
            dao = this.daoInstance;
        }
        return dao;
    }
}
