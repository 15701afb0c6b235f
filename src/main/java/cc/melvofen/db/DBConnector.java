/*
 * Owns one instance of each table connector and creates all their tables on a database the caller
 * supplies. Other code reaches the connectors through the getters, so everything holding the same
 * DBConnector shares the same connector objects.
 */
package cc.melvofen.db;

import android.database.sqlite.SQLiteDatabase;

public class DBConnector {

    /**
     * Each connector is built along with this object and, being final, is never replaced.
     */
    private final SpotNotiDBConnector mSpotNotiDBConnector = new SpotNotiDBConnector();
    private final BatterySkinDBConnector mBatterySkinDBConnector = new BatterySkinDBConnector();
    private final BatteryInfoDBConnector mBatteryInfoDBConnector = new BatteryInfoDBConnector();
    private final BatteryChargeDBConnector mBatteryChargeDBConnector = new BatteryChargeDBConnector();
    private final BatteryDischargeDBConnector mBatteryDischargeDBConnector = new BatteryDischargeDBConnector();
    private final ViewSpotDBConnector mViewSpotDBConnector = new ViewSpotDBConnector();
    private final PluginDBConnector mPluginDBConnector = new PluginDBConnector();
    private final ManddangDBConnector mMddangSpotDBConnector = new ManddangDBConnector();

    /**
     * Runs each connector's table creation in turn on the caller's database and neither opens nor
     * closes it; the battery and skin connectors catch their own SQL errors, so a failure in one
     * of them doesn't stop the tables after it.
     */
    public void createTables(SQLiteDatabase db) {
        mSpotNotiDBConnector.craeteTable(db);
        mBatterySkinDBConnector.craeteTable(db);
        mBatteryInfoDBConnector.craeteTable(db);
        mBatteryChargeDBConnector.craeteTable(db);
        mBatteryDischargeDBConnector.craeteTable(db);
        mViewSpotDBConnector.craeteTable(db);
        mPluginDBConnector.craeteTable(db);
        mMddangSpotDBConnector.craeteTable(db);
    }

    public SpotNotiDBConnector getSpotNotiDBConnector() {
        return mSpotNotiDBConnector;
    }

    public BatterySkinDBConnector getBatterySkinDBConnector() {
        return mBatterySkinDBConnector;
    }

    public BatteryInfoDBConnector getBatteryInfoDBConnector() {
        return mBatteryInfoDBConnector;
    }

    public BatteryChargeDBConnector getBatteryChargeDBConnector() {
        return mBatteryChargeDBConnector;
    }

    public BatteryDischargeDBConnector getBatteryDischargeDBConnector() {
        return mBatteryDischargeDBConnector;
    }

    public ViewSpotDBConnector getViewSpotDBConnector() {
        return mViewSpotDBConnector;
    }

    public PluginDBConnector getPluginDBConnector() {
        return mPluginDBConnector;
    }

    public ManddangDBConnector getManddangDBConnector() {
        return mMddangSpotDBConnector;
    }
}
