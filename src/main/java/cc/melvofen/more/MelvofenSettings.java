/*
 * Stores the app's user options and bookkeeping values as key-value pairs in one preference file,
 * and every accessor is reached through the single INSTANCE. Each accessor takes a Context and
 * opens the file with the mode that getMode picks. It then either reads one key with a fixed
 * default or writes one or more keys in a single editor, so the enum itself holds no state between
 * calls. Most values stand alone, but isSleepTime combines the sleep switch with the stored start
 * and end hours. The three filter setters store one boolean per enum constant under that
 * constant's own name. Getters may be called before any setter, and the default at each read then
 * takes the place of the missing value.
 */
package cc.melvofen.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cc.melvofen.BuildOptions;
import cc.melvofen.TaskLog;
import cc.melvofen.data.FilterPaymentMethod;
import cc.melvofen.data.MelvofenIndicator;
import cc.melvofen.spot.ChargerDevice;
import cc.melvofen.spot.ChargerMethod;
import cc.melvofen.spot.SpotMapType;
import cc.melvofen.util.PLog;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.Set;

/**
 * This single enum instance wraps the MELVOFEN_CONFIG preference file. Each setter writes with
 * commit(), which blocks until the value is on disk, and ignores the boolean it returns.
 */
public enum MelvofenSettings {
    /**
     * The enum's only constant, so callers reach every accessor as MelvofenSettings.INSTANCE and
     * the JVM creates it once per class loader.
     */
    INSTANCE;
    /**
     * Public so other code can open the same file; every key below, and the toString of every
     * filter enum constant, share this one namespace.
     */
    public static final String PREF_NAME = "MELVOFEN_CONFIG";

    /**
     * Each key's string value is its name on disk, so changing a value, even to match the
     * constant's name, leaves data saved under the old string unreadable.
     */
    public static final String KEY_BATTERY_ALERT_NOTI = "KEY_BATTERY_ALERT_NOTI";
    public static final String KEY_BATTERY_SHARE_NOTI = "KEY_BATTERY_SHARE_NOTI";
    public static final String KEY_BATTERY_EMPTY_NOTI = "KEY_BATTERY_EMPTY_NOTI";
    public static final String KEY_BATTERY_SPOT_NOTI = "KEY_BATTERY_SPOT_NOTI";
    public static final String KEY_MDDANG_SERVICE_1_COST = "KEY_MDDANG_SERVICE_1_COST";
    public static final String KEY_MDDANG_SERVICE_1_COMMENT = "KEY_MDDANG_SERVICE_1_COMMENT";
    public static final String KEY_MDDANG_SERVICE_2_COST = "KEY_MDDANG_SERVICE_2_COST";
    public static final String KEY_MDDANG_SERVICE_2_COMMENT = "KEY_MDDANG_SERVICE_2_COMMENT";
    public static final String KEY_MDDANG_SERVICE_2_DEVICE_COST = "KEY_MDDANG_SERVICE_2_DEVICE_COST";
    public static final String KEY_FRINED_BATTERY_NOTI = "KEY_FRINED_BATTERY_NOTI";
    public static final String KEY_FRINED_PLUGIN_NOTI = "KEY_FRINED_PLUGIN_NOTI";
    public static final String KEY_FRINED_ACT_NOTI = "KEY_FRINED_ACT_NOTI";
    public static final String KEY_FRINED_ALERT_NOTI = "KEY_FRINED_ALERT_NOTI";
    /**
     * Holds a long; getInstallDay returns -1 while it is unset.
     */
    public static final String KEY_INSTALL_DAY = "KEY_INSTALL_DAY";

    public static final String KEY_SLEEP_NOTI = "KEY_SLEEP_NOTI";
    public static final String KEY_SLEEP_OPEN = "KEY_SLEEP_OPEN";
    public static final String KEY_SLEEP_CLOSE = "KEY_SLEEP_CLOSE";
    public static final String KEY_BATTERY_OPEN_SETTING = "KEY_BATTERY_OPEN_SETTING";
    public static final String KEY_KM = "KEY_KM";
    public static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    /**
     * Holds the text passed to saveDirectSpotLastUpdate, unparsed.
     */
    public static final String KEY_DRIECT_SPOT_LASTUPDATE = "KEY_DRIECT_SPOT_LASTUPDATE";
    public static final String KEY_TEST_DEVICE_ID = "KEY_TEST_DEVICE_ID";
    public static final String KEY_BATTERY_EMPTY_PERCENT = "KEY_BATTERY_EMPTY_PERCENT";
    public static final String KEY_FIRST_RUN = "KEY_FIRST_RUN";
    public static final String KEY_PLUGIN_TIME = "KEY_PLUGIN_TIME";
    public static final String KEY_START_REAL_USER = "KEY_START_REAL_USER";
    public static final String KEY_PB = "KEY_PB";
    public static final String KEY_INVITE_NOTY = "KEY_INVITE_NOTY";
    public static final String KEY_INVITE_NOTY_COUNT = "KEY_INVITE_NOTY_COUNT";
    public static final String KEY_MAP_TYPE = "KEY_MAP_TYPE";
    public static final String KEY_LAST_EVENT_NUMBER = "KEY_LAST_EVENT_NUMBER";
    public static final String KEY_BATTERY_INDI_NOTI = "KEY_BATTERY_INDI_NOTI";
    public static final String KEY_BATTERY_IMG_FILEPATH = "KEY_BATTERY_IMG_FILEPATH";
    public static final String KEY_TIP_NOTI = "KEY_TIP_NOTI";
    public static final String KEY_REVIEW_NOTI="KEY_REVIEW_NOTI";
    public static final String KEY_REVIEW_NOTI_COUNT="KEY_REVIEW_NOTI_COUNT";
    public static final String KEY_INDICATOR = "KEY_INDICATOR";
    public static final String KEY_MULTI_DEVICE_INDI_1 = "KEY_MULTI_DEVICE_INDI_1";
    public static final String KEY_MULTI_DEVICE_INDI_2 = "KEY_MULTI_DEVICE_INDI_2";
    /**
     * Unlike the other keys this one is private and its stored name is lower case, so it is
     * reachable only through getDeviceId and saveDeviceId.
     */
    private final static String KEY_DEVICE_ID  = "device_id";

    /**
     * A TIME ordinal rather than a clock reading: ordinal 23 is H24, which isSleepTime matches to
     * hour 23 of the day.
     */
    public static final int DEFAULT_SLEEP_OPEN_TIME = 23;
    /**
     * Ordinal 8 is H9, matched to hour 8; with both defaults isSleepTime treats 23:00 through
     * 08:59 as sleep time.
     */
    public static final int DEFAULT_SLEEP_CLOSE_TIME = 8;
    /**
     * Returned by getBatteryEmptyPercent until a value is saved.
     */
    public static final int DEFAULT_BATTERY_EMPTY_PERCENT = 25;

    /**
     * Both coordinate keys hold floats, written together by setLocation.
     */
    public static final String KEY_LOCAL_LATITUDE = "KEY_LOCAL_LATITUDE";
    public static final String KEY_LOCAL_LONGITUDE = "KEY_LOCAL_LONGITUDE";

    /**
     * Twenty-four hour slots where the constant at ordinal i stands for hour i of the day, so H1
     * is 00:00 to 00:59 and H24 is 23:00 to 23:59. isSleepTime depends on this ordinal order and
     * on H24 being last.
     */
    enum TIME{
        H1, H2, H3, H4, H5, H6, H7, H8, H9, H10, H11, H12, H13, H14, H15, H16, H17, H18, H19, H20, H21, H22, H23, H24
    }

    /**
     * Chooses the open mode used by every accessor. On API 11 and up, MODE_MULTI_PROCESS makes
     * Android check whether another process changed the file and reload it, instead of relying
     * only on the copy this process cached.
     */
    private int getMode() {
        int mode;
        if (Build.VERSION.SDK_INT >= 11) {
            mode = Context.MODE_MULTI_PROCESS;
        } else {
            mode = Context.MODE_PRIVATE;
        }
        return mode;
    }


    /**
     * Sleep mode counts as on until setSleep stores false.
     */
    public boolean isSleep(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_SLEEP_NOTI, true);
    }

    public void setSleep(Context context, boolean sleep) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_SLEEP_NOTI, sleep);
        editor.commit();
    }

    /**
     * Returns a TIME ordinal that isSleepTime indexes with directly; setSleepOpen stores any int
     * it is given without a range check.
     */
    public int getSleepOpen(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_SLEEP_OPEN, DEFAULT_SLEEP_OPEN_TIME);
    }

    public void setSleepOpen(Context context, int openTime) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_SLEEP_OPEN, openTime);
        editor.commit();
    }

    /**
     * Same contract as getSleepOpen, with the close default of ordinal 8.
     */
    public int getSleepClose(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_SLEEP_CLOSE, DEFAULT_SLEEP_CLOSE_TIME);
    }

    public void setSleepClose(Context context, int closeTime) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_SLEEP_CLOSE, closeTime);
        editor.commit();
    }

    /**
     * Battery alerts count as enabled until a false is saved.
     */
    public boolean isBatteryAlertNoti(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_BATTERY_ALERT_NOTI, true);
    }

    public void setBatteryAlertNoti(Context context, boolean noti) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_BATTERY_ALERT_NOTI, noti);
        editor.commit();
    }

    /**
     * Friend alerts likewise default to enabled.
     */
    public boolean isFriendAlertNoti(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_FRINED_ALERT_NOTI, true);
    }

    public void setFriendAlertNoti(Context context, boolean noti) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_FRINED_ALERT_NOTI, noti);
        editor.commit();
    }

    /**
     * The stored map index only matters when BuildOptions reports T map support.
     */
    public SpotMapType getMapType(Context context) {
        SpotMapType type;
        // Without that support the saved choice is ignored, and Google Maps is returned even if
        // setMapType stored another index.
        if (!BuildOptions.isSupportTMap(context)) {
            type = SpotMapType.GOOGLE_MAP;
        } else {
            SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
            // With no saved index, T_STORE builds start on T_MAP and every other market on
            // GOOGLE_MAP; the stored int is turned back into a type by SpotMapType.getMapType.
            int mapIndex = settingPref.getInt(KEY_MAP_TYPE, BuildOptions.MARKET == BuildOptions.Market.T_STORE ? SpotMapType.T_MAP.index : SpotMapType.GOOGLE_MAP.index);
            type = SpotMapType.getMapType(mapIndex);
        }
        return type;
    }

    /**
     * Stores the raw index unchecked; getMapType reads it back only on builds that support the T
     * map.
     */
    public void setMapType(Context context, int mapIndex) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_MAP_TYPE, mapIndex);
        editor.commit();
    }

    /**
     * Without a saved choice, kilometres are used unless BuildOptions.isUSA reports true; for
     * example, a US build reads false until setKm stores a value.
     */
    public boolean isKm(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_KM, !BuildOptions.isUSA(context));
    }

    public void setKm(Context context, boolean km) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_KM, km);
        editor.commit();
    }

    /**
     * Returns the saved threshold, or 25 when none has been stored; no bounds are enforced here or
     * in the setter.
     */
    public int getBatteryEmptyPercent(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_BATTERY_EMPTY_PERCENT, DEFAULT_BATTERY_EMPTY_PERCENT);
    }

    public void setBatteryEmptyPercent(Context context, int batteryEmptyPercent) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_BATTERY_EMPTY_PERCENT, batteryEmptyPercent);
        editor.commit();
    }

    /**
     * Returns an empty string when no token has been saved, the value releaseAccessToken stores.
     */
    public String getAccessToken(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_ACCESS_TOKEN, "");
    }

    public void saveAccessToken(Context context, String accessToken) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    /**
     * Returns the text exactly as saved, with no parsing or format check, or an empty string when
     * nothing is stored.
     */
    public String getDirectSpotLastUpdate(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_DRIECT_SPOT_LASTUPDATE, "");
    }

    public void saveDirectSpotLastUpdate(Context context, String lastUpdate) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        // The value is logged before it is written, so the log entry appears even if commit then
        // fails.
        PLog.d(TaskLog.TEST2, "::: lastupdate save : "+lastUpdate);
        editor.putString(KEY_DRIECT_SPOT_LASTUPDATE, lastUpdate);
        editor.commit();
    }

    /**
     * Defaults to the literal "empty" when nothing has been saved.
     */
    public String getTestDeviceIdToken(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_TEST_DEVICE_ID, "empty");
    }

    public void saveTestDeviceIdToken(Context context, String deviceId) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_TEST_DEVICE_ID, deviceId);
        editor.commit();
    }

    /**
     * Returns true only when sleep mode is on and the current hour falls inside the inclusive
     * window from the stored open slot to the stored close slot. It builds the window as an
     * EnumSet of TIME slots, walking forward from open and wrapping after H24.
     */
    public boolean isSleepTime(Context context) {
        // With sleep mode off, the stored hours are never read.
        if (isSleep(context)) {
            PLog.d(TaskLog.SETTING, "isSleepTime");
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour >= TIME.values().length) {
                return false;
            } else {
                // Both ordinals come straight from preferences and index TIME.values(), so a
                // stored value outside 0 to 23 throws ArrayIndexOutOfBoundsException instead of
                // returning false.
                int openIndex = getSleepOpen(context);
                int closeIndex = getSleepClose(context);
                // Collect every hour from the sleep start to the sleep end, wrapping around after H24
                EnumSet<TIME> enumSet = EnumSet.of(TIME.values()[openIndex]);
                TIME temp = TIME.values()[openIndex];
                // The loop stops only after temp reaches the close slot and that slot has been
                // added, so both ends are inclusive; equal open and close give a one-hour window.
                while (temp != TIME.values()[closeIndex]) {
                    // Hitting H24 resets the cursor to the start of the day, which is how a window
                    // such as 23 to 8 crosses midnight; with the defaults the set becomes H24 plus
                    // H1 through H9.
                    if (temp == TIME.H24) {
                        openIndex = 0;
                        temp = TIME.H1;
                    } else {
                        // The post-increment reads the slot before advancing, so the first pass
                        // after the start, or after a wrap, re-adds the same constant, and EnumSet
                        // ignores the duplicate. With open 1 and close 3 the cursor yields H2, H2,
                        // H3, H4 and stops at ordinal 3.
                        temp = TIME.values()[openIndex++];
                    }
                    enumSet.add(temp);
                }
                PLog.d(TaskLog.SETTING, "isSleepTime : " + enumSet.contains(TIME.values()[currentHour]));
                // The hour of day maps to its slot by ordinal, so with the defaults hours 23 and 0
                // through 8 return true, while hour 9, slot H10, returns false.
                return enumSet.contains(TIME.values()[currentHour]);
            }
        } else {
            return false;
        }
    }

    /**
     * Reads true until setFirstRun stores false.
     */
    public boolean isFirstRun(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(Context context, boolean run) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_FIRST_RUN, run);
        editor.commit();
    }

    public void setOpenBatterySetting(Context context, int index) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_BATTERY_OPEN_SETTING, index);
        editor.commit();
    }

    /**
     * Returns -1 when no index has been saved, so callers can tell "never set" from index 0.
     */
    public int getOpenBatterySetting(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_BATTERY_OPEN_SETTING, -1);
    }

    /**
     * Coordinates are narrowed to float, about seven significant digits. Both keys go into one
     * editor, so a single commit writes the latitude and longitude together.
     */
    public void setLocation(Context context, float lat, float lot) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putFloat(KEY_LOCAL_LATITUDE, lat);
        editor.putFloat(KEY_LOCAL_LONGITUDE, lot);
        editor.commit();
    }

    public LatLng getLocation(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        float lat = settingPref.getFloat(KEY_LOCAL_LATITUDE, 0.0f);
        float lot = settingPref.getFloat(KEY_LOCAL_LONGITUDE, 0.0f);
        // A zero in either coordinate, including the unset default, yields null. A point saved
        // with a latitude or longitude of exactly 0 therefore also reads back as null.
        if (Float.compare(lat, 0.0f) == 0 || Float.compare(lot, 0.0f) == 0) {
            return null;
        } else {
            return new LatLng(lat, lot);
        }
    }

    /**
     * Writes one boolean per ChargerMethod constant, keyed by its toString and true for members of
     * the set. Deselected constants are stored as false, not removed, and a null set throws
     * NullPointerException at contains before anything is committed.
     */
    public void setFilterMethod(Context context, Set<ChargerMethod> methods) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        for (ChargerMethod temp : ChargerMethod.values()) {
            editor.putBoolean(temp.toString(), methods.contains(temp));
        }
        editor.commit();
    }

    /**
     * Constants with no saved flag count as selected, so before the first setFilterMethod every
     * method is returned, and a constant added to the enum later starts out selected.
     */
    public Set<ChargerMethod> getFilterMethod(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        Set<ChargerMethod> list = EnumSet.noneOf(ChargerMethod.class);
        for (ChargerMethod temp : ChargerMethod.values()) {
            if (settingPref.getBoolean(temp.toString(), true)) {
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * Same scheme as setFilterMethod over ChargerDevice. Keys are bare constant names, so a
     * ChargerDevice whose toString equals a key used elsewhere in this file would share that
     * stored value.
     */
    public void setFilterDevice(Context context, Set<ChargerDevice> devices) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        for (ChargerDevice temp : ChargerDevice.values()) {
            editor.putBoolean(temp.toString(), devices.contains(temp));
        }
        editor.commit();
    }

    /**
     * Unset devices default to selected, so a fresh install returns the full enum.
     */
    public Set<ChargerDevice> getFilterDevice(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        Set<ChargerDevice> list = EnumSet.noneOf(ChargerDevice.class);
        for (ChargerDevice temp : ChargerDevice.values()) {
            if (settingPref.getBoolean(temp.toString(), true)) {
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * Same per-constant scheme for FilterPaymentMethod; every constant is written on each call.
     */
    public void setFilterPayment(Context context, Set<FilterPaymentMethod> paymenetMethodList) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        for (FilterPaymentMethod f : FilterPaymentMethod.values()) {
            editor.putBoolean(f.toString(), paymenetMethodList.contains(f));
        }
        editor.commit();
    }

    /**
     * Missing flags read as true, so all payment methods are returned until a setter runs.
     */
    public Set<FilterPaymentMethod> getFilterPayment(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        Set<FilterPaymentMethod> methodList = EnumSet.noneOf(FilterPaymentMethod.class);
        for (FilterPaymentMethod method : FilterPaymentMethod.values()) {
            if (settingPref.getBoolean(method.toString(), true)) {
                methodList.add(method);
            }
        }
        return methodList;
    }

    public void setPluginTime(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_PLUGIN_TIME, timeInMillis);
        editor.commit();
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getPluginTime(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_PLUGIN_TIME, 0);
    }

    public void setStartRealUser(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_START_REAL_USER, timeInMillis);
        editor.commit();
    }

    /**
     * Defaults to -1 rather than 0, separating "never set" from a saved zero.
     */
    public long getStartRealUser(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_START_REAL_USER, -1);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getPbTime(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_PB, 0);
    }

    public void setPbTime(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_PB, timeInMillis);
        editor.commit();
    }

    /**
     * Defaults to 0. The matching counter lives under its own key, so the time and the count
     * change only through separate calls.
     */
    public long getInvideNoti(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_INVITE_NOTY, 0);
    }

    public void setInvideNoti(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_INVITE_NOTY, timeInMillis);
        editor.commit();
    }

    /**
     * Defaults to -1 until setInstallDay runs.
     */
    public long getInstallDay(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_INSTALL_DAY, -1);
    }

    public void setInstallDay(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_INSTALL_DAY, timeInMillis);
        editor.commit();
    }

    /**
     * Counter stored as an int; it starts at 0 and is never incremented here, so callers must
     * read, add and write it back.
     */
    public int getInvideNotiCount(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_INVITE_NOTY_COUNT, 0);
    }

    public void setInvideNotiCount(Context context, int count) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_INVITE_NOTY_COUNT, count);
        editor.commit();
    }

    /**
     * Same time-and-count pair as the invite values, under review keys, both defaulting to 0.
     */
    public long getReviewNoti(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getLong(KEY_REVIEW_NOTI, 0);
    }

    public void setReviewNoti(Context context, long timeInMillis) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putLong(KEY_REVIEW_NOTI, timeInMillis);
        editor.commit();
    }

    public int getReviewNotiCount(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_REVIEW_NOTI_COUNT, 0);
    }

    public void setReviewNotiCount(Context context, int count) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_REVIEW_NOTI_COUNT, count);
        editor.commit();
    }

    /**
     * Returns 0 when no event number has been stored.
     */
    public int getLastEventNumber(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_LAST_EVENT_NUMBER, 0);
    }

    public void setLastEventNumber(Context context, int number) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putInt(KEY_LAST_EVENT_NUMBER, number);
        editor.commit();
    }

    /**
     * Unlike the other notification switches in this file, this one defaults to false.
     */
    public boolean isBatteryNoti(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getBoolean(KEY_BATTERY_INDI_NOTI, false);
    }

    public void setBatteryNoti(Context context, boolean batteryNoti) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putBoolean(KEY_BATTERY_INDI_NOTI, batteryNoti);
        editor.commit();
    }

    /**
     * Defaults to the index of MelvofenIndicator.CIRCLE when nothing has been stored.
     */
    public int getIndicator(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getInt(KEY_INDICATOR, MelvofenIndicator.CIRCLE.index);
    }

    public void setIndicator(Context context, int indicatorIndex) {
        // A null context is silently ignored here, whereas setters without this check throw
        // NullPointerException at getSharedPreferences.
        if (context != null) {
            SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
            SharedPreferences.Editor editor = settingPref.edit();
            editor.putInt(KEY_INDICATOR, indicatorIndex);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when no path is stored; nothing checks that the file exists.
     */
    public String getBatteryImageFilePath(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_BATTERY_IMG_FILEPATH, "");
    }

    public void setBatteryImageFilePath(Context context, String imageFilePath) {
        // Same null-context guard as setIndicator: nothing is written and no error is raised.
        if (context != null) {
            SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
            SharedPreferences.Editor editor = settingPref.edit();
            editor.putString(KEY_BATTERY_IMG_FILEPATH, imageFilePath);
            editor.commit();
        }
    }

    /**
     * Index 0 selects the first slot, and any other value, negatives included, selects the second.
     * For example, index 2 overwrites the same key as index 1.
     */
    public void setMultiDeiviceIndi(Context context, String deviceId, int index) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        if (index == 0) {
            PLog.d(TaskLog.MULTY_DEVICE, "::: set indi1 : " + deviceId);
            editor.putString(KEY_MULTI_DEVICE_INDI_1, deviceId);
        } else {
            PLog.d(TaskLog.MULTY_DEVICE, "::: set indi2 : " + deviceId);
            editor.putString(KEY_MULTI_DEVICE_INDI_2, deviceId);
        }
        editor.commit();
    }

    public String getMultiDeiviceIndi(Context context, int index) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        String id;
        // Reads use the same two-way split as the setter, with an empty string when the slot is
        // unset.
        if (index == 0) {
            id = settingPref.getString(KEY_MULTI_DEVICE_INDI_1, "");
            PLog.d(TaskLog.MULTY_DEVICE, "::: get indi1 : " + id);
        } else {
            id = settingPref.getString(KEY_MULTI_DEVICE_INDI_2, "");
            PLog.d(TaskLog.MULTY_DEVICE, "::: get indi2 : " + id);
        }
        return id;
    }

    /**
     * Returns an empty string until saveDeviceId has stored a value.
     */
    public String getDeviceId(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_DEVICE_ID, "");
    }

    public void saveDeviceId(Context context, String id) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_DEVICE_ID, id);
        editor.commit();
    }

    /**
     * Costs and comments are kept as plain strings, so any number parsing or formatting is left to
     * the caller; each getter returns an empty string when unset.
     */
    public String getMddangService1Cost(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_MDDANG_SERVICE_1_COST, "");
    }

    public void setMddangService1Cost(Context context, String cost) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_MDDANG_SERVICE_1_COST, cost);
        editor.commit();
    }

    public String getMddangService1Comment(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_MDDANG_SERVICE_1_COMMENT, "");
    }

    public void setMddangService1Comment(Context context, String cost) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_MDDANG_SERVICE_1_COMMENT, cost);
        editor.commit();
    }

    /**
     * The second service keeps three independent string keys, cost, comment and device cost, and
     * each is set by its own call and commit.
     */
    public String getMddangService2Cost(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_MDDANG_SERVICE_2_COST, "");
    }

    public void setMddangService2Cost(Context context, String cost) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_MDDANG_SERVICE_2_COST, cost);
        editor.commit();
    }

    public String getMddangService2Comment(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_MDDANG_SERVICE_2_COMMENT, "");
    }

    public void setMddangService2Comment(Context context, String cost) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_MDDANG_SERVICE_2_COMMENT, cost);
        editor.commit();
    }

    /**
     * Returns an empty string until setMddangService2DeviceCost stores a value.
     */
    public String getMddangService2DeviceCost(Context context) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        return settingPref.getString(KEY_MDDANG_SERVICE_2_DEVICE_COST, "");
    }

    public void setMddangService2DeviceCost(Context context, String cost) {
        SharedPreferences settingPref = context.getSharedPreferences(PREF_NAME, getMode());
        SharedPreferences.Editor editor = settingPref.edit();
        editor.putString(KEY_MDDANG_SERVICE_2_DEVICE_COST, cost);
        editor.commit();
    }

}
