/*
 * Profile of the signed-in user, built from either the Gson profile request (which also sets both
 * visibility values) or the endpoint user object (which also sets the spot count).
 */
package cc.melvofen.profile;

import cc.melvofen.server.gson.GSonProfileRequest;

import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;

public class MyProfileItem extends ProfileItem {
	private static final long serialVersionUID = -9038628546646105296L;
	
	private int mSpotCount;
	
	public MyProfileItem(GSonProfileRequest.GSonProfileInfo profile) {
		setItem(profile);
		setPublicProfile(profile.public_profile);
		setPublicBattery(profile.public_battery);
	}
	
	public MyProfileItem(MelvofenVosUserVO vo) {
		setItem(vo);
		// A missing spot count leaves the field at zero.
		if(vo.getSpotCount() != null){
			mSpotCount = vo.getSpotCount();
		}
	}
	
	public void setNickName(String newName) {
		mNickName = newName;
	}
	
	@Override
	public int getSpotCount(){
		return mSpotCount;
	}
}
