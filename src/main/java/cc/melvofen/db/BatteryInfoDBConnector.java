/*
 * Keeps battery level snapshots in the battery table: addItem writes percent, state, a create
 * time, date and time fields and a weekly value, and getItem reads a row back by id. Each call
 * opens and closes its own handle from DBMgr's helper.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cc.melvofen.battery.BatteryDBInfo;

public class BatteryInfoDBConnector {
    private static final String TABLE_NAME = "battery";

    public void craeteTable(SQLiteDatabase db) {
        try {
            // Every column besides _ID is NOT NULL, so an insert with any of these values missing
            // or null fails and addItem returns -1.
            db.execSQL("CREATE TABLE " + TABLE_NAME +
                    " ( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "percent INTEGER NOT NULL," +
                    "state INTEGER NOT NULL," +
                    "create_time TEXT NOT NULL," +
                    "date_full TEXT NOT NULL," +
                    "date TEXT NOT NULL," +
                    "time TEXT NOT NULL," +
                    "weekly INTEGER NOT NULL);");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long addItem(Context context, BatteryDBInfo info) {
        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();

        // values
        ContentValues rowItem = new ContentValues();
        rowItem.put("percent", info.getPercent());
        rowItem.put("state", info.getState());
        rowItem.put("create_time", info.getCreateTime());
        rowItem.put("date_full", info.getDateFull());
        rowItem.put("date", info.getDate());
        rowItem.put("time", info.getTime());
        rowItem.put("weekly", info.getWeekly());

        // Returns the new row id as a long, or -1 when the insert fails.
        long insertID = db.insert(TABLE_NAME, null, rowItem);

        db.close();

        return insertID;
    }

    // get item from id
    public BatteryDBInfo getItem(Context context, int id) {
        BatteryDBInfo charge = null;

        SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();

        String where = BaseColumns._ID + "=?";
        String[] whereArgs = {String.valueOf(id)};
        // Selecting every column keeps indexes aligned with the table order used by
        // createBatteryInfo.
        Cursor c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);

        if (c.moveToFirst()) {
            // An id with no row leaves the result null.
            charge = createBatteryInfo(c);
        }

        c.close();
        db.close();

        return charge;
    }

    private BatteryDBInfo createBatteryInfo(Cursor c) {
        // Indexes 1 and 2 are percent and state, passed to the constructor; index 3 is
        // create_time, read as a long, and the date, time and weekly columns are not read back.
        BatteryDBInfo info = new BatteryDBInfo(c.getInt(1), c.getInt(2));

        info.setCreateTime(c.getLong(3));

        return info;
    }
}
