/*
 * Keeps the app's local SQLite store: order ids, last-request ids, failed-request ids, serialized
 * appointment orders, a print cache of serialized order and IM records, and per-order status
 * flags. Callers get the shared helper through getInstance, which opens one writable database into
 * a static field that every instance method then uses. Many methods wrap their work in a
 * transaction that their finally block always marks successful and ends. Those methods catch
 * exceptions, so callers get a default result instead. Beans are stored as Java-serialized bytes
 * and read back the same way, while the static del methods reset tables by dropping and recreating
 * them.
 */
package com.bravovio.shopapp6.utils.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.OcrmOrder;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsBean;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * File name of the database; all tables below live in this one file.
     */
    static final String dbName = "my.db";
    /**
     * Lazily created shared helper, set only by getInstance.
     */
    private static MySQLiteHelper instance;
    /**
     * Shared writable handle; every instance method uses this static field, so getInstance must
     * have run before any of them is called.
     */
    private static SQLiteDatabase db;
    private String TAG = MySQLiteHelper.class.getName();

    public MySQLiteHelper(Context context) {
        // The schema version comes from GlobalVariable, and raising it makes SQLiteOpenHelper call
        // onUpgrade on the next open.
        super(context, dbName, null, GlobalVariable.SqliteVersion);
    }

    /**
     * The first call builds the helper from the given context and opens the database; later calls
     * ignore their context and return the same helper, reopening the handle only if the field is
     * null.
     */
    public static MySQLiteHelper getInstance(Context context) {
        if(instance == null) {
            instance = new MySQLiteHelper(context);
            db = instance.getWritableDatabase();
        }
        if (db == null) {
            db = instance.getWritableDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet; the IF NOT EXISTS clauses let
        // onUpgrade and the del methods reuse the same statements.
        String sql1 = "CREATE TABLE IF NOT EXISTS OrdersID (id integer primary key, ordersId long);";
        db.execSQL(sql1);
        String sql2 = "CREATE TABLE IF NOT EXISTS LastRequest (id integer primary key, ordersId long);";
        db.execSQL(sql2);
        String sql3 = "CREATE TABLE IF NOT EXISTS FailedRequest (id integer primary key, orderId long);";
        db.execSQL(sql3);
        final String sql4 = "CREATE TABLE IF NOT EXISTS appointOrder (" +
                "id integer primary key autoincrement, " +
                "ordersId long," +
                "ordertime text," +
                "orderdata text);";
        db.execSQL(sql4);
        // One row per cached item, keyed by orderNo; a row normally fills either orderdata or
        // imdata, and createtime defaults to the local time of insertion.
        String sql6 = "CREATE TABLE IF NOT EXISTS order_print_cache (" +
                "orderNo text primary key not null," +
                "createtime timestamp not null default (datetime('now','localtime'))," +
                "orderdata text," +
                "imdata text);";
        db.execSQL(sql6);

        // orderId is UNIQUE, so each order has at most one row, and status starts at 0 until
        // updateOcrmOrder sets it to 1.
        final String sql5 = "CREATE TABLE IF NOT EXISTS ocrm_order (" +
                "id integer primary key AUTOINCREMENT, " +
                "orderId long UNIQUE," +
                "status integer DEFAULT 0);";
        db.execSQL(sql5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All six tables are dropped before onCreate rebuilds them, so any version change erases
        // every stored row.
        String sql1 = "DROP TABLE IF EXISTS OrdersID";
        String sql2 = "DROP TABLE IF EXISTS LastRequest";
        String sql3 = "DROP TABLE IF EXISTS FailedRequest";
        String sql4 = "DROP TABLE IF EXISTS appointOrder";
        String sql5 = "DROP TABLE IF EXISTS order_print_cache";
        String sql6 = "DROP TABLE IF EXISTS ocrm_order";
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
        db.execSQL(sql5);
        db.execSQL(sql6);
        onCreate(db);
    }

    public void inserOcrmOrderId(long ordersId ){
        // REPLACE removes an existing row with the same orderId before inserting, so re-adding
        // order 42 after it reached status 1 leaves one row with status back at 0.
        String ocrmapisql = "replace into ocrm_order(orderId) values("+ordersId+");";
        db.execSQL(ocrmapisql);
    }

    public void deleteOcrmOrder(long orderid ){
        String deletesql = "delete from ocrm_order where orderId="+orderid;
        db.execSQL(deletesql);
    }

    public void updateOcrmOrder(long orderId){
        // Affects no rows if the order was never inserted.
        String updatesql = "update ocrm_order set status = 1 where orderId="+orderId;
        db.execSQL(updatesql);
    }

    public int queryOcrmOrderStatus(long orderId){
        int status = 0;
        String selectsql = "Select status from ocrm_order where orderId="+orderId;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery(selectsql, null);
            // UNIQUE on orderId means at most one row; a missing order returns 0, the same as an
            // order whose status is still 0.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("status");
                status = cursor.getInt(index);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs whether or not the query threw, committing the transaction and releasing it so
            // the shared handle is not left inside a transaction.
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return status;
    }

    public List<OcrmOrder> getOcrmOrder() {
        List<OcrmOrder> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // Returns every row in the order SQLite yields them; the list is empty when the table
            // is empty or the query fails.
            cursor = db.rawQuery("Select * from ocrm_order", null);
            while (cursor.moveToNext()) {
                OcrmOrder ocrmOrder = new OcrmOrder();
                ocrmOrder.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                ocrmOrder.status = cursor.getInt(cursor.getColumnIndex("status"));
                list.add(ocrmOrder);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * Resets four tables through the passed handle rather than the static field; ocrm_order and
     * appointOrder keep their rows.
     */
    public static void delAllOrdersDB(SQLiteDatabase db) {
        delOrdersID(db);
        delLastRequest(db);
        delFailedrequest(db);
        delAllCacheOrder(db);
    }

    public static void delAllCacheOrder(SQLiteDatabase db) {
        // Dropping and recreating empties the table and restores its default for createtime.
        String sql1 = "DROP TABLE IF EXISTS order_print_cache";
        String sql5 = "CREATE TABLE IF NOT EXISTS order_print_cache (" +
                "orderNo text primary key not null," +
                "createtime timestamp not null default (datetime('now','localtime'))," +
                "orderdata text," +
                "imdata text);";
        db.execSQL(sql1);
        db.execSQL(sql5);
    }

    public static void delOrdersID(SQLiteDatabase db) {
        String sql1 = "DROP TABLE IF EXISTS OrdersID";
        db.execSQL(sql1);
        // The recreated table gains a userId column that InsertOrdersID writes and queryOrdersID
        // filters on.
        String sql3 = "CREATE TABLE IF NOT EXISTS OrdersID (id integer primary key, ordersId long,userId integer);";
        db.execSQL(sql3);
    }

    public static void delLastRequest(SQLiteDatabase db) {
        String sql2 = "DROP TABLE IF EXISTS LastRequest";
        db.execSQL(sql2);
        String sql4 = "CREATE TABLE IF NOT EXISTS LastRequest (id integer primary key, ordersId long);";
        db.execSQL(sql4);
    }

    public static void delFailedrequest(SQLiteDatabase db) {
        String sql3 = "DROP TABLE IF EXISTS FailedRequest";
        db.execSQL(sql3);
        // As with OrdersID, the recreated table carries an extra userId column.
        String sql5 = "CREATE TABLE IF NOT EXISTS FailedRequest (id integer primary key, orderId long,userId integer);";
        db.execSQL(sql5);
    }

    /**
     * Returns true once insert returns without an exception, and false if one is thrown.
     */
    public boolean InsertOrdersID(long orderId, int userId) {
        boolean flag = false;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("ordersId", orderId);
            cv.put("userId", userId);
            db.insert("OrdersID", null, cv);
            flag = true;
            cv.clear();
        } catch (Exception e) {
            // 如果抛出异常,返回false
            e.toString();
        } finally {
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return flag;
    }

    public long queryOrdersID(long ordersId, int userId) {
        long orderId = 0;
        // Both numbers are quoted as text; the column declared long has numeric affinity in
        // SQLite, so the text is converted before comparing.
        String sql = "Select * from OrdersID where ordersId = " + "'" + ordersId + "'" + "and userId = " + "'" + userId + "'" + ";";
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            // Since the row matched ordersId, the result is that same id when the pair exists and
            // 0 otherwise, e.g. queryOrdersID(42, 7) gives 42 or 0.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("ordersId");
                orderId = cursor.getLong(index);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return orderId;
    }

    public boolean InsertLastRequest(long orderId) {
        boolean flag = false;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("ordersId", orderId);
            db.insert("LastRequest", null, cv);
            flag = true;
            cv.clear();
        } catch (Exception e) {
            // 如果抛出异常,返回false
            e.toString();
        } finally {
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return flag;
    }

    public void clearAllLastRequest() {
        try {
            db.beginTransaction();
            // Only rows with a positive id are removed; a row stored with 0 or a negative id stays
            // in both tables.
            String where = "ordersId>0";
            db.delete("OrdersID", where, null);
            db.delete("LastRequest", where, null);
        } catch (Exception e) {
            e.toString();
        } finally {
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Works like queryOrdersID without the user filter: returns orderId if LastRequest holds it,
     * otherwise 0.
     */
    public long queryLastRequest(long orderId) {
        long ordersId = 0;
        String sql = "Select * from LastRequest where ordersId = " + "'" + orderId + "'" + ";";
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("ordersId");
                ordersId = cursor.getLong(index);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return ordersId;
    }

    /**
     * All ids go in within one transaction. An empty list inserts nothing and returns true; a null
     * list throws inside the try, so it returns false.
     */
    public boolean InsertFailedRequest(List<Long> list) {
        boolean flag = false;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (int i = 0; i < list.size(); i++) {
                // The same ContentValues is reused, and clearing it after each insert keeps it to
                // the current id.
                cv.put("orderId", list.get(i));
                db.insert("FailedRequest", null, cv);
                cv.clear();
            }
            flag = true;
        } catch (Exception e) {
            e.toString();
        } finally {
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return flag;
    }

    /**
     * Returns every stored id, duplicates included, since FailedRequest has no uniqueness
     * constraint on orderId.
     */
    public List<Long> queryFailedRequest() {
        List<Long> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery("Select * from FailedRequest", null);
            long orderId;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("orderId");
                orderId = cursor.getLong(index);
                list.add(orderId);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * Serializes the bean with Java serialization and stores the bytes alongside the order id and
     * time text. Failures are logged only, and there is no return value.
     */
    public void insertAppointOrder(int orderID, String orderdate, OrderDetailsBean item) {
        Log.e(TAG, "预约单：" + orderID + "  插入数据库");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(item);
            oos.flush();
            byte[] data = baos.toByteArray();
            oos.close();
            baos.close();

            // Bound parameters carry the byte array as a blob into orderdata despite its text
            // declaration.
            String sql = "insert into appointOrder (ordersId,ordertime,orderdata ) values(?,?,?)";
            Object[] params = {orderID, orderdate, data};
            db.execSQL(sql, params);
            Log.e(TAG, "预约单：" + orderID + "  插入数据库成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public List<OrderDetailsBean> getAppointOrder(String time) {
        // Both sides are text, so this compares strings character by character and returns rows
        // whose ordertime sorts at or before the given time; that only matches time order when
        // both use the same fixed-width format.
        Cursor cursor = db.rawQuery("select orderdata from appointOrder where ? >= ordertime", new String[]{time});
        List<OrderDetailsBean> orderBeans = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row whose bytes fail to deserialize or cast is logged and skipped, so the list
                // can hold fewer items than matching rows.
                byte[] big = cursor.getBlob(cursor.getColumnIndex("orderdata"));
                ByteArrayInputStream bais = new ByteArrayInputStream(big);
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    OrderDetailsBean orderitem = (OrderDetailsBean) ois.readObject();
                    ois.close();
                    bais.close();
                    orderBeans.add(orderitem);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            cursor.close();
        }
        return orderBeans;
    }

    /**
     * Removes every row for that order, since appointOrder allows repeated ids, and returns how
     * many rows went.
     */
    public int deleteAppointOrder(int orderId) {
        String sql = "ordersId=?";
        String ordersId[] = {String.valueOf(orderId)};
        return db.delete("appointOrder", sql, ordersId);
    }

    /**
     * Both beans, when present, are written into one stream, so the byte array holds the order
     * object first and then the IM object.
     */
    public boolean insertNewCacheOrder(OrderDetailBean6 order, CallCenterIMBean im) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            if (order != null) {
                Log.e(TAG, "插入新缓存单--订单号：" + order.getOrder().getOrderNo());
                oos.writeObject(order);
            }
            // When both beans are given, both rows below receive the same combined bytes.
            if (im != null) {
                Log.e(TAG, "插入新缓存单--IM号：" + im.getNoticeId());
                oos.writeObject(im);
            }
            oos.flush();
            byte[] data = baos.toByteArray();
            oos.close();
            baos.close();
            // orderNo is the primary key, so inserting an existing number throws, the method
            // returns false, and the IM row after it is not written.
            if (order != null) {
                String sql = "insert into order_print_cache (orderNo,orderdata ) values(?,?)";
                Object[] params = {order.getOrder().getOrderNo(), data};
                db.execSQL(sql, params);
            }
            // The IM row is keyed by the notice id in the orderNo column, so it shares the key
            // space with order numbers.
            if (im != null) {
                String sql = "insert  into order_print_cache (orderNo,imdata ) values(?,?)";
                Object[] params = {im.getNoticeId(), data};
                db.execSQL(sql, params);
            }
            // Also reached when both arguments are null, in which case nothing is inserted.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * Works for either kind of row, since IM rows store their notice id in orderNo; returns the
     * deleted row count, 0 or 1.
     */
    public int deleteCacheOrder(String orderNo) {
        String sql = "orderNo=?";
        String orderNos[] = {orderNo};
        return db.delete("order_print_cache", sql, orderNos);
    }

    public List<OrderDetailBean6> getCacheOrder() {
        // The not-null filter selects order rows only; each blob is read back as the first object
        // in its stream.
        Cursor cursor = db.rawQuery("select orderdata from order_print_cache where orderdata is not null", new String[]{});
        List<OrderDetailBean6> orderBeans = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                byte[] big = cursor.getBlob(cursor.getColumnIndex("orderdata"));
                ByteArrayInputStream bais = new ByteArrayInputStream(big);
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    OrderDetailBean6 orderitem = (OrderDetailBean6) ois.readObject();
                    ois.close();
                    bais.close();
                    orderBeans.add(orderitem);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            cursor.close();
        }
        return orderBeans;
    }

    public List<CallCenterIMBean> getCacheIM() {
        // Selects IM rows only and reads the first object of each blob as an IM record, logging
        // and skipping rows that fail.
        Cursor cursor = db.rawQuery("select imdata from order_print_cache where imdata is not null", new String[]{});
        List<CallCenterIMBean> imlist = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                byte[] big = cursor.getBlob(cursor.getColumnIndex("imdata"));
                ByteArrayInputStream bais = new ByteArrayInputStream(big);
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    CallCenterIMBean orderitem = (CallCenterIMBean) ois.readObject();
                    ois.close();
                    bais.close();
                    imlist.add(orderitem);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            cursor.close();
        }
        return imlist;
    }

}
