/*
 * Creates the local database's two tables when it is first opened. One is a print log of order
 * ids, each with a time text and a print flag. The other is a settings table with enabled, delay
 * and print flags.
 */
package com.bravovio.shopapp6.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE `order_print_log` ( `order_id` int(8) NOT NULL, `time` varchar(60) NOT NULL, `is_print` int(1) NOT NULL);");
        sqLiteDatabase.execSQL("CREATE TABLE `order_print_setting` ( `id` int(1) NOT NULL, `enabled` int(1) NOT NULL, `delay` int(3) NOT NULL, `is_print` int(1) NOT NULL);");
    }

    /**
     * The body is empty, so raising the version leaves existing tables as they are, and schema
     * changes in onCreate reach only newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
