/*
 * Routes the app's database work through one enum singleton. Each public method makes sure the
 * shared MelvofenDBHelper exists, gets the matching table connector from the single DBConnector,
 * and passes the call to it. The helper is built from the first Context that arrives and is never
 * replaced after that. getWritableDatabase and getReadableDatabase remember the handle they return
 * so that closeDatabase can close it. Those three methods, and getDBHelper, depend on initialize
 * or a connector accessor having run first.
 */
package cc.melvofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cc.melvofen.battery.BatteryDBInfo;
import cc.melvofen.battery.BatterySkinItem;
import cc.melvofen.battery.BatteryTime;
import cc.melvofen.spot.SpotDBItem;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.spot.SpotNotiItem;

import java.util.Calendar;
import java.util.List;

/**
 * Single process-wide access point to the melvofen database; every accessor goes through the shared
 * DBConnector and the one MelvofenDBHelper.
 */
public enum DBMgr {
	/**
	 * The only constant; enum construction gives one shared instance per class loader without
	 * explicit locking.
	 */
	INSTANCE;
	
	/**
	 * Last handle returned by getWritableDatabase or getReadableDatabase; it stays null until one
	 * of them is called, and closeDatabase depends on it being set.
	 */
	private SQLiteDatabase mDB;
	/**
	 * Holds the per-table connectors; every accessor below hands out connectors from this one
	 * final object.
	 */
	private final DBConnector mDBConnector = new DBConnector();
	/**
	 * Stays null until initialize receives a Context.
	 */
	private MelvofenDBHelper mDBHelper = null;

	/**
	 * Builds the helper only on the first call; later calls with any other Context do nothing, so
	 * the helper keeps the Context it was first built with.
	 */
	public void initialize(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new MelvofenDBHelper(context);
		}
	}

	public SQLiteDatabase getWritableDatabase() {
		// Overwrites mDB on every call, so closeDatabase closes whichever handle, readable or
		// writable, was obtained last.
		mDB = mDBHelper.getWritableDatabase();
		return mDB;
	}

	public SQLiteDatabase getReadableDatabase() {
		mDB = mDBHelper.getReadableDatabase();
		return mDB;
	}

	public void closeDatabase() {
		mDB.close();
	}

	/**
	 * Each connector accessor calls initialize first because connectors such as
	 * ManddangDBConnector reach the helper through getDBHelper, which is null before that.
	 */
	public SpotNotiDBConnector getSpotNotiDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getSpotNotiDBConnector();
	}

	public BatterySkinDBConnector getBatterySkinDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getBatterySkinDBConnector();
	}

	public BatteryInfoDBConnector getBatteryInfoDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getBatteryInfoDBConnector();
	}

	/**
	 * The private accessors are reachable only through the wrapper methods of this enum, so
	 * outside callers use those wrappers for the charge, discharge, view spot, plugin and mddang
	 * tables.
	 */
	private BatteryChargeDBConnector getCaregeConnector(Context context) {
		initialize(context);
		return mDBConnector.getBatteryChargeDBConnector();
	}
	
	private BatteryDischargeDBConnector getDischargeConnector(Context context) {
		initialize(context);
		return mDBConnector.getBatteryDischargeDBConnector();
	}

	private ViewSpotDBConnector getViewSpotDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getViewSpotDBConnector();
	}

	private PluginDBConnector getPluginDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getPluginDBConnector();
	}

	private ManddangDBConnector getManddangDBConnector(Context context) {
		initialize(context);
		return mDBConnector.getManddangDBConnector();
	}

	/**
	 * Returns null if neither initialize nor any connector accessor has been called yet.
	 */
	public MelvofenDBHelper getDBHelper() {
		return mDBHelper;
	}

	//---------------------------------------------------------------------------
	// Create table method
	//---------------------------------------------------------------------------
	public void createTables(SQLiteDatabase db) {
		// The given db is passed straight to the connector holder rather than opened through the
		// helper.
		mDBConnector.createTables(db);
	}


	//---------------------------------------------------------------------------
	// SpotNoti
	//---------------------------------------------------------------------------
	public SpotNotiItem getSpotNoti(Context context, String spotId) {
		// Returns the stored item for spotId, or null when no row has that spot id.
		return getSpotNotiDBConnector(context).getItem(spotId);
	}

	/**
	 * Returns the new row id, or -1 when the item's spot id is null or empty.
	 */
	public int addSpotNoti(Context context, SpotNotiItem spotNoti) {
		return getSpotNotiDBConnector(context).addSpotNoti(spotNoti);
	}

	/**
	 * Returns false only for a null or empty spot id; an update that matches no row still returns
	 * true.
	 */
	public boolean updateSpotNoti(Context context, SpotNotiItem spotNoti) {
		return getSpotNotiDBConnector(context).updateItem(spotNoti);
	}

	/**
	 * Matches rows whose update_date falls on the calendar's day.
	 */
	public List<SpotNotiItem> getSpotNotiItems(Context context, Calendar calendar) {
		return getSpotNotiDBConnector(context).getItems(calendar);
	}

	public List<SpotNotiItem> getSpotNotiItems(Context context) {
		return getSpotNotiDBConnector(context).getItems();
	}

	public int deleteSpotNoti(Context context, int id) {
		// Returns the number of rows deleted, which is 0 when no row has that id.
		return getSpotNotiDBConnector(context).delteItem(id);
	}

	//---------------------------------------------------------------------------
	// BatterySkin
	//---------------------------------------------------------------------------

	public List<BatterySkinItem> getBatterySkinItems(Context context) {
		return getBatterySkinDBConnector(context).items();
	}

	public int removeBatterySkin(Context context, String filepath) {
		return getBatterySkinDBConnector(context).removeSkin(filepath);
	}

	public int getBatterySkinItemCount(Context context) {
		return getBatterySkinDBConnector(context).itemCount();
	}

	public long addBatterySkin(Context context, BatterySkinItem skin) {
		return getBatterySkinDBConnector(context).addSkin(skin);
	}

	public BatterySkinItem getBatterySkinItem(Context context, String imagePath) {
		return getBatterySkinDBConnector(context).item(imagePath);
	}



	//---------------------------------------------------------------------------
	// Battery Info Table (Time, Charge, Power)
	//---------------------------------------------------------------------------
	public long addBatteryInfo(Context context, BatteryDBInfo info) {
		return getBatteryInfoDBConnector(context).addItem(context, info);
	}

	//---------------------------------------------------------------------------
	// Charge Table
	//---------------------------------------------------------------------------
	public long getChargeAverage(Context context) {
		// The charge and discharge wrappers use the Context twice: once so initialize can build
		// the helper, and once for the connector's own call.
		return getCaregeConnector(context).getChargeAverage(context);
	}

	public long getDischargeAverage(Context context) {
		return getDischargeConnector(context).getDischargeAverage(context);
	}

	public int addChargeTime(Context context, BatteryTime charge) {
		return getCaregeConnector(context).addItem(context, charge);
	}
	
	public int addDischargeTime(Context context, BatteryTime charge) {
		return getDischargeConnector(context).addItem(context, charge);
	}
	
	
	//---------------------------------------------------------------------------
	// View spot Table
	//---------------------------------------------------------------------------
	public long addViewSpot(Context context, SpotDBItem spot) {
		return getViewSpotDBConnector(context).addSpot(spot);
	}

	public boolean hasSpot(Context context, String spotId) {
		return getViewSpotDBConnector(context).hasSpot(spotId);
	}

	public List<SpotDBItem> getViewSpotItems(Context context) {
		return getViewSpotDBConnector(context).items();
	}

	//---------------------------------------------------------------------------
	// Plugin Table
	//---------------------------------------------------------------------------
	public long addPlugin(Context context, PluginDBItem plugin) {
		// Returns the inserted row id, or 0 when the connector caught an exception.
		return getPluginDBConnector(context).addItem(plugin);
	}

	public List<PluginDBItem> getPluginList(Context context, int startYear, int startMonth, int endYear, int endMonth) {
		// Months are compared as year-month text, inclusive at both ends, and the newest ids come
		// first.
		return getPluginDBConnector(context).items(startYear, startMonth, endYear, endMonth);
	}
	
	
	//---------------------------------------------------------------------------
	// Mddang Table
	//---------------------------------------------------------------------------
	public long addManddangItems(Context context, List<SpotItem> stores) {
		// ManddangDBConnector.addItems inserts all stores in one transaction and returns 0 in
		// every case, not a row count.
		return getManddangDBConnector(context).addItems(context, stores);
	}
	
	public long removeAllManddang(Context context) {
		// Returns the number of rows removed from the mddang table.
		return getManddangDBConnector(context).removeAll(context);
	}
	
	public List<SpotItem> getManddangSpots(Context context) {
		return getManddangDBConnector(context).items(context);
	}
	

}
