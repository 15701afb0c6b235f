/*
 * SQLiteOpenHelper for the app database, named and versioned in DBDef.DBInfo; a fresh install and
 * any version bump both run the same DBMgr.INSTANCE.createTables.
 */
package cc.melvofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens melvofen.db; the tables are those the connectors create (DBMgr.createTables).
 */
public class MelvofenDBHelper extends SQLiteOpenHelper {

	public MelvofenDBHelper(Context context) {
		super(context, DBDef.DBInfo.DB_NAME, null, DBDef.DBInfo.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs on the first open on a device that has no database file yet.
		DBMgr.INSTANCE.createTables(db);
	}

	/**
	 * Creates the tables an older version lacks and keeps the data of the others: each connector
	 * catches the error of a table that already exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DBMgr.INSTANCE.createTables(db);
	}
}
