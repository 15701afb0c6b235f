/*
 * Pairs a spot id with its update date and a separately assigned numeric id, and decides whether
 * that update is recent enough to count as latest news.
 */
package cc.melvofen.spot;

import cc.melvofen.TaskLog;
import cc.melvofen.util.PLog;
import cc.melvofen.util.MelvofenTime;

import java.util.Calendar;
import java.util.Date;

public class SpotNotiItem {
	
	private static final int LATEST_NOTI_DAY = 30; //최신 업데이트 소식으로 표시할 기준일수.
	
	private final String mSpotId;
	private Date mUpdateDate;
	private int mId;
	
	public SpotNotiItem(String spotId, Date update) {
		mSpotId = spotId;
		mUpdateDate = update;
	}
	
	public void setId(int id) {
		mId = id;
	}
	public int getId() {
		return mId;
	}
	
	public String getSpotId() {
		return mSpotId;
	}
	
	public String getUpdateDateString() {
		return MelvofenTime.getDateFormat(mUpdateDate);
	}
	
	public void setUpdateDate(Date changeDate) {
		mUpdateDate = changeDate;
	}

	public boolean isLatestNoti() {
		long now = Calendar.getInstance().getTimeInMillis();
		long diff = now - mUpdateDate.getTime();
		// Truncating division turns the elapsed milliseconds into whole days. An update 29.9 days
		// old counts as 29 and is latest; one 30 or more full days old is not. A future date gives
		// a negative value and also counts as latest.
		diff = diff / (1000 * 60 * 60 * 24);
		
		PLog.d(TaskLog.TEST, "isLatestNoti : "+diff);
		
		return diff < LATEST_NOTI_DAY;
	}

}
