/*
 * Manages skin rows (image path, title, x and y position) in the skin table: add, delete by image
 * path, list newest first, count, and look up by path. It extends BaseDBConnector and wraps each
 * call in try/finally, so any exception is printed, a default result is returned, and the cursor
 * and database are closed either way.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cc.melvofen.battery.BatterySkinItem;

import com.google.api.client.util.Lists;

import java.util.List;

public class BatterySkinDBConnector extends BaseDBConnector {
    private static final String TABLE_NAME = "skin";

    @Override
    public void craeteTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS turns a repeat call into a no-op instead of an error.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    " ( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "image_full_path TEXT," +
                    "title TEXT," +
                    "_x INTEGER NOT NULL," +
                    "_y INTEGER NOT NULL);");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long addSkin(BatterySkinItem skin) {
        ContentValues rowItem = new ContentValues();
        rowItem.put("image_full_path", skin.getImageFileFullPath());
        rowItem.put("title", skin.getTitle());
        rowItem.put("_x", skin.getXPosition());
        rowItem.put("_y", skin.getYPosition());

        SQLiteDatabase db = null;
        // Stays 0 if opening or inserting throws; an insert that fails without throwing returns -1
        // instead.
        long insertID = 0;

        try {
            db = openDatabase(WRITE_MODE);
            insertID = db.insert(TABLE_NAME, null, rowItem);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return insertID;
    }

    public int removeSkin(String imageFullPath) {
        int ret = 0;
        SQLiteDatabase db = null;

        try {
            // Deletes every row whose path matches exactly and returns how many were removed, or 0
            // when anything throws.
            db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();
            String where = "image_full_path=?";
            String[] whereArgs = {imageFullPath};
            ret = db.delete(TABLE_NAME, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return ret;
    }

    public List<BatterySkinItem> items() {
        List<BatterySkinItem> items = Lists.newArrayList();

        Cursor c = null;
        SQLiteDatabase db = null;

        try {
            db = openDatabase(READ_MODE);
            // Ordering by _ID descending lists the most recently inserted skins first.
            c = db.query(TABLE_NAME, null, null, null, null, null, BaseColumns._ID + " DESC");
            // moveToFirst is false for an empty table, leaving an empty list rather than null.
            if (c.moveToFirst()) {
                do {
                    items.add(createSkinItem(c));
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

    private BatterySkinItem createSkinItem(Cursor c) {
        BatterySkinItem skin = null;
        // A null cursor yields null; the callers in this class only pass a cursor already on a
        // row.
        if (c == null)
            return skin;

        skin = new BatterySkinItem();
        // Indexes follow the table order: 1 path, 2 title, 3 x, 4 y.
        skin.setImageFileFullPath(c.getString(1));
        skin.setTitle(c.getString(2));
        skin.setXPosition(c.getInt(3));
        skin.setYPosition(c.getInt(4));

        return skin;
    }

    public int itemCount() {
        int count = 0;
        String query = "SELECT COUNT(*)" +
                " FROM " + TABLE_NAME;

        Cursor c = null;
        SQLiteDatabase db = null;

        try {
            db = openDatabase(READ_MODE);
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                // COUNT(*) always returns one row, so an empty table reads as 0.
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

    public BatterySkinItem item(String imagePath) {
        BatterySkinItem skinItem = null;

        Cursor c = null;
        SQLiteDatabase db = null;

        try {
            db = openDatabase(READ_MODE);
            String where = "image_full_path=?";
            String[] whereArgs = {imagePath};
            c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            // If several rows share the path, only the first returned is used; no match returns
            // null.
            if (c.moveToFirst()) {
                skinItem = createSkinItem(c);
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

        return skinItem;
    }
}
