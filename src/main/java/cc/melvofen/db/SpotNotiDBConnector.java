/*
 * Keeps rows in the spot_noti table, each holding a spot id and the date it was last updated. It
 * supports insert, update by spot id, lookup by spot id or by day, listing all rows, and delete by
 * row id. Each public method opens the database through the inherited openDatabase, passing 1 for
 * writes and 0 for reads, and calls closeDatabase before returning. Writes first pass through
 * checkSpotNotiItem, and rows become SpotNotiItem objects through createSpotNoti, which reads
 * columns by position.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cc.melvofen.TaskLog;
import cc.melvofen.spot.SpotNotiItem;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenTime;

import com.google.api.client.util.Strings;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SpotNotiDBConnector extends BaseDBConnector {
	private static final String TABLE_NAME = "spot_noti";
	
	/**
	 * Create Table method.
	 */
	@Override
	public void craeteTable(SQLiteDatabase db) {
		try {
			// Without IF NOT EXISTS, a second call fails because the table already exists; the
			// SQLException is logged and swallowed.
			db.execSQL("CREATE TABLE " + TABLE_NAME +  " ( " +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"spot_id TEXT NOT NULL," +
					"update_date DATE" +
					");");
			
		} catch (SQLException e) {
			PLog.e(TaskLog.DB, "== SQLException : " + e.getMessage());
		}
	}
	
	public int addSpotNoti(SpotNotiItem spotNoti) {
		// A rejected item returns -1, the same value SQLiteDatabase.insert returns on a failed
		// insert, so the two cases look alike to callers.
		if (checkSpotNotiItem(spotNoti) != 0) {
			return -1;
		}
		
		SQLiteDatabase db = openDatabase(1);
		ContentValues rowItem = new ContentValues();

		rowItem.put("update_date", spotNoti.getUpdateDateString());
		rowItem.put("spot_id", spotNoti.getSpotId());
		
		int insertID = (int) db.insert(TABLE_NAME, null, rowItem);
		// The new row id is written back into the item, and a failed insert writes -1.
		spotNoti.setId(insertID);
		
		closeDatabase();
		return insertID;
	}
	
	public boolean updateItem(SpotNotiItem spotNoti) {
		if (checkSpotNotiItem(spotNoti) != 0) {
			return false;
		}
		
		SQLiteDatabase db = openDatabase(1);
		ContentValues rowItem = new ContentValues();
		rowItem.put("update_date", spotNoti.getUpdateDateString());
		rowItem.put("spot_id", spotNoti.getSpotId());
		
		// Updates every row with this spot id, which can be several because spot_id is not unique.
		// The affected count is ignored, and true is returned even when no row matched.
		db.update(TABLE_NAME, rowItem,  "spot_id=?", new String[] {spotNoti.getSpotId()});
		closeDatabase();
		
		return true;
	}
	
	public SpotNotiItem getItem(String spotId) {
		SpotNotiItem spotNoti = null;
		SQLiteDatabase db = openDatabase(0);
		Cursor c = db.query(TABLE_NAME, null, "spot_id=?", new String[] {spotId}, null, null, null);
		// Only the first matching row is used; null is returned when none match.
		if (c.moveToFirst()) {
			spotNoti = createSpotNoti(c);
		}
		c.close();
		closeDatabase();
		return spotNoti;
	}
	
	public List<SpotNotiItem> getItems(Calendar calendar) {
		List<SpotNotiItem> spotNotis = new ArrayList<SpotNotiItem>();
		SQLiteDatabase db = openDatabase(0);
		
		// A row matches only if this date text equals the %Y-%m-%d form that strftime produces
		// from update_date.
		String date = MelvofenTime.getDateFormat(calendar.getTime());
		
		Cursor c = db.query(TABLE_NAME, null, "strftime('%Y-%m-%d', update_date)=?", 
				new String[] {date}, null, null, null);
		
		if (c.moveToFirst()) {
			do {
				SpotNotiItem spotNoti = createSpotNoti(c);
				spotNotis.add(spotNoti);
			}
			while (c.moveToNext());
		}
		
		c.close();
		closeDatabase();
		
		return spotNotis;
	}
	
	public List<SpotNotiItem> getItems() {
		List<SpotNotiItem> spotNotis = new ArrayList<SpotNotiItem>();
		SQLiteDatabase db = openDatabase(0);
		// _id DESC lists the most recently added rows first.
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "_id DESC");
		
		if (c.moveToFirst()) {
			do {
				SpotNotiItem spotNoti = createSpotNoti(c);
				spotNotis.add(spotNoti);
			}
			while (c.moveToNext());
		}
		
		c.close();
		closeDatabase();
		
		return spotNotis;
	}
	
	private SpotNotiItem createSpotNoti(Cursor c) {
		// "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "spot_id TEXT NOT NULL," + "update_date DATE"
		SpotNotiItem spotNoti = null;
		// Indexes follow the CREATE TABLE order: 0 _id, 1 spot_id, 2 update_date.
		try {
			// id, spotId, date
			spotNoti = new SpotNotiItem(c.getString(1), MelvofenTime.DATE_FORMAT.parse(c.getString(2)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		spotNoti.setId(c.getInt(0));
		return spotNoti;
	}
	
	private int checkSpotNotiItem(SpotNotiItem spotNoti) {
		int result = 0;
		// Returns 1 for a null or empty spot id and 0 otherwise; callers treat any nonzero value
		// as invalid.
		if (Strings.isNullOrEmpty(spotNoti.getSpotId())) {
			PLog.e(TaskLog.DB, ":: TRANS ITEM INVAILD");
			result = 1;
		}
		return result;
	}
	
	public int delteItem(int id) {
		SQLiteDatabase db = openDatabase(1);
		
		// Returns the number of rows removed, which is 0 when no row has that id.
		int result = db.delete(TABLE_NAME, "_id=?", 
				new String[] {String.valueOf(id)});
		
		closeDatabase();

		return result;
	}
}
