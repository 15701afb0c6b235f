/*
 * Feed entry announcing a new friendship. It holds the befriended user's id, name, photo and
 * active flag alongside the author inherited from the base entry.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.R;

import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosProfileVO;

public class NewsFeedFriend extends NewsFeed {

    private NewsFeedInfo mFriend = new NewsFeedInfo();
    
    public NewsFeedFriend(MelvofenVosNewsFeedVO info){
        super(NewsFeeds.FRIEND, info);
        MelvofenVosProfileVO friendProfile = info.getFriendInfo();
        // With no friend record, the friend fields stay null and the active flag stays true.
        if(friendProfile != null) {
            mFriend.mId = friendProfile.getUserId();
            mFriend.mName = friendProfile.getNickName();
            if(friendProfile.getUserActivate() != null) {
                mFriend.mActvity = friendProfile.getUserActivate();
            }
            mFriend.mPhotoUrl = friendProfile.getProfileUrl();
        }
    }
    
    @Override
    public NewsFeeds getType() {
        return NewsFeeds.FRIEND;
    }

    public String getFriendId(){
        return mFriend.mId;
    }
    
    public String getFriendName(){
        return mFriend.mName;
    }

    public String getFriendThumbUrl(){
        return mFriend.mPhotoUrl;

    }

    /**
     * When this is false, FRIEND's tap handler shows a toast instead of opening the profile.
     */
    public boolean isFriendActvity() {
        return mFriend.mActvity;
    }

    
    @Override
    public String getComment(Context context) {
        // Fills the localized template with the author's name first and the friend's name second.
        return String.format(context.getString(R.string.newsfeed_noti_friend), mUser.mName, mFriend.mName);
    }

}
