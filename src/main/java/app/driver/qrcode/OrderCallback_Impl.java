/*
 * Stores and reads order QR codes through a Room database. Each call asserts that no suspending
 * transaction is open. Each write, insert or delete, runs inside its own transaction that is
 * committed only when setTransactionSuccessful is reached. The insert adapter and the delete
 * statement are built once in the constructor and reused on every call. The lookup takes a pooled
 * query and a cursor and closes both in finally, even when reading fails.
 */
package app.driver.qrcode;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galsavik.driver.bean.OrderIdCodeBean;

import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of OrderCallback over ORDER_ID_CODE_TABLE: onOrderCode stores one
 * bean (a later code for the same orderId replaces the earlier one), onCancel empties the table and
 * formatCode reads the stored qrcode of an orderId, or null when none is stored.
 */
public final class OrderCallback_Impl implements OrderCallback {
    private final RoomDatabase __db;

    /**
     * Binds the entity's orderId to the first placeholder and its qrcode to the second.
     */
    private final EntityInsertionAdapter<OrderIdCodeBean> __insertionAdapterOfOrderIdCodeBean;

    private final SharedSQLiteStatement __preparedStmtOfOnCancel;

    public OrderCallback_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOrderIdCodeBean = new EntityInsertionAdapter<OrderIdCodeBean>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE only takes effect when a row conflicts with a key or unique
                // constraint of the table.
                return "INSERT OR REPLACE INTO `ORDER_ID_CODE_TABLE` (`orderId`,`qrcode`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, OrderIdCodeBean entity) {
                statement.bindString(1, entity.getOrderId());
                statement.bindString(2, entity.getQrcode());
            }
        };
        // One compiled DELETE shared across calls. acquire lends it out, and release must give it
        // back.
        this.__preparedStmtOfOnCancel = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM ORDER_ID_CODE_TABLE";
            }
        };
    }

    @Override
    public void onOrderCode(OrderIdCodeBean orderCode) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfOrderIdCodeBean.insert(orderCode);
            // Without this line, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void onCancel() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it returns to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfOnCancel.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfOnCancel.release(_stmt);
        }
    }

    @Override
    public String formatCode(String code) {
        // Takes a query with one argument slot from Room's pool. The release in finally returns
        // it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT qrcode FROM ORDER_ID_CODE_TABLE WHERE orderId = ?", 1);
        _statement.bindString(1, code);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the first row is read. No row and a NULL qrcode both give null.
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
