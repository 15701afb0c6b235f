/*
 * Serializable record of a user's id, nickname, photo URL and an activation flag; the flag is
 * fixed at construction, while the three strings can be changed later through setters.
 */
package cc.melvofen.data;

import com.google.api.client.util.Strings;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * A fixed serial version keeps serialized users readable for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 3393890407603497196L;

    private String mNickName;
    private String mUserId;
    private String mPhotoUrl;
    private final boolean mIsActivate;


    /**
     * Rejects a null or empty id with IllegalArgumentException; nickname and photo URL are stored
     * exactly as given, null included.
     */
    public User(String id,
                String nickName,
                String photoUrl,
                boolean isActivate)
            throws IllegalArgumentException {

        if (Strings.isNullOrEmpty(id))
            throw (new IllegalArgumentException());

        mNickName = nickName;
        mUserId = id;
        mPhotoUrl = photoUrl;
        mIsActivate = isActivate;
    }

    /**
     * The no-argument user has an empty string in every text field and counts as activated.
     */
    public User() {
        mNickName = "";
        mUserId = "";
        mPhotoUrl = "";
        mIsActivate = true;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    public boolean isActivate() {
        return mIsActivate;
    }

}
