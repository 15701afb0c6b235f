/*
 * Base for news feed entries. Each subclass constructor passes its enum constant and one source (a
 * spot, a plugin item or a server feed record) to a constructor here, which fills the creation
 * time, the author and a profile photo. NewsFeedFactory turns server records into entries through
 * the enum's type lookup. Subclasses add their own subject data and the comment text.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.data.ServerDateTime;
import cc.melvofen.plugin.PluginPeopleItem;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.spot.SpotItem;
import cc.melvofen.util.MelvofenTime;

import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosProfileVO;

import java.text.ParseException;
import java.util.Date;

public abstract class NewsFeed{

    /**
     * Holds the id, name, photo, type and active flag of a user or a spot; the active flag
     * defaults to true.
     */
    public static class NewsFeedInfo{
        String mId;
        String mName;
        String mPhotoUrl;
        String mType;
        boolean mActvity = true;
    }

    public static class NewsFeedFactory{
        public static NewsFeed create(MelvofenVosNewsFeedVO info){
            // Returns null when the record's type matches no known feed kind.
            NewsFeed newsFeed = NewsFeeds.createInstance(info);
            return newsFeed;
        }
    }

    public static final int PAGE_COUNT = 20;
    
    public final NewsFeeds newsFeed;

    Date mCreateTime;
    NewsFeedInfo mUser = new NewsFeedInfo();
    String mProfilePhoto;
    
    /**
     * Builds an entry from a locally made spot. The author name comes from the signed-in profile
     * and the spot's id goes into the user id. An unparsable add time leaves the creation time
     * null.
     */
    public NewsFeed(NewsFeeds feedDef, SpotItem spot){
        newsFeed = feedDef;
        try {
            mCreateTime = ServerDateTime.parse(spot.getAddTime());
        } catch (ParseException e) {
            e.printStackTrace();
            mCreateTime = null;
        }
        mUser.mId = spot.getId();
        mUser.mName = MyProfile.INSTANCE.getUserName();
        mProfilePhoto = spot.getTnumbUrl();
    }

    /**
     * The user id stays null here, because no id is copied from the plugin item.
     */
    public NewsFeed(NewsFeeds feedDef, PluginPeopleItem plugin){
        newsFeed = feedDef;
        mCreateTime = plugin.getCreateTime();
        mUser.mName = MyProfile.INSTANCE.getUserName();
        mProfilePhoto = plugin.getSpotThumbUrl();
    }

    public NewsFeed(NewsFeeds feedDef, MelvofenVosNewsFeedVO info){
        newsFeed = feedDef;
        try {
            mCreateTime = ServerDateTime.parse(info.getAddTime());
        } catch (ParseException e) {
            e.printStackTrace();
            mCreateTime = null;
        }
        MelvofenVosProfileVO userProfile = info.getAuthor();
        // Without an author, the id, name and photo stay null.
        if(userProfile != null) {
            mUser.mId = userProfile.getUserId();
            mUser.mName = userProfile.getNickName();
            mProfilePhoto = userProfile.getProfileUrl();
        }
    }

    public abstract String getComment(Context context);
    public abstract NewsFeeds getType();
    public String getUerName(){
        return mUser.mName;
    }
    /**
     * The creation time may be null after a failed parse; it is passed on unchanged.
     */
    public String getCreateTime(Context context){
        return MelvofenTime.getPassTime(context, mCreateTime);
    }
    public String getPhotoUrl(){
        return mProfilePhoto;
    }
    public String getUerId(){
        return mUser.mId;
    }
    public boolean isUserActvity() {
        return mUser.mActvity;
    }
}
