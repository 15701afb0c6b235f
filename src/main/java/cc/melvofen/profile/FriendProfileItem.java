/*
 * Profile item for a friend, built from a GSon profile record, from a user VO, or as an empty
 * placeholder that only records the invite-UI flag. From a VO, the login and item-use flags are
 * copied only when present; otherwise they default to logged in and unused.
 */
package cc.melvofen.profile;

import cc.melvofen.data.ServerDateTime;
import cc.melvofen.server.gson.GSonProfileRequest;

import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;

import java.text.ParseException;
import java.util.Date;

public class FriendProfileItem extends ProfileItem
{
	private static final long serialVersionUID = -2548322497510826858L;

	private boolean mIsBatteryItemUsed = false;
	private boolean mIsLogIn = true;
	private boolean mInviteUi;

	public FriendProfileItem(GSonProfileRequest.GSonProfileInfo gson)
	{
		setItem(gson);
	}

	public FriendProfileItem(MelvofenVosUserVO vo, boolean bIsProfile)
	{
		setItem(vo);

		if (vo.getIsLogin() != null)
			mIsLogIn = vo.getIsLogin();
		
		if (vo.getItemUse() != null)
			mIsBatteryItemUsed = vo.getItemUse();
	
		// Battery level and its update time are taken only when the item is not built for a
		// profile. An unparsable time is printed and leaves the update time unset.
		if (bIsProfile == false)
		{
			if (vo.getBattery() != null)
				mBatteryPercent = vo.getBattery();
			
			if (vo.getBatteryUpdateTime() != null)
			{
				try
				{
					Date updateTime = ServerDateTime.parse(vo.getBatteryUpdateTime());
					setBatteryUpdateTime(updateTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public FriendProfileItem(boolean isInviteUI)
	{
		mInviteUi = isInviteUI;
	}

	public boolean isBatteryItemUsed()
	{
		return mIsBatteryItemUsed;
	}
	
	public boolean IsLogIn()
	{
		return mIsLogIn;
	}
	
	public boolean isInviteUi()
	{
		return mInviteUi;
	}
	
}
