/*
 * Base for table connectors: subclasses create their table and open or close the database shared
 * through DBMgr.INSTANCE.
 */
package cc.melvofen.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDBConnector {

    public static final int READ_MODE = 0;
    public static final int WRITE_MODE = 1;

    public abstract void craeteTable(SQLiteDatabase db);

    SQLiteDatabase openDatabase(int mode) {
        // Any mode other than WRITE_MODE opens the readable database.
        return (WRITE_MODE == mode) ? DBMgr.INSTANCE.getWritableDatabase() : DBMgr.INSTANCE.getReadableDatabase();
    }

    void closeDatabase() {
        DBMgr.INSTANCE.closeDatabase();
    }

}
