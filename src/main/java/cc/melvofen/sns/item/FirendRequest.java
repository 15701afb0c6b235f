/*
 * Models one row of a friend-request list. A row is either a header that carries a count, or a
 * body row filled from a social-network friend or a server user record, and the style field tells
 * which. Each subclass supplies the header text for its own section. The relation type from the
 * server drives isFriend, isInviteIn and isInviteOut.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;
import com.google.api.client.util.Strings;

public abstract class FirendRequest{
    public enum STYLE{
        HEAD,
        BODY,
    }

    private String mName;
    private String mSnsId;
    private String mUserId;
    private String mPhotoUrl;
    private boolean mActivate = true;
    // Relation types: 0 none, 1 friend, 2 invite in, 3 invite out
    private int mRelationType = 0;
    private STYLE mStyle = STYLE.BODY;
    public int mCount = 0;
    private boolean mIsFriend;

    /**
     * Header-row constructor: only the count and the HEAD style are set, and every other field
     * keeps its default.
     */
    public FirendRequest(int count){
        mCount = count;
        mStyle = STYLE.HEAD;
    }

    /**
     * The friend's SNS id is stored as the user id; the relation type stays 0 and the activate
     * flag stays true.
     */
    public FirendRequest(FirendInvitaion snsFriend) {
        mName = snsFriend.getName();
        mUserId = snsFriend.getSnsId();
        mPhotoUrl = snsFriend.getPhotoUrl();
    }

    public FirendRequest(MelvofenVosUserVO invite) {
        mName = invite.getNickName();
        mUserId = invite.getUserId();
        mPhotoUrl = invite.getProfileUrl();
        // The null checks keep the defaults (active, relation 0) when the server omits these
        // fields.
        if (invite.getUserActivate() != null) {
            mActivate = invite.getUserActivate();
        }
        if (invite.getRelationType() != null) {
            mRelationType = invite.getRelationType();
        }

        if (mRelationType == 1) {
            mIsFriend = true;
        }
    }

    public boolean isActivate() {
        return mActivate;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }
    public String getUserId() {
        return mUserId;
    }
    public void setUserId(String userId) {
        mUserId = userId;
    }
    public String getPhotoUrl() {
        return mPhotoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public STYLE getStyle(){
        return mStyle;
    }

    public abstract String getHeaderMessage(Context context);

    public String getSnsId() {
        // Returns null for a null or empty value; otherwise it drops the first two characters, so
        // "fb123" gives "123". A value shorter than two characters would throw.
        return Strings.isNullOrEmpty(mSnsId) ? null : mSnsId.substring("fb".length());
    }

    public boolean isInviteOut() {
        return mRelationType == 3;
    }


    public boolean isInviteIn() {
        return mRelationType == 2;
    }

    public boolean isFriend() {
        return mIsFriend;
    }
}
