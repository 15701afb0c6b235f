/*
 * Estimates remaining battery minutes from a per-percent time in seconds. The estimate starts from
 * a stored charge or discharge average and is refined from live level changes. Callers pass
 * battery status to update(Context, int), which restarts the session whenever charging starts or
 * stops and then records any percent change. getRemainMinutes turns the per-percent time into
 * minutes, and finished sessions are written back to the database so later sessions start from
 * their averages.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import cc.melvofen.db.DBMgr;
import cc.melvofen.util.PLog;

import java.io.Serializable;

public class RemainTime implements Serializable {

    private static final long serialVersionUID = -7423934484408228028L;
    private final static String PASS_TIME_SEC = "pass_time_sec";
    private final static String IS_CHARGING = "is_charging";
    private final static String PERCENT = "percent";

    private static final String TAG = "RemainTime";
    private boolean mIsCharging = false;

    /**
     * Seconds the battery takes to move one percent; initRemain sets it from a clamped stored
     * average or a default.
     */
    private long mPassTimeSec;

    private long mStartTime;

    private int mStartPercent;

    /**
     * Zero means no reading yet, which makes getRemainMinutes return -1 and makes the next update
     * call initRemain.
     */
    private int mBatteryPercent = 0;

    private long mLatelyBatteryCalTime;

    /**
     * Counts level changes since the last initRemain; saveTime needs more than two of them before
     * it stores a session.
     */
    private int mChangeCount;

    private final static int MAX_DISCHARGE_TIME = 1346;
    private final static int MAX_CHARGE_TIME = 500;
    private final static int DEFAULT_DISCHARGE_TIME = 700;
    private final static int DEFAULT_CHARGE_TIME = 300;

    private boolean mHasDBTime = false;

    public long getOnePassTimeSec() {
        return mPassTimeSec;
    }

    public long getRemainMinutes() {
        if (mBatteryPercent == 0 || mPassTimeSec == 0) {
            return -1;
        }
        if (mIsCharging) {
            // Charging counts the percent still to gain: at 50% and 300 s per percent, (100 - 50)
            // * 300 / 60 gives 250 minutes.
            return (100 - mBatteryPercent) * mPassTimeSec / 60;
        } else {
            // Discharging counts the percent left: 50% at 700 s gives 35000 / 60, truncated to 583
            // minutes.
            return mBatteryPercent * mPassTimeSec / 60;
        }
    }

    public void update(Context context, int status) {
        int level = BatteryControl.INSTANCE.getCurrrentPercent();
        PLog.d(TAG, "::: 배터리 update : " + level);
        // The first call starts a session from the current status; later calls restart it only
        // when the status moves into or out of charging.
        if (mBatteryPercent == 0) {
            initRemain(context, status == BatteryManager.BATTERY_STATUS_CHARGING);
        } else if (!mIsCharging
                && status == BatteryManager.BATTERY_STATUS_CHARGING) {
            initRemain(context, true);
        } else if (mIsCharging
                && status != BatteryManager.BATTERY_STATUS_CHARGING) {
            initRemain(context, false);
        }
        if (mBatteryPercent != level) {
            // diff is old minus new, so it is positive while draining; on the first call it is
            // minus the level, which updateRemain only uses to stamp the time.
            changePercent(context, level, mBatteryPercent - level);
        }
    }

    private void changePercent(Context context, int level, int diff) {

        mBatteryPercent = level;
        PLog.d(TAG, "::: 배터리 레벨 : " + mBatteryPercent);
        updateRemain(context, diff);
    }

    private void updateRemain(Context context, int diff) {

        long lastTime = mLatelyBatteryCalTime;
        mLatelyBatteryCalTime = System.currentTimeMillis();

        // The first change only stamps the time, and the first counted change is also skipped,
        // since the time before it covers only part of a percent.
        if (diff != 0 && lastTime != 0) {
            mChangeCount++;
            if (mChangeCount > 1) {

                if (!hasDBReaminTime()) {
                    PLog.d(TAG, "updateRemain");
                    // Without a stored average the live interval replaces the estimate: 120000 ms
                    // over a 2 percent step gives 60 s per percent.
                    mPassTimeSec = (mLatelyBatteryCalTime - lastTime) / 1000
                            / Math.abs(diff);
                    PLog.d(TAG, "::: 배터리 레벨이 변경된 시간 : "
                            + String.valueOf(mPassTimeSec));
                } else {
					// With a stored average the estimate is kept, and the session is saved once
					// the level reaches 100 or 1 percent.
					if (mBatteryPercent == 100) {
						saveTime(context);
					}
					if (mBatteryPercent == 1) {
						saveTime(context);
					}
				}
            }
        }

    }

    private boolean hasDBReaminTime() {
        return mHasDBTime;
    }

    private void initRemain(Context context, boolean isCharging) {
        PLog.d(TAG, "::: initRemain 배터리 " + (isCharging ? "충전중" : "소비중"));
        // Saving before mIsCharging is overwritten stores the ending session under its own
        // direction.
        if (mIsCharging != isCharging) {
            saveTime(context);
        }
        mIsCharging = isCharging;
        mChangeCount = 0;
        mStartTime = 0;
        mStartPercent = 0;
        mStartTime = System.currentTimeMillis();
        mStartPercent = BatteryControl.INSTANCE.getCurrrentPercent();

        if (mIsCharging) {
            mPassTimeSec = DBMgr.INSTANCE.getChargeAverage(context);
            PLog.d(TAG, "::: DB에 저정된 평균 배터리 충전시간 : " + mPassTimeSec);
            if (mPassTimeSec > MAX_CHARGE_TIME) {
                mPassTimeSec = MAX_CHARGE_TIME;
            }
        } else {
            mPassTimeSec = DBMgr.INSTANCE.getDischargeAverage(context);
            PLog.d(TAG, "::: DB에 저정된 평균 배터리 소모시간 : " + mPassTimeSec);
            if (mPassTimeSec > MAX_DISCHARGE_TIME) {
                mPassTimeSec = MAX_DISCHARGE_TIME;
            }
        }
        // This is checked after clamping, so only a zero stored average falls back to the
        // defaults.
        mHasDBTime = mPassTimeSec != 0;
        if (!mHasDBTime) {
            mPassTimeSec = mIsCharging ? DEFAULT_CHARGE_TIME
                    : DEFAULT_DISCHARGE_TIME;
        }
        PLog.d(TAG, "::: 배터리 DB 정보 : " + (mHasDBTime ? "있음" : "없음"));
    }

    private void saveTime(Context context) {
        if (mChangeCount > 2 && mStartTime != 0) {
            int dep = mStartPercent - mBatteryPercent;

            // only store sessions where the level actually moved in the expected direction
            if (mIsCharging && dep < 0 || !mIsCharging && dep > 0) {
                BatteryTime bt = new BatteryTime();
                bt.setCreateTime(mStartTime);
                bt.setEndTime(mLatelyBatteryCalTime);
                // Example: dropping from 80% to 70% over 3000000 ms gives 3000 s / 10 = 300 s per
                // percent.
                long perTime = (mLatelyBatteryCalTime - mStartTime) / 1000
                        / Math.abs(dep);
                bt.setPerTime(perTime);
                bt.setChargeTime(mLatelyBatteryCalTime - mStartTime);
                if (mIsCharging) {
                    if (DBMgr.INSTANCE.addChargeTime(context, bt) == -1) {
                        PLog.e(TAG, "Fail ADD DB DATA add ChargeTime");
                    }
                } else {
                    if (DBMgr.INSTANCE.addDischargeTime(context, bt) == -1) {
                        PLog.e(TAG, "Fail ADD DB DATA add DischargeTime");
                    }
                }
            }
        }
    }

    public boolean isChanging() {
        return mIsCharging;
    }

    /**
     * Restores only the per-percent time, the charging flag and the level; the start time, the
     * change count and the stored-average flag keep their current values.
     */
    public void update(Bundle savedInstanceState) {
        mPassTimeSec = savedInstanceState.getLong(PASS_TIME_SEC);
        mIsCharging = savedInstanceState.getBoolean(IS_CHARGING);
        mBatteryPercent = savedInstanceState.getInt(PERCENT);
    }

    public void put(Bundle outState) {
        outState.putLong(PASS_TIME_SEC, mPassTimeSec);
        outState.putBoolean(IS_CHARGING, mIsCharging);
        outState.putInt(PERCENT, mBatteryPercent);
    }
}
