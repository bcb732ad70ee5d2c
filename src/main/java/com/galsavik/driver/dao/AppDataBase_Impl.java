package com.galsavik.driver.dao;

import androidx.room.g_2;
import androidx.room.h_2;

import app.driver.qrcode.OrderCallback;
import app.driver.qrcode.OrderCallback_Impl;

import java.util.HashMap;
import java.util.HashSet;

import w1.e_2;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * volatile makes the unlocked read in getDao safe. Without it, another thread could see the
     * reference before the OrderCallback_Impl is fully built.
     */
    public volatile OrderCallback daoInstance;

    @Override // androidx.room.g_2
    public androidx.room.d_2 e() {
        return new androidx.room.d_2(this, new HashMap(0), new HashMap(0), "ORDER_ID_CODE_TABLE");
    }

    @Override // androidx.room.g_2
    public x1.c_2 f(androidx.room.a_2 config) {
        return config.a.a(x1.c_2.b_2.a(config.b).c(config.c).b(new h_2(config, new h_2.a_2(3) {

            @Override // androidx.room.h_2.a_2
            public void a(x1.b_2 _db) {
                // orderId is the primary key, so each orderId holds exactly one qrcode, and both
                // columns reject null.
                _db.q("CREATE TABLE IF NOT EXISTS `ORDER_ID_CODE_TABLE` (`orderId` TEXT NOT NULL, `qrcode` TEXT NOT NULL, PRIMARY KEY(`orderId`))");
                _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal is the same one passed to h_2 below. Change both together.
                _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '660a5f8b2c411ab81c0af48eccbf09c2')");
            }

            @Override // androidx.room.h_2.a_2
            public void b(x1.b_2 _db) {
                // Only ORDER_ID_CODE_TABLE is dropped before the callbacks in g run.
                _db.q("DROP TABLE IF EXISTS `ORDER_ID_CODE_TABLE`");
                if (AppDataBase_Impl.this.g != null) {
                    int _size = AppDataBase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((g_2.b_2) AppDataBase_Impl.this.g.get(_i)).b(_db);
                    }
                }
            }

            @Override // androidx.room.h_2.a_2
            public void c(x1.b_2 _db) {
                if (AppDataBase_Impl.this.g != null) {
                    int _size = AppDataBase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((g_2.b_2) AppDataBase_Impl.this.g.get(_i)).a(_db);
                    }
                }
            }

            @Override // androidx.room.h_2.a_2
            public void d(x1.b_2 _db) {
                // _db is stored before m(_db) and the callbacks run, so they see the opened
                // database on this object.
                AppDataBase_Impl.this.a = _db;
                AppDataBase_Impl.this.m(_db);
                if (AppDataBase_Impl.this.g != null) {
                    int _size = AppDataBase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((g_2.b_2) AppDataBase_Impl.this.g.get(_i)).c(_db);
                    }
                }
            }

            @Override // androidx.room.h_2.a_2
            public void e(x1.b_2 _db) {
            }

            @Override // androidx.room.h_2.a_2
            public void f(x1.b_2 _db) {
                w1.c_2.a(_db);
            }

            @Override // androidx.room.h_2.a_2
            public h_2.b_2 g(x1.b_2 _db) {
                HashMap hashMap = new HashMap(2);
                // These entries must describe the same table as the CREATE statement above. Any
                // difference makes the equals check below fail.
                hashMap.put("orderId", new e_2.a_2("orderId", "TEXT", true, 1, null, 1));
                hashMap.put("qrcode", new e_2.a_2("qrcode", "TEXT", true, 0, null, 1));
                e_2 _infoOrderIdCodeTable = new e_2("ORDER_ID_CODE_TABLE", hashMap, new HashSet(0), new HashSet(0));
                e_2 _existingOrderIdCodeTable = e_2.a(_db, "ORDER_ID_CODE_TABLE");
                if (_infoOrderIdCodeTable.equals(_existingOrderIdCodeTable)) {
                    return new h_2.b_2(true, null);
                }
                // On mismatch, the expected and found table descriptions are both included in the
                // message.
                return new h_2.b_2(false, "ORDER_ID_CODE_TABLE(com.galsavik.driver.bean.OrderIdCodeBean).\n Expected:\n" + _infoOrderIdCodeTable + "\n Found:\n" + _existingOrderIdCodeTable);
            }
        }, "660a5f8b2c411ab81c0af48eccbf09c2", "945acc1b7ce74ed916aa1542274a29a9")).a());
    }

    @Override // com.galsavik.driver.dao.AppDataBase
    public OrderCallback getDao() {
        OrderCallback dao;
        // This is the fast path with no lock once the DAO exists.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            // The check is repeated under the lock so two threads racing past the first check
            // still create only one OrderCallback_Impl per database object.
            if (this.daoInstance == null) {
                this.daoInstance = new OrderCallback_Impl(this);
            }
            dao = this.daoInstance;
        }
        return dao;
    }
}
