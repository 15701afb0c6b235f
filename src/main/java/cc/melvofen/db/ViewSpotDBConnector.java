/*
 * Stores spot records in a local SQLite table named view_spot and reads them back as SpotDBItem
 * objects. Each public method opens its own database handle, runs one statement, and closes the
 * handle and any cursor in a finally block, so no handle is kept between calls. Exceptions are
 * caught and printed, and the method then returns its default: 0, an empty or partial list, or
 * null. Rows become objects through createSpot, which reads columns by position, so the column
 * order in craeteTable and the index reads there must change together.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cc.melvofen.spot.SpotDBItem;

import com.google.api.client.util.Lists;

import java.util.List;

public class ViewSpotDBConnector extends BaseDBConnector {
    private static final String TABLE_NAME = "view_spot";

    @Override
    public void craeteTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets this run again without failing when the table already exists; the
            // column order here fixes the positions createSpot reads, with 0 being _ID.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "spot_id TEXT NOT NULL,"
                    + "lat REAL,"
                    + "lon REAL,"
                    + "spot_name TEXT,"
                    + "b2b_code TEXT,"
                    + "b2b_name TEXT);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long addSpot(SpotDBItem item) {
        ContentValues rowItem = new ContentValues();
        rowItem.put("spot_id", item.getId());
        rowItem.put("lat", item.getLatitude());
        rowItem.put("lon", item.getLongitude());
        rowItem.put("spot_name", item.getName());
        rowItem.put("b2b_code", item.getB2bCode());
        rowItem.put("b2b_name", item.getB2bName());

        // Stays 0 if opening or inserting throws; SQLiteDatabase.insert itself returns the new row
        // id, or -1 when the insert fails.
        long insertID = 0;
        SQLiteDatabase db = null;
        try {
            db = openDatabase(1);
            insertID = db.insert(TABLE_NAME, null, rowItem);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return insertID;
    }

    public int removeSpot(String spotId) {
        int ret = 0;
        SQLiteDatabase db = null;

        try {
            db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();
            // Deletes every row with this spot_id, since the column is not unique, and returns how
            // many went; 0 means none matched or the call threw.
            ret = db.delete(TABLE_NAME, "spot_id=?", new String[] { spotId });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        return ret;
    }

    public List<SpotDBItem> items() {
        List<SpotDBItem> items = Lists.newArrayList();

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDatabase(0);
            // A null column list returns all columns in table order, which createSpot relies on;
            // ordering by _ID DESC with AUTOINCREMENT puts the most recently added spots first.
            c = db.query(TABLE_NAME, null, null, null, null, null, BaseColumns._ID + " DESC");
            if (c.moveToFirst()) {
                do {
                    items.add(createSpot(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return items;
    }

    private SpotDBItem createSpot(Cursor c) {
        SpotDBItem ret = null;
        if (c != null) {
            // Indexes 1 to 6 follow the CREATE TABLE order: spot_id, lat, lon, spot_name,
            // b2b_code, b2b_name.
            ret = new SpotDBItem(c.getString(1), c.getDouble(2), c.getDouble(3));
            ret.setName(c.getString(4));
            ret.setB2bCode(c.getString(5));
            ret.setB2bName(c.getString(6));
        }
        return ret;
    }

    public int itemCount() {
        int count = 0;
        String query = "SELECT COUNT(*) FROM " + TABLE_NAME;

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDatabase(0);
            c = db.rawQuery(query, null);
            // COUNT(*) always yields one row, so count is 0 only for an empty table or a failed
            // query.
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    public SpotDBItem item(String spotId) {
        SpotDBItem item = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDatabase(0);
            // spot_id is not unique and there is no ORDER BY, so with duplicate ids only the first
            // row the cursor returns is mapped.
            c = db.query(TABLE_NAME, null, "spot_id=?", new String[] { spotId }, null, null, null);
            if (c.moveToFirst()) {
                item = createSpot(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return item;
    }

    public boolean hasSpot(String spotId) {
        // Costs a full row read and object build; returns false both when no row matches and when
        // the lookup throws.
        SpotDBItem item = item(spotId);
        return item != null;
    }
}
