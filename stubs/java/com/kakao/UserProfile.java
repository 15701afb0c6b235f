// Stand-in for the Kakao SDK 1.x UserProfile (not served by any registry): the signed-in user, as
// far as the run provided it (id and nickname; there are no profile images).
package com.kakao;

public class UserProfile {
	private final long mId;
	private final String mNickname;

	UserProfile(long id, String nickname) {
		mId = id;
		mNickname = nickname;
	}

	public long getId() {
		return mId;
	}

	public String getNickname() {
		return mNickname;
	}

	public String getProfileImagePath() {
		return null;
	}

	public String getThumbnailImagePath() {
		return null;
	}

	/** The stand-in keeps no profile cache: nothing reads one back. */
	public void saveUserToCache() {
	}

	@Override
	public String toString() {
		return "UserProfile{id=" + mId + ", nickname=" + mNickname + "}";
	}
}
