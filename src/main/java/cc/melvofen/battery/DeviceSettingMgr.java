/*
 * Reads and switches device settings (mobile data, Wi-Fi, Bluetooth, master auto-sync and screen
 * brightness) through one shared instance from getInstance. Each toggle reports its outcome as an
 * ENABLE value, with NOT_SUPPORT when the system service is missing or the call cannot be made,
 * and GPS always reports NOT_SUPPORT. Mobile data is reached by reflection on
 * ConnectivityManager's internal mService object and its getMobileDataEnabled and
 * setMobileDataEnabled methods. Brightness uses plain int values from Settings.System instead of
 * ENABLE.
 */
package cc.melvofen.battery;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * エコ設定
 * 
 */
public class DeviceSettingMgr {

    /**
     * The holder class is initialised on the first call, and Java class initialisation guarantees
     * that exactly one instance is created even if the first calls run concurrently.
     */
    public static DeviceSettingMgr getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DeviceSettingMgr() {
    }
    
    
    
    /** データ通信の ON/OFF */
    public ENABLE getDataNetwork(Context context) {
        // Stays NOT_SUPPORT when there is no ConnectivityManager or when any caught reflection
        // step fails; exceptions outside the catch list propagate to the caller.
        ENABLE ret = ENABLE.NOT_SUPPORT;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                // Uses the manager's runtime class. getDeclaredField and getDeclaredMethod look
                // only at that exact class, not its superclasses, so a member declared higher up
                // ends in NoSuchFieldException or NoSuchMethodException.
                Class<?> cmClass = Class.forName(cm.getClass().getName());
                Field cmField = cmClass.getDeclaredField("mService");
                cmField.setAccessible(true);
                Object serviceObj = cmField.get(cm);
                Class<?> serviceClass = Class.forName(serviceObj.getClass().getName());
                Method getDataEnable = serviceClass.getDeclaredMethod("getMobileDataEnabled");
                getDataEnable.setAccessible(true);
                boolean enable = (Boolean)getDataEnable.invoke(serviceObj);
                ret = (enable == Boolean.TRUE) ? ENABLE.ON : ENABLE.OFF;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * データ通信の ON/OFF
     * 
     * @param context
     * @param enable
     */
    public ENABLE setDataNetwork(Context context, ENABLE enable) {
        // On success it returns the requested value; any caught failure or a missing manager gives
        // NOT_SUPPORT.
        ENABLE ret = enable;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                Class<?> cmClass = Class.forName(cm.getClass().getName());
                Field cmField = cmClass.getDeclaredField("mService");
                cmField.setAccessible(true);
                Object serviceObj = cmField.get(cm);
                Class<?> serviceClass = Class.forName(serviceObj.getClass().getName());
                Method setDataEnable = serviceClass.getDeclaredMethod("setMobileDataEnabled", new Class[] { boolean.class});
                setDataEnable.setAccessible(true);
                // Any value other than ON, including NOT_SUPPORT, passes false and turns mobile
                // data off.
                setDataEnable.invoke(serviceObj, (enable == ENABLE.ON) ? true : false);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (SecurityException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                ret = ENABLE.NOT_SUPPORT;
            }
        } else {
            ret = ENABLE.NOT_SUPPORT;
        }
        return ret;
    }

    /**
     * Wifiの ON/OFF を取得する
     * 
     * @param context
     * @return
     */
    public ENABLE getWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return ENABLE.NOT_SUPPORT;
        } else {
            return (wm.isWifiEnabled()) ? ENABLE.ON : ENABLE.OFF;
        }
    }

    /**
     * Wifiの ON/OFF を設定する
     * 
     * @param context
     * @param enable
     */
    public ENABLE setWifi(Context context, ENABLE enable) {
        ENABLE ret = enable;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            ret = ENABLE.NOT_SUPPORT;
        } else {
            // As with mobile data, anything but ON switches Wi-Fi off. The boolean from
            // setWifiEnabled is not read, so the return value echoes the request.
            wm.setWifiEnabled(enable ==  ENABLE.ON);
        }
        return ret;
    }

    /**
     * Bluetoothの ON/OFF を取得する
     * 
     * @param context
     * @return
     */
    public ENABLE getBluetooth(Context context) {
        // The default adapter is null on a device without Bluetooth, which maps to NOT_SUPPORT.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return ENABLE.NOT_SUPPORT;
        } else {
            return (bluetoothAdapter.isEnabled()) ? ENABLE.ON : ENABLE.OFF;
        }
    }

    /**
     * Bluetoothの ON/OFF を設定する
     * 
     * @param context
     * @param enable
     */
    public ENABLE setBluetooth(Context context, ENABLE enable) {
        ENABLE ret = enable;

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ret = ENABLE.NOT_SUPPORT;
        } else {
            // The adapter's enable and disable results are not read. The method reports the
            // requested state, and any request other than ON disables Bluetooth and returns OFF.
            if (enable == ENABLE.ON) {
                bluetoothAdapter.enable();
                ret = ENABLE.ON;
            } else {
                bluetoothAdapter.disable();
                ret = ENABLE.OFF;
            }
        }
        return ret;
    }

    /**
     * 自動同期の状態を取得する
     * 
     * @param context
     * @return
     */
    public ENABLE getAutoSync(Context context) {
        // Reads the master sync switch that applies to all accounts; the context argument is not
        // needed for it.
        return ContentResolver.getMasterSyncAutomatically() ? ENABLE.ON : ENABLE.OFF;
    }

    /**
     * 自動同期の状態を設定する
     * 
     * @param context
     * @param enable
     */
    public ENABLE setAutoSync(Context context, ENABLE enable) {
        // Returns the argument unchanged, so NOT_SUPPORT is passed back even though it switched
        // sync off.
        ContentResolver.setMasterSyncAutomatically(enable == ENABLE.ON);
        return enable;
    }
    
    /**
     * GPSの設定を/OFF を取得
     * 
     * @param context
     * @return
     */
    public ENABLE getGps(Context context) {
        // GPS is not handled and always returns NOT_SUPPORT; setGps changes nothing either.
        return ENABLE.NOT_SUPPORT;
    }
    
    
    /**
     * GPSの設定を ON/OFF を設定
     * 
     * @param context
     * @param enable
     */
    public ENABLE setGps(Context context, ENABLE enable) {
        return ENABLE.NOT_SUPPORT;
    }

    /**
     * 画面の明るさを取得する
     * 
     * @param context
     * @return
     */
    public int getBrightness(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            // Returns the stored system brightness, normally 0 to 255, or -1 when the setting does
            // not exist.
            int brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            return brightness;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 画面の明るさを設定する
     * 
     * @param context
     * @param brightness
     */
    public void setBrightness(Context context, int brightness) {
        final ContentResolver contentResolver = context.getContentResolver();
        // Writes the value as given without any range check.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * ONとかOFFとか
     */
    public enum ENABLE {
        /** 未サポート */
        NOT_SUPPORT,

        /** ON */
        ON,

        /** OFF */
        OFF
    }

    /**
     * Holds the single DeviceSettingMgr, created only when getInstance first touches this class.
     */
    private static class SingletonHolder {
        public static final DeviceSettingMgr INSTANCE = new DeviceSettingMgr();
    }
    
}
