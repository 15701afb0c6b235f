/*
 * Stores charge periods in the charge table, one row per BatteryTime holding start, end,
 * per-period and total times, and reads a row back by id or averages the per-period time. Every
 * method takes its own handle from DBMgr's helper and closes it before returning, so calls don't
 * share an open database.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cc.melvofen.battery.BatteryTime;

public class BatteryChargeDBConnector {
    private static final String TABLE_NAME = "charge";

    public void craeteTable(SQLiteDatabase db) {
        try {
            // Plain CREATE TABLE, so running it when the table already exists throws SQLException,
            // which is caught and only printed.
            db.execSQL("CREATE TABLE " + TABLE_NAME +
                    " ( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "create_time INTEGER NOT NULL," +
                    "end_time INTEGER NOT NULL," +
                    "per_charge_time INTEGER NOT NULL," +
                    "total_charge_time INTEGER NOT NULL);");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int addItem(Context context, BatteryTime charge) {
        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();

        // values
        ContentValues rowItem = new ContentValues();
        rowItem.put("create_time", charge.getCreateTime());
        rowItem.put("end_time", charge.getEndTime());
        rowItem.put("per_charge_time", charge.getPerTime());
        rowItem.put("total_charge_time", charge.getDischargeTime());

        // insert returns the new row id, or -1 on failure; the cast to int keeps either as long as
        // ids stay within int range.
        int insertID = (int) db.insert(TABLE_NAME, null, rowItem);

        db.close();

        return insertID;
    }

    // get item from id
    public BatteryTime getItem(Context context, int id) {
        BatteryTime charge = null;

        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();

        String where = BaseColumns._ID + "=?";
        String[] whereArgs = {String.valueOf(id)};
        // Selecting all columns keeps the cursor in table order, which createChargeItem's fixed
        // indexes rely on.
        Cursor c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);

        if (c.moveToFirst()) {
            // _ID is the primary key, so at most one row matches; none leaves the result null.
            charge = createChargeItem(c);
        }

        c.close();
        db.close();

        return charge;
    }

    private BatteryTime createChargeItem(Cursor c) {
        BatteryTime charge = new BatteryTime();

        // Index 0 is _ID, so 1 to 4 are create_time, end_time, per_charge_time and
        // total_charge_time as declared.
        charge.setCreateTime(c.getLong(1));
        charge.setEndTime(c.getLong(2));
        charge.setPerTime(c.getLong(3));
        charge.setChargeTime(c.getLong(4));

        return charge;
    }

    public long getChargeAverage(Context context) {
        long amount = 0;
        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();

        // query all items
        String query = "SELECT avg(per_charge_time)" +
                " FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            // avg() always yields one row, read here as a whole number, so averages of 10 and 15
            // give 12.5 read as 12.
            amount = c.getLong(0);
        }

        c.close();
        db.close();
        return amount;
    }
}
