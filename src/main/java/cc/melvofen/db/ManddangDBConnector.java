/*
 * Stores a list of spots in the mddang table and rebuilds them as SpotItem objects. addItems
 * writes all rows in one transaction, removeAll empties the table, and items reads every row back
 * through createStoreItem. createStoreItem depends on the column order fixed in craeteTable. Each
 * method takes its handle from DBMgr.INSTANCE.getDBHelper() and closes it before returning, so
 * DBMgr must be initialized before any of them is called.
 */
package cc.melvofen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.melvofen.data.PaymentMethod;
import cc.melvofen.spot.ChargerDevice;
import cc.melvofen.spot.ChargerMethod;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotTypes;

import com.google.api.client.util.Lists;

import java.util.List;

public class ManddangDBConnector extends BaseDBConnector {
	private static final String TABLE_NAME = "mddang";
	
	/**
	 * Create Table method.
	 */
	@Override
	public void craeteTable(SQLiteDatabase db) {
		// A creation error is printed and swallowed, so the caller continues even if the table was
		// not created.
		try {
			// IF NOT EXISTS makes a repeated call harmless. The column order here is the index
			// order that createStoreItem reads, so a new column must go at the end or both places
			// must change.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +  " ( " +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"spot_id TEXT," +
					"spot_name TEXT," +
					"lat REAL," +
					"lot REAL," +
					"address TEXT," +
					"thumb_url TEXT," +
					"bussiness_time TEXT," + 
					"cost TEXT," + 
					"phone_number TEXT," +
					"photo_url_1 TEXT," +
					"photo_url_2 TEXT," +
					"photo_url_3 TEXT," +
					"spot_type INTEGER," +	// SpotType
					"direct_type TEXT," +
					"homepage TEXT," +
					"description TEXT NOT NULL" +
					");");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int addItems(Context context, List<SpotItem> stores) {
		SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();
		ContentValues rowItem = new ContentValues();
		// One transaction covers the whole list. If any step throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row inserted so far.
		db.beginTransaction();

		try {
			// insert add items
			for (SpotItem store : stores) {
				// One ContentValues is reused for every row, so clearing it keeps values such as
				// spot_type or a later photo url from carrying over from the previous store.
				rowItem.clear();
				rowItem.put("spot_id", store.getId());
				rowItem.put("spot_name", store.getName());
				rowItem.put("lat", store.getLatitude());
				rowItem.put("lot", store.getLongitude());
				rowItem.put("address", store.getAddress());
				rowItem.put("thumb_url", store.getTnumbRealUrl());
				rowItem.put("bussiness_time", store.getBusinssTime());
				rowItem.put("cost", store.getChargingCost());
				rowItem.put("phone_number", store.getPhoneNumber());
				rowItem.put("direct_type", store.getDirectSpotTypeString());
				List<String> phoneUrls = store.getPhotoUrls();
				
				// only the first three photo urls are stored
				final int size = phoneUrls.size();
				// Indexes 0, 1 and 2 go to photo_url_1 to photo_url_3 and any later urls are
				// ignored. A store with 5 urls keeps the first three, while one with a single url
				// fills only photo_url_1 and leaves the other two NULL.
				for (int index = 0; index < size; ++index) {
					if (index == 0) {
						rowItem.put("photo_url_1", phoneUrls.get(index));
					}else if (index == 1) {
						rowItem.put("photo_url_2", phoneUrls.get(index));
					}else if (index == 2) {
						rowItem.put("photo_url_3", phoneUrls.get(index));
					}
				}
				// spot_type is written only when a type is set; otherwise that row's column stays
				// NULL.
				if (store.getType() != null)
				rowItem.put("spot_type", store.getType().index);
				// The homepage column holds the store's license value, and createStoreItem reads
				// it back with setLicense.
				rowItem.put("homepage", store.getLicense());
				rowItem.put("description", store.getDescription());
				// insert
				db.insert(TABLE_NAME, null, rowItem);
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		
		// Returns 0 whether the rows were committed or rolled back.
		return 0;
	}
	
	public int removeAll(Context context) {
		int result = 0;
		SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getWritableDatabase();
		try {
			// A null where clause deletes every row; result stays 0 if the delete throws.
			result = db.delete(TABLE_NAME, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	public List<SpotItem> items(Context context) {
		List<SpotItem> items = Lists.newArrayList();
		
		SQLiteDatabase db = DBMgr.INSTANCE.getDBHelper().getReadableDatabase();
		Cursor c = null;
		
		try {
			// Fetches all columns, in table order, for every row, with no sort order requested.
			c = db.query(TABLE_NAME, null, null, null, null, null, null);

			if (c.moveToFirst()) {
				do {
					SpotItem spot = createStoreItem(c);
					items.add(spot);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
		
		return items;
	}
	
	/**
	 * Column indexes follow the CREATE TABLE order: 0 is _id and is skipped, 1 spot_id, 2
	 * spot_name, 3 lat, 4 lot, 5 address, and so on through 16 description.
	 */
	private SpotItem createStoreItem(Cursor c) {
		SpotItem spot = new SpotItem(c.getString(1), c.getString(2), c.getDouble(3), c.getDouble(4));
		spot.setAddress(c.getString(5));
		// The single address column fills both address fields.
		spot.setAddress2(c.getString(5));
		spot.setThumbUrl(c.getString(6));
		spot.setBusinssTime(c.getString(7));
		spot.setChargingCost(c.getString(8));
		spot.setPhoneNumber(c.getString(9));
		spot.addPhotoUrl(c.getString(10));
		spot.addPhotoUrl(c.getString(11));
		spot.addPhotoUrl(c.getString(12));
		spot.setType(SpotTypes.getType(c.getInt(13)));
		spot.setDirectSpot(c.getString(14));
		spot.setLicense(c.getString(15));
		spot.setDescription(c.getString(16));
		// The direct flag, charger device, charger method and payment method are fixed for every
		// spot read from this table rather than taken from stored columns.
		spot.setDirect(true);
		spot.addChargerDevice(ChargerDevice.ANDROID);
		spot.addChargerMethod(ChargerMethod.SHEARE);
		spot.setPaymentMethod(PaymentMethod.PAY);
		return spot;
	}
}
