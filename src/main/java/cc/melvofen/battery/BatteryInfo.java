/*
 * Serializable holder of battery level, scale, status, temperature, low flag and remaining-time
 * estimate. It is filled from an ACTION_BATTERY_CHANGED intent or restored from a Bundle written
 * by getBundle. Level and scale are turned into a percent and a display band on demand. It also
 * carries a user and an update time for server battery data; the time can be parsed from a string.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import cc.melvofen.battery.BatteryControl.BatteryStatus;
import cc.melvofen.data.ServerDateTime;

import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class BatteryInfo implements Serializable {

	private static final long serialVersionUID = 5095792483431162742L;

	/**
	 * isLogin is unboxed from Boolean, so a null argument throws NullPointerException.
	 */
	public static class BatteryUser {
		public final String id;
		public final String name;
		public final String photoUrl;
		public final boolean isLogin;;
		
		public BatteryUser(String id, String name, String photoUrl,
				Boolean isLogin) {
			this.id = id;
			this.name = name;
			this.photoUrl = photoUrl;
			this.isLogin = isLogin;
		}

	}
	
	/**
	 * Keys shared by getBundle and update(Bundle); both methods must use the same names for a
	 * round trip to work.
	 */
	private static final String MAX_VALUE = "max_value";
	private static final String LEVEL = "level";
	private static final String IS_LOW = "low";
	private static final String STATUS = "status";
	private static final String TEMPERATURE = "temperature";
	
	private int mStatus = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
	/**
	 * -1 means unknown until an intent or bundle supplies the value.
	 */
	private int mMaxValue = -1;
	private int mLevel = -1;
	private float mTemperature;

	private boolean mIsBatterLow = false;
	
	private RemainTime mRemainTime = new RemainTime();

	
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public float getTemperature() {
		return mTemperature;
	}

	public void setTemperature(float temperature) {
		mTemperature = temperature;
	}

	public boolean isIsBatterLow() {
		return mIsBatterLow;
	}

	public void setIsBatterLow(boolean isBatterLow) {
		mIsBatterLow = isBatterLow;
	}

	public RemainTime getRemainTime() {
		return mRemainTime;
	}

	public void setRemainTime(RemainTime remainTime) {
		mRemainTime = remainTime;
	}

	/**
	 * Returns -1 when level or scale is unknown; otherwise the static overload computes the
	 * result.
	 */
	public int getPercent() {
		if(mMaxValue == -1 || mLevel == -1)
			return -1;
		
		return getPercent(mMaxValue, mLevel);
	}
	
	/**
	 * Integer percent, truncated, and a scale of 0 gives 0. Example: level 3 of scale 4 gives 75,
	 * and level 2 of 3 gives 66.
	 */
	public static int getPercent(int maxValue, int level) {
		if(maxValue == 0)
			return 0;
		
		return level * 100 / maxValue;
	}
	
	public BatteryStatus getBatteryStatus() {
		return getBatteryStatus(mMaxValue, mLevel);
	}
	
	/**
	 * Charging and full statuses win over the level. Otherwise the band comes from the passed
	 * level and scale: 80 and up is STATUS_4, 60 to 79 is STATUS_3, 40 to 59 is STATUS_2, 20 to 39
	 * is STATUS_1, and below 20 is STATUS_0. Example: 65% while not charging gives STATUS_3. The
	 * low-flag check uses the stored percent, not the arguments.
	 */
	public BatteryStatus getBatteryStatus(int maxValue, int level) {
		BatteryStatus result = BatteryStatus.STATUS_0;
		
		if(mStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
			result = BatteryStatus.STATUS_CHARGING;
		} else if(mStatus == BatteryManager.BATTERY_STATUS_FULL) {
			result = BatteryStatus.STATUS_4;
		} else if(isLowBattery()) {
			result = BatteryStatus.STATUS_0;
		} else {
			int percent = getPercent(maxValue, level);
			if(percent >= 80) {
				result = BatteryStatus.STATUS_4;
			} else if(percent >= 60) {
				result = BatteryStatus.STATUS_3;
			} else if(percent >= 40) {
				result = BatteryStatus.STATUS_2;
			} else if(percent >= 20) {
				result = BatteryStatus.STATUS_1;
			} else {
				result = BatteryStatus.STATUS_0;
			}
			
		}
		
		return result;
	}

	private boolean isLowBattery() {
		return mIsBatterLow && 20 <= getPercent();
	}

	/**
	 * Missing extras become -1, and the low flag keeps its previous value. The remaining-time
	 * estimate is refreshed from the new status.
	 */
	public void update(Context context, Intent intent) {
		if(intent == null)
			return;
		
		mLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		mMaxValue = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		mStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// The extra is in tenths of a degree Celsius, so 315 becomes 31.5.
		mTemperature = (float) ((float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)/10.f);
		
		mRemainTime.update(context, mStatus);
	}
	
	/**
	 * Missing keys read as 0 or false, the Bundle getters' defaults.
	 */
	public void update(Bundle bundle) {
		if(bundle == null)
			return;
		
		mIsBatterLow = bundle.getBoolean(IS_LOW);
		mLevel = bundle.getInt(LEVEL);
		mStatus = bundle.getInt(STATUS);
		mMaxValue = bundle.getInt(MAX_VALUE);
		mTemperature = bundle.getFloat(TEMPERATURE);
	
		mRemainTime.update(bundle);
	}

	
	public Bundle getBundle() {
		Bundle result = new Bundle();
		result.putBoolean(IS_LOW, mIsBatterLow);
		result.putInt(LEVEL, mLevel);
		result.putInt(STATUS, mStatus);
		result.putInt(MAX_VALUE, mMaxValue);
		result.putFloat(TEMPERATURE, mTemperature);
		mRemainTime.put(result);
		
		return result;
	}

	public long getRemainMinutes() {
		return mRemainTime.getRemainMinutes();
	}

	/**
	 * Forces a not-charging status and recomputes the remaining time without waiting for the next
	 * broadcast.
	 */
	public void disConnectPower(Context context) {
		mStatus = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
		mRemainTime.update(context, mStatus);
		
	}
	
	public boolean isCharging() {
		return mStatus == BatteryManager.BATTERY_STATUS_CHARGING;
	}
	
	private BatteryUser mUser;
	public BatteryUser getUser() {
		return mUser;
	}

	public void setUser(BatteryUser user) {
		mUser = user;
	}
	
	private Date mDate;

	public void setBatteryUpdateTime(Date date) {
		mDate = date;
	}
	
	public Date getBatteryUpdateTime() {
		return mDate;
	}

	/**
	 * Null or empty strings are ignored; an unparsable string is printed and the previous date is
	 * kept.
	 */
	public void setBatteryUpdateTime(String batteryUpdateTime) {
		if(!Strings.isNullOrEmpty(batteryUpdateTime)) {
			try {
				Date date = ServerDateTime.parse(batteryUpdateTime);
				setBatteryUpdateTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	}
}
