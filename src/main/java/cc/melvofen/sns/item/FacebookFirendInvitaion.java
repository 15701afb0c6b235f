/*
 * Holds one invitation candidate with a display name, SNS id and photo address supplied at
 * construction, plus a selection flag that the caller toggles.
 */
package cc.melvofen.sns.item;

public class FacebookFirendInvitaion{

    private String mName="";
    private String mSnsId="";
    private String mPhotoUrl="";
    private boolean mInstalled = false;
    /**
     * Starts true, so every new candidate reports isSelected() as true until setSelected(false) is
     * called.
     */
    private boolean mSelected = true;

    /**
     * Stores the arguments as given, so a null argument replaces the empty-string default.
     */
    public FacebookFirendInvitaion(String name, String id, String url) {
        mName = name;
        mSnsId = id;
        mPhotoUrl = url;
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

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }
}
