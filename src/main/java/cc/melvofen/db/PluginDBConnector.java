/*
 * Records plugin entries with a creation date and coordinates in the plugin table and reads them
 * back for a span of months. addItem and items open the database through the inherited
 * openDatabase, passing 1 for the insert and 0 for the query, and close it in finally. Any
 * exception is printed and turned into a default result: insert id 0, or a list holding whatever
 * rows were read before the failure.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.melvofen.util.MelvofenTime;

import com.google.api.client.util.Lists;

import java.text.ParseException;
import java.util.List;

public class PluginDBConnector extends BaseDBConnector {
	private static final String TABLE_NAME = "plugin";
	
	/**
	 * Create Table method.
	 */
	@Override
	public void craeteTable(SQLiteDatabase db) {
		try {
			// createPlugin reads these columns by index: 1 create_date, 2 lat, 3 lon.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +  " ( " +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"create_date DATE," +
					"lat REAL," +
					"lon REAL" +
					");");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public long addItem(PluginDBItem plugin) {
		// Stays 0 if opening the database or inserting throws; SQLiteDatabase.insert itself
		// returns -1 on a failed insert.
		long insertID = 0;
		ContentValues rowItem = new ContentValues();
		rowItem.put("create_date", plugin.getCreateDateString());
		rowItem.put("lat", plugin.getLatitude());
		rowItem.put("lon", plugin.getLongitude());
		
		SQLiteDatabase db = null;
		
		try {
			db = openDatabase(1);
			insertID = db.insert(TABLE_NAME, null, rowItem);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) db.close();
		}
	
		return insertID;
	}
	
	public List<PluginDBItem> items(int startYear, int startMonth, int endYear, int entMonth) {
		List<PluginDBItem> items = Lists.newArrayList();
		
		SQLiteDatabase db = null;
		Cursor c = null;
		
		// Zero padding makes text order match month order: month 3 becomes the two digits 03,
		// which sorts before 12.
		String startDated = String.format("%d-%02d", startYear, startMonth);
		String endDated = String.format("%d-%02d", endYear, entMonth);
		
		// BETWEEN is inclusive, so rows from both the start and end months are included. A row
		// whose create_date strftime cannot parse yields NULL and never matches.
		String where = "strftime('%Y-%m', create_date) between ? AND ?";
		String[] whereArgs = new String[] {startDated, endDated};
		
		try {
			db = openDatabase(0);
			// _id DESC returns the most recently inserted rows first.
			c = db.query(TABLE_NAME, null, where, whereArgs, null, null, "_id DESC");

			if (c.moveToFirst()) {
				do {
					PluginDBItem trans = createPlugin(c);
					items.add(trans);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
		
		return items;
	}
	
	private PluginDBItem createPlugin(Cursor c) {
		if (c == null) return null;
		PluginDBItem plugin = new PluginDBItem();
				
		// A null or empty create_date, or one that fails to parse, leaves the item's default date:
		// the time the PluginDBItem was constructed.
		String createDated = c.getString(1);
		if (createDated != null && !createDated.equals("")) {
			try {
				plugin.setCreateDate(MelvofenTime.DATE_FORMAT.parse(createDated));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		plugin.setLatitude(c.getDouble(2));
		plugin.setLongitude(c.getDouble(3));
		
		return plugin;
	}
}
