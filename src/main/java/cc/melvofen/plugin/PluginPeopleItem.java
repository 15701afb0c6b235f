/*
 * Extends User with plugin details: creation time, plugin count, an add-time string, and the
 * related spot's name and thumbnail. Each detail is set and read through plain accessors after
 * construction.
 */
package cc.melvofen.plugin;

import android.content.Context;

import cc.melvofen.data.User;
import cc.melvofen.util.MelvofenTime;

import java.util.Date;

public class PluginPeopleItem extends User {

	private static final long serialVersionUID = 3625344572221883316L;

	private Date mCreateTime;
	private int mPluginCount;
	private String mAddTime;
	private String mSpotName;
	private String mSpotThumbnailUrl;

	public static final int PAGE_COUNT = 15;
	public static final int SPOT_PAGE_COUNT = 5;

	public PluginPeopleItem(String id, String userName, String photoUrl,
			boolean activate) throws IllegalArgumentException {
		super(id, userName, photoUrl, activate);
	}

	public PluginPeopleItem() {
	}

	public Date getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(Date date) {
		mCreateTime = date;
	}

	public void setPluginCount(int count) {
		mPluginCount = count;
	}

	public int getPluginCount() {
		return mPluginCount;
	}

	/**
	 * Formats the time passed since mCreateTime through MelvofenTime. That value stays null until
	 * setCreateTime is called.
	 */
	public String getPassTime(Context context) {
		return MelvofenTime.getPassTime(context, mCreateTime);
	}

	public String getAddTime() {
		return mAddTime;
	}

	public void setAddTime(String addTime) {
		mAddTime = addTime;
	}

	/**
	 * Stores the name of the spot this person's plugin belongs to, shown alongside the spot
	 * thumbnail.
	 */
	public void setSoptName(String spotName) {
		mSpotName = spotName;
	}

	public String getSoptName() {
		return mSpotName;
	}

	public void setSpotThumbUrl(String spotThumbnailUrl) {
		mSpotThumbnailUrl = spotThumbnailUrl;
	}

	public String getSpotThumbUrl() {
		return mSpotThumbnailUrl;
	}

}
