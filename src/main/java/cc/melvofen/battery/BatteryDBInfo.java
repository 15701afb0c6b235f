/*
 * Snapshot of one battery history row: a level, a charging flag and a creation time. The time
 * defaults to the moment of construction and can be overwritten when a row is loaded back. The
 * getters format that time with shared formatters from MelvofenTime.
 */
package cc.melvofen.battery;

import cc.melvofen.util.MelvofenTime;

import java.util.Calendar;
import java.util.Date;

public class BatteryDBInfo {
	int mPercent;
	int mStatus;
	Calendar mCreatDate = Calendar.getInstance(); 
	
	public BatteryDBInfo(int percent, int status) {
		mPercent = percent;
		mStatus = status;
	}
	
	/**
	 * Stores the raw level, not the computed percent, and 1 for charging or 0 otherwise.
	 */
	public BatteryDBInfo(BatteryInfo info) {
		mPercent = info.getLevel();
		mStatus = info.isCharging() ? 1 : 0;
		
	}

	public int getPercent() {
		return mPercent;
	}
	
	public long getCreateTime() {
		return mCreatDate.getTimeInMillis();
	}
	
	public void setCreateTime(Date date) {
		mCreatDate.setTime(date);
	}
	
	public void setCreateTime(long time) {
		mCreatDate.setTimeInMillis(time);
	}

	public String getDateFull() {
		return MelvofenTime.DATETIME_FORMAT.format(mCreatDate.getTime());
	}
	
	public String getDate() {
		return MelvofenTime.DATE_FORMAT.format(mCreatDate.getTime());
	}
	
	public String getTime() {
		return MelvofenTime.TIME_FORMAT.format(mCreatDate.getTime());
	}
	
	public int getState() {
		return mStatus;
	}

	/**
	 * Week of the month of the creation date, under the default Calendar's week rules.
	 */
	public int getWeekly() {
		
		return mCreatDate.get(Calendar.WEEK_OF_MONTH);
	}

}
