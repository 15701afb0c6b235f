/*
 * Holds one device's profile (name, battery, thumbnail, model, OS, identifier, level), built from
 * either of two server response shapes. It answers role questions from deviceLevel: 0 means main,
 * 1 means sub, and either counts as active. Besides the raw battery update string, it keeps a
 * parsed Date when the string parses.
 */
package cc.melvofen.multidevice;

import cc.melvofen.MyDeviceInfo;
import cc.melvofen.data.ServerDateTime;
import cc.melvofen.server.gson.GSonProfileRequest;

import com.appspot.melvofen_prd.api.model.MelvofenVosDeviceVO;
import com.google.api.client.util.Strings;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class DeviceItem implements Serializable {

	private static final long serialVersionUID = 77465728138554378L;
	public String nickName;
	public String batteryState;
	public String tnumbUrl;
	public String batteryUpdateTime;
	public int battery;
	public String productName;
	public String deviceId;
	public String modelName;
	public String osType;
	public String osVersion;
	public String uuid;
	public boolean isActive;
	/**
	 * Parsed form of batteryUpdateTime; stays null when that string is null, empty or fails to
	 * parse.
	 */
	private Date mUpdateTime;
	public int deviceLevel;

	public DeviceItem() {
	}

	public DeviceItem(GSonProfileRequest.GSonProfileDeviceInfo item) {
		nickName = item.nick_name;
		batteryState = item.battery_state;
		tnumbUrl = item.thumbnail_url;
		batteryUpdateTime = item.battery_update_time;
		battery = item.battery;
		productName = item.product_name;
		deviceId = item.device_id;
		modelName = item.model_name;
		osType = item.os_type;
		osVersion = item.os_version;
		uuid = item.imei;
		isActive = item.is_active;
		// A parse failure is printed and swallowed, so a bad time string never stops construction.
		if (!Strings.isNullOrEmpty(batteryUpdateTime)) {
			try {
				mUpdateTime = ServerDateTime.parse(batteryUpdateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		this.deviceLevel = item.device_level;
	}

	public DeviceItem(MelvofenVosDeviceVO vosItem) {
		nickName = vosItem.getNickName();
		batteryState = vosItem.getBatteryState();
		tnumbUrl = vosItem.getThumbnailUrl();
		batteryUpdateTime = vosItem.getBatteryUpdateTime();
		battery = vosItem.getBattery();
		productName = vosItem.getProductName();
		deviceId = vosItem.getDeviceId();
		modelName = vosItem.getModelName();
		osType = vosItem.getOsType();
		osVersion = vosItem.getOsVersion();
		uuid = vosItem.getImei();
		if (!Strings.isNullOrEmpty(batteryUpdateTime)) {
			try {
				mUpdateTime = ServerDateTime.parse(batteryUpdateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The level comes boxed, and unboxing a null would throw. So a missing level leaves
		// deviceLevel at its default 0, which makes the device count as main.
		if (vosItem.getDeviceLevel() != null) {
			this.deviceLevel = vosItem.getDeviceLevel();
		}
	}

	public int deviceLevel() {
		return this.deviceLevel;
	}

	public Date getUpdateTime() {
		return mUpdateTime;
	}

	public boolean isActiviDevice() {
		return deviceLevel == 0|| deviceLevel == 1;
	}

	public boolean isMainDevice() {
		return deviceLevel == 0;
	}

	public boolean isSubDevice() {
		return deviceLevel ==1;
	}

	/**
	 * Matches on uuid, which both constructors fill from the server's imei field. Throws if
	 * myGcmRegi or its uuid is null.
	 */
	public boolean isCurrentDevice(MyDeviceInfo myGcmRegi) {
		return myGcmRegi.uuid.equals(uuid);
	}

	/**
	 * Falls back to the model name when no nickname is set, e.g. nickName "" with modelName "X1"
	 * gives "X1".
	 */
	public String getNickName() {
		return Strings.isNullOrEmpty(nickName) ? modelName : nickName;
	}

}
