/*
 * Holds one user's profile as received from the server, filled by either setItem overload from an
 * API user object or a Gson profile record, then read through getters by the rest of the app. Both
 * overloads copy counters and identity strings, append each listed device to mDeviceInfo, and take
 * battery percent and update time from active devices, so a later active device overwrites an
 * earlier one. The relation code drives the friend, invite and activation flags, and the two
 * public settings start at -1 until a value arrives.
 */
package cc.melvofen.profile;

import android.content.Context;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.R;
import cc.melvofen.data.ServerDateTime;
import cc.melvofen.multidevice.DeviceItem;
import cc.melvofen.server.gson.GSonProfileRequest;

import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public abstract class ProfileItem implements Serializable
{
    private static final long serialVersionUID = -8889793615378541658L;
    // 친구 관계가 아닌 사용자
    public static final int NORMAL = 0;
    // 친구인 사용자
    public static final int FRIEND = 1;
    // 나에게 친구 요청을 한 사용자
    public static final int REQUEST = 2;
    // 내가 친구 요청을 한 사용자
    public static final int BLOCK = 3;

    int mLevel;
    int mLevelPoint;
    int mCoins;
    int mItemCount;
    int mStampCount;
    int mSpotCount;
    int mFriendCount;
    int mPluginCount;
    String mPhoneNumber;
    String mUserEmail;
    String mBirthday;

    String mProfilePhoto;
    String mSnsId;
    String mSnsType;
    String mNickName;

    String mGender;
    String mUserId;


    int mBatteryPercent;
    String mBatteryState;
    Date mBatteryUpdateTime;

    /**
     * -1 marks a setting not yet supplied; setItem(MelvofenVosUserVO) or the setters replace it,
     * while the Gson overload leaves it as it is.
     */
    private int mPublicProfile = -1;
    private int mPublicBattery = -1;
    // true: 플러거 사용 중, false: 플러거 사용 중단
    boolean mActivate = true;
    /**
     * Raw relation code from the server; setItem and the friend and invite checks compare it with
     * 1, 2, 3 and 4.
     */
    int mRelationType ;
    private boolean mIsFriend;
    private boolean mIsMessageBlock = false;
    /**
     * Grows with each setItem call because neither overload clears it, and getDeviceInfo hands out
     * this same list.
     */
    List<DeviceItem> mDeviceInfo = Lists.newArrayList();

    /**
     * Integer counters are copied only when non-null, so absent fields keep their earlier values,
     * while the string fields below are overwritten even with null.
     */
    void setItem(MelvofenVosUserVO info){
        Integer levelPoint = info.getLevelPoint();
        if(levelPoint != null) mLevelPoint = levelPoint.intValue();
        Integer level = info.getLevel();
        if(level != null) mLevel = level.intValue();
        Integer coins = info.getCoins();
        if(coins != null) mCoins = coins.intValue();
        Integer itemCount = info.getItemCount();
        if(itemCount != null) mItemCount = itemCount.intValue();
        Integer stampCount = info.getStampCount();
        if(stampCount != null) mStampCount = stampCount.intValue();
        Integer spotCount = info.getSpotCount();
        if(spotCount != null) mSpotCount = spotCount.intValue();
        Integer friendCount = info.getFriendCount();
        if(friendCount != null) mFriendCount = friendCount.intValue();
        Integer pluginCount = info.getPluginCount();
        if(pluginCount != null) mPluginCount = pluginCount.intValue();
        Integer relationType = info.getRelationType();
        if(relationType != null) mRelationType = relationType.intValue();

        mBirthday = info.getBirthday();
        mPhoneNumber = info.getPhoneNumber();
        mProfilePhoto = info.getProfileUrl();
        mUserEmail = info.getUserEmail();
        mSnsId = info.getSnsId();
        mNickName = info.getNickName();
        mBatteryState = info.getBatteryState();
        mGender = info.getGender();
        mUserId = info.getUserId();
        mSnsType = info.getSnsType();
        if(info.getIsMessageBlock() != null)
            mIsMessageBlock = info.getIsMessageBlock();

        // An explicit activation flag wins; without one, relation code 4 marks the user inactive,
        // and otherwise mActivate keeps its current value, true by default.
        if(info.getUserActivate() != null)
        {
            mActivate = info.getUserActivate();    
        }
        else if(mRelationType == 4)
        {
            mActivate = false;
        }

        // Only ever set to true here, so a later call with another relation code leaves an earlier
        // true in place.
        if(mRelationType == 1)
            mIsFriend = true;

        if(info.getPublicBattery() != null)
            mPublicBattery = info.getPublicBattery();
        if(info.getPublicProfile() != null)
            mPublicProfile = info.getPublicProfile();
        
        if(info.getDevices() != null)
        {
            
            for(MelvofenVosDeviceVO deviceVo : info.getDevices())
            {
                mDeviceInfo.add(new DeviceItem(deviceVo));
                
                // Inactive devices, including those with a null flag, are listed but contribute no
                // battery data.
                if(deviceVo.getIsActive() == null || !deviceVo.getIsActive())
                    continue;
                
                // A parse failure is only logged, leaving the previous update time while the
                // battery percent below is still taken from this device.
                if(!Strings.isNullOrEmpty(deviceVo.getBatteryUpdateTime()))
                    try
                    {
                        Date date = ServerDateTime.parse(deviceVo.getBatteryUpdateTime());
                        setBatteryUpdateTime(date);
                    }
                    catch (ParseException e1)
                    {
                        e1.printStackTrace();
                    }
                    
                // A null battery keeps the value from an earlier active device or an earlier call.
                if(deviceVo.getBattery() != null)
                    mBatteryPercent = deviceVo.getBattery();
                
            }
        }
    }
    
    /**
     * Unlike the API overload, every field here is assigned unconditionally, and the activation,
     * friend, message-block and public flags are left untouched.
     */
    void setItem(GSonProfileRequest.GSonProfileInfo info)
    {
        mLevelPoint = info.level_point;
        mLevel = info.level;
        mCoins = info.coins;

        mFriendCount = info.friend_count;
        
        mBirthday = info.birthday;
        mPhoneNumber = info.phone_number;
        mProfilePhoto = info.profile_url;
        mUserEmail = info.user_email;
        mSnsId = info.sns_id;
        mItemCount = info.item_count;
        mStampCount = info.stamp_count;
        mNickName = info.nick_name;
        mBatteryState = info.battery_state;
        mGender = info.gender;
        mUserId = info.user_id;
        mPluginCount = info.plugin_count;
        mSnsType = info.sns_type;

        mRelationType = info.relation_type;

        if(info.devices != null)
            {
            for(GSonProfileRequest.GSonProfileDeviceInfo deviceInfo : info.devices)
            {
                mDeviceInfo.add(new DeviceItem(deviceInfo));

                // Inactive devices stay in the list but are skipped for battery data.
                if(!deviceInfo.is_active) continue;

                if(!Strings.isNullOrEmpty(deviceInfo.battery_update_time))
                    try
                    {
                        Date date = ServerDateTime.parse(deviceInfo.battery_update_time);
                        setBatteryUpdateTime(date);
                    }
                    catch (ParseException e1)
                    {
                        e1.printStackTrace();
                    }
                
                // Assigned even when the time above failed to parse; with several active devices
                // the last one in the list wins.
                mBatteryPercent = deviceInfo.battery;
            }
        }
    }
    
    public void setBatteryUpdateTime(Date dt)
    {
        mBatteryUpdateTime = dt;        
    }
    
    public String getProfilePhoto()
    {
        return mProfilePhoto;
    }
    
    public void setProfilePhoto(String profilePhoto)
    {
        mProfilePhoto = profilePhoto;
    }

    public int getLevel()
    {
        return mLevel;
    }
    
    public int getPluginCount()
    {
        return mPluginCount;
    }
    
    public int getStampCount()
    {
        return mStampCount;
    }

    public int getSpotCount()
    {
        return mSpotCount;
    }
    
    public int getFriendCount()
    {
        return mFriendCount;
    }
    
    public String getUserId()
    {
        return mUserId;
    }
    
    public String getName()
    {
        return mNickName;
        
    }
    
    public int getBatteryPercent(){

        return mBatteryPercent;
    }
    
    private CharSequence getDeviceName()
    {
        for(DeviceItem info : mDeviceInfo)
        {
            if(info.isActive) return info.modelName;
        }

        return "알 수 없음";
    }

    public Date getBatteryUpdateTime()
    {
        return mBatteryUpdateTime;
    }
    
    public int getRelationType()
    {
        return mRelationType;
    }
    
    public boolean isInviteOut(){
        return mRelationType == 3;
    }
    
    public boolean isInviteIn(){
        return mRelationType == 2;
    }
    
    public String getSnsId(){
        return mSnsId;
    }
    
    /**
     * Ignores this item's own devices and searches MyProfile.INSTANCE for the entry matching the
     * given device, falling back to the localized unknown-device string.
     */
    public String getMyDeviceProductName(Context ctx ,MyDeviceInfo device){
        String ret = null ;
        for(DeviceItem info : MyProfile.INSTANCE.getAllDeviceInfo())
        {
            if(info.isCurrentDevice(device)) return info.getNickName();
        }

        ret = ctx.getString(R.string.unknowability);
        return ret;
    }
    
    public int getPublicBattery()
    {
        return mPublicBattery;
    }
    
    public void setPublicBattery(int value)
    {
        mPublicBattery = value;
    }
    
    public int getPublicProfile()
    {
        return mPublicProfile;
    }
    
    public void setPublicProfile(int value)
    {
        mPublicProfile = value;
    }
    
    /** 마지막 배터리 업데이트 시간부터 현재시간까지 분단위 시간을 리턴 */
    public long getBattryPassTime(Date cur)
    {
        // -1 covers a missing time on either side and a cur that is not after the update time,
        // including an equal one.
        if(mBatteryUpdateTime == null || cur == null) return -1;
        
        long timePass = cur.getTime() - mBatteryUpdateTime.getTime();
        
        if(timePass <= 0) return -1;
        
        // Integer division truncates to whole minutes: 150000 ms elapsed gives 150000 / 60000 = 2.
        return timePass/(60 * 1000);
    }
    
    public boolean isActivate(){
        return mActivate;
    }
    
    public int getCoins()
    {
        return mCoins;
    }

    public String toString()
    {
        return "Name " + mNickName + " ID : " + mUserId + " SNS ID :  " +mSnsId;
    }

    /**
     * Changes only the local count; a negative argument lowers it.
     */
    public void increaceStamp(int stamp)
    {
        mStampCount += stamp;
    }

    public int getItemCount()
    {
        return mItemCount;
    }

    public boolean isFriend()
    {
        return mIsFriend;
    }
    
	public boolean isBlockMessageUser() {
		return mIsMessageBlock;
	}
	
	public String getFristProductName(){
		// Takes the first listed device whether active or not, and an empty string when there are
		// none.
		return (mDeviceInfo == null || mDeviceInfo.isEmpty()) ? "" : mDeviceInfo.get(0).getNickName();
	}

    public List<DeviceItem> getDeviceInfo()
    {
        // Returns the live list, so changes made by callers alter this item.
        return mDeviceInfo;
    }
    
}
