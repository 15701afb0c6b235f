/*
 * Copies the fields of a server spot value object into a SpotItem. Each constant implements
 * transfrom, and both run transfromSimplify and then transfromDetail, so either gives the same
 * result. The simplify step fills address, charger, type, payment, count, hours, ad and b2b
 * fields. The detail step adds phone, photos, author, modifier and plugin users, and ad items.
 */
package cc.melvofen.spot;

import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.data.PaymentMethod;
import cc.melvofen.data.User;
import cc.melvofen.plugin.PluginPeopleItem;

import com.appspot.melvofen_prd.api.model.MelvofenVosProfileVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSpotADVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosSpotVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.List;

public enum SpotReadType {
	SIMPLIFY {
		@Override
		public void transfrom(SpotItem spot, MelvofenVosSpotVO vosSpot) {
			transfromSimplify(spot, vosSpot);
			transfromDetail(spot, vosSpot);
		}
	},
	FULL {
		@Override
		public void transfrom(SpotItem spot, MelvofenVosSpotVO vosSpot) {
			transfromSimplify(spot, vosSpot);
			transfromDetail(spot, vosSpot);
		}
	};

	abstract public void transfrom(SpotItem spot, MelvofenVosSpotVO vosSpot);

	protected void transfromSimplify(SpotItem spot, MelvofenVosSpotVO vosSpot) {
		// Address1
		spot.setAddress(vosSpot.getAddress1());

		// Address2
		spot.setAddress2(vosSpot.getAddress2());

		// Charging devices
		if (vosSpot.getChargingDevices() != null) {
			// Each name is mapped through its enum lookup before it is appended; a null list adds
			// nothing.
			for (String deviceName : vosSpot.getChargingDevices())
				spot.addChargerDevice(ChargerDevice.getChargerDevice(deviceName));
		}

		// Charging metods
		if (vosSpot.getChargingMethods() != null) {
			for (String methodName : vosSpot.getChargingMethods())
				spot.addChargerMethod(ChargerMethod.getChargerMethod(methodName));
		}

		spot.setTypeFromJson(vosSpot.getSpotType());
		spot.setPaymentMethod(PaymentMethod.getPaymentMethod(vosSpot.getChargingType()));
		
		// The boxed values are checked before auto-unboxing, which would throw on null. A missing
		// value leaves the SpotItem's current value in place.
		Boolean boolVal = vosSpot.getIsLike();
		if (boolVal != null)
			spot.setIsLike(boolVal);

		Integer intVal = vosSpot.getLikeCount();
		if (intVal != null)
			spot.setLikeCount(intVal);
		
		//Thumb
		spot.setThumbUrl(vosSpot.getThumbnailUrl());

		intVal = vosSpot.getPluginCount();
		if (intVal != null)
			spot.setPluginCount(intVal);
		
		// Open and close hours are overwritten only when they are non-empty. Description,
		// homepage, ad URLs, add time and b2b fields below are set even when null, replacing
		// earlier values.
		String str = vosSpot.getOpenHour();
		if (!Strings.isNullOrEmpty(str))
			spot.setOpenTime(str);

		str = vosSpot.getCloseHour();
		if (!Strings.isNullOrEmpty(str))
			spot.setCloseTime(str);

		str = vosSpot.getSpotDescription();
		spot.setDescription(str);

		str = vosSpot.getHomepage();
		spot.setLicense(str);
		
		str = vosSpot.getAdMarkerUrl();
		spot.setMarkerUrl(str);
		
		str = vosSpot.getAdThumbnailUrl();
		spot.setAdThumbUrl(str);
		
		intVal = vosSpot.getAdLevel();
		if (intVal != null) {
			spot.setLevel(intVal);
		}
		
		str = vosSpot.getAddTime();
		spot.setAddTime(str);
		
		str = vosSpot.getB2bCode();
		spot.setB2bCode(str);
		
		str = vosSpot.getB2bName();
		spot.setB2bName(str);
	}

	protected void transfromDetail(SpotItem spot, MelvofenVosSpotVO vosSpot) {
		spot.setPhoneNumber(vosSpot.getPhoneNumber());

		List<String> photos = vosSpot.getPhotos();
		if (photos != null) {
			for (String url : photos)
				spot.addPhotoUrl(url);
		}

		MelvofenVosProfileVO profile = vosSpot.getAuthor();

		if (profile != null) {
			User major = null;
			// A failure while building the author is printed and skipped, leaving major unset
			// without stopping the rest of the transfer.
			try {
				major = new User(profile.getUserId(), 
						profile.getNickName(),
						profile.getProfileUrl(), profile.getUserActivate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (major != null)
				spot.setMajor(major);
		}

		List<MelvofenVosProfileVO> modUsers = vosSpot.getModUsers();
		if (modUsers != null) {
			// A profile whose constructor throws is left out and the others are kept. An empty
			// server list still sets an empty list, while a null list leaves the modifier users
			// untouched.
			List<ModifyPeopleItem> users = Lists.newArrayList();
			for (MelvofenVosProfileVO modUser : modUsers) {
				ModifyPeopleItem people;
				try {
					people = new ModifyPeopleItem(modUser.getUserId(), modUser.getNickName(), modUser.getProfileUrl(), modUser.getUserActivate());
					users.add(people);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			spot.setModifyUsers(users);
		}

		List<MelvofenVosProfileVO> pluginUsers = vosSpot.getPluginUsers();
		if (pluginUsers != null) {
			// Plugin users follow the same rule: a failing entry is dropped, and the list is set
			// only when the server sent one.
			List<PluginPeopleItem> users = Lists.newArrayList();
			for (MelvofenVosProfileVO item : pluginUsers) {
				PluginPeopleItem people;
				try {
					people = new PluginPeopleItem(item.getUserId(), item.getNickName(), item.getProfileUrl(), item.getUserActivate());
					users.add(people);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			spot.setPluginUsers(users);
		}
		
		List<MelvofenVosSpotADVO> adList = vosSpot.getAdList();
		if (adList != null) {
			// Each ad value object is wrapped in a SpotAdItem and appended in server order.
			for (MelvofenVosSpotADVO adItem : adList) {
				spot.addAdItem(new SpotAdItem(adItem));
			}
		}
		
	}
}
