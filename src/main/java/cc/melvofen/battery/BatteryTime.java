/*
 * Plain holder for four long time values with a getter and setter each; it has no logic, checks or
 * defaults beyond zero.
 */
package cc.melvofen.battery;

public class BatteryTime {
	private long mCreateTime;
	private long mEndTime;
	private long mPerTime;
	private long mChargeTime;

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long createTime) {
		this.mCreateTime = createTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long endTime) {
		this.mEndTime = endTime;
	}

	public long getPerTime() {
		return mPerTime;
	}

	public void setPerTime(long perTime) {
		mPerTime = perTime;
	}

	/**
	 * Returns the field written by setChargeTime.
	 */
	public long getDischargeTime() {
		return mChargeTime;
	}

	public void setChargeTime(long chargeTime) {
		mChargeTime = chargeTime;
	}
}
