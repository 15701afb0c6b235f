/*
 * Holds one eco profile, made of on/off choices for mobile data, Wi-Fi, Bluetooth, GPS and
 * auto-sync plus a brightness value, stored as plain fields behind getters and setters.
 */
package cc.melvofen.battery;

/**
 * エコ特設定項目の情報を格納する
 * 
 */
public class EcoItem {

    /**
     * Public and not final, so changing it affects only EcoItems constructed after the change.
     */
    public static int DEFAILT_BRIGHTNESS = 40;

    private boolean mData;
    private boolean mWifi;
    private boolean mBluetooth;
    private boolean mGps;
    private boolean mSync;
    private int mBrightness;
    
    /**
     * Defaults: data and Wi-Fi on, Bluetooth, GPS and sync off, and brightness copied from
     * DEFAILT_BRIGHTNESS at construction time.
     */
    public EcoItem() {
        mData = true;
        mWifi = true;
        mGps = false;
        mBluetooth = false;
        mSync = false;
        mBrightness = DEFAILT_BRIGHTNESS;
    }

    /** データ通信 ON/OFF */
    public boolean isData() {
        return mData;
    }

    /** データ通信 ON/OFF */
    public void setData(boolean data) {
        mData = data;
    }

    /** wifi ON/OFF */
    public boolean isWifi() {
        return mWifi;
    }

    /** wifi ON/OFF */
    public void setWifi(boolean wifi) {
        mWifi = wifi;
    }
    
    /** Bluetoothの ON/OFF */
    public boolean isBluetooth() {
        return mBluetooth;
    }

    /** Bluetoothの ON/OFF */
    public void setBluetooth(boolean isBluetooth) {
        mBluetooth = isBluetooth;
    }

    /** 自動同期の ON/OFF */
    public boolean isSync() {
        return mSync;
    }

    /** 自動同期の ON/OFF */
    public void setSync(boolean isSync) {
        mSync = isSync;
    }

    /** GPSの ON/OFF */
    public boolean isGps() {
        return mGps;
    }

    /** GPSの ON/OFF */
    public void setGps(boolean gps) {
        mGps = gps;
    }
    
    /** 画面の明るさ */
    public int getBrightness() {
        return mBrightness;
    }

    /** 画面の明るさ */
    public void setBrightness(int brightness) {
        // Stored as given, with no range check.
        mBrightness = brightness;
    }

}
