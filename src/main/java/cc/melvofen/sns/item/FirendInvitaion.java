/*
 * Holds one friend from the social network, built from a name, an id and an installed flag, with
 * the photo address derived from the id.
 */
package cc.melvofen.sns.item;

public class FirendInvitaion{

    private String mName="";
    private String mSnsId="";
    private String mPhotoUrl="";
    private boolean mInstalled = false;

    public FirendInvitaion(String name, String id, boolean installed) {
        mName = name;
        mSnsId = id;
        // Built once here from the id and asks for a 128 by 128 picture. setSnsId leaves it
        // unchanged, so call setPhotoUrl as well when the id changes.
        mPhotoUrl = "https://graph.facebook.com/" + mSnsId + "/picture?width=128&height=128";
        mInstalled = installed;
    }
    
    
    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }
    public String getSnsId() {
        return mSnsId;
    }
    public void setSnsId(String snsId) {
        mSnsId = snsId;
    }
    public String getPhotoUrl() {
        return mPhotoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public boolean isInstalled() {
        return mInstalled;
    }
}
