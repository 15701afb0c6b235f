/*
 * Stores discharge periods in the discharge table: addItem writes one BatteryTime as start, end,
 * per-period and total discharge times, getItem rebuilds one by id, and getDischargeAverage
 * averages the per-period column. Each method opens its own handle through DBMgr's helper and
 * closes it before returning.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cc.melvofen.battery.BatteryTime;

public class BatteryDischargeDBConnector {
    private static final String TABLE_NAME = "discharge";

    public void craeteTable(SQLiteDatabase db) {
        try {
            // No IF NOT EXISTS, so a second call fails with SQLException, which is caught and
            // printed rather than passed up.
            db.execSQL("CREATE TABLE " + TABLE_NAME +
                    " ( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "create_time INTEGER NOT NULL," +
                    "end_time INTEGER NOT NULL," +
                    "per_discharge_time INTEGER NOT NULL," +
                    "total_discharge_time INTEGER NOT NULL);");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int addItem(Context context, BatteryTime discharge) {
        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();

        // values
        ContentValues rowItem = new ContentValues();
        rowItem.put("create_time", discharge.getCreateTime());
        rowItem.put("end_time", discharge.getEndTime());
        rowItem.put("per_discharge_time", discharge.getPerTime());
        rowItem.put("total_discharge_time", discharge.getDischargeTime());

        // The row id from insert is cast to int; a failed insert gives -1.
        int insertID = (int) db.insert(TABLE_NAME, null, rowItem);

        db.close();

        return insertID;
    }

    // get item from id
    public BatteryTime getItem(Context context, int id) {
        BatteryTime discharge = null;

        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();

        String where = BaseColumns._ID + "=?";
        String[] whereArgs = {String.valueOf(id)};
        // All columns are selected so the cursor follows table order for createDischargeItem.
        Cursor c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);

        if (c.moveToFirst()) {
            // Only a matching row produces an object; an unknown id returns null.
            discharge = createDischargeItem(c);
        }

        c.close();
        db.close();

        return discharge;
    }

    private BatteryTime createDischargeItem(Cursor c) {
        BatteryTime discharge = new BatteryTime();

        // Column positions come from the CREATE TABLE order, 0 being _ID, so 1 is create_time
        // through 4 total_discharge_time.
        discharge.setCreateTime(c.getLong(1));
        discharge.setEndTime(c.getLong(2));
        discharge.setPerTime(c.getLong(3));
        discharge.setChargeTime(c.getLong(4));

        return discharge;
    }

    public long getDischargeAverage(Context context) {
        long amount = 0;
        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();

        // query all items
        String query = "SELECT avg(per_discharge_time)" +
                " FROM " + TABLE_NAME;
        // The aggregate query returns a single row even when the table is empty.
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            // The average is read with getLong, so a fractional result such as 7.5 becomes 7.
            amount = c.getLong(0);
        }

        c.close();
        db.close();
        return amount;
    }
}
