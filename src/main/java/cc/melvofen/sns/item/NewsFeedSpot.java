/*
 * Feed entry about a spot. It is built either from a local spot item, which is kept for the detail
 * screen, or from a server feed record that carries only the spot's id, name, thumbnail and type.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.R;
import cc.melvofen.spot.SpotItem;

import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;

public class NewsFeedSpot extends NewsFeed {

    private NewsFeedInfo mSpot = new NewsFeedInfo();
    /**
     * Set only by the spot-item constructor. It is null for entries from server records, and
     * SPOT's tap handler then opens those by id alone.
     */
    private SpotItem mSpotItem;
    
    public NewsFeedSpot(SpotItem spot) {
        super(NewsFeeds.SPOT, spot);
        mSpot.mId = spot.getId();
        mSpot.mName = spot.getName();
        // The first photo becomes the thumbnail; if there are no photos, it stays null.
        if(spot.getPhotoUrls() != null && !spot.getPhotoUrls().isEmpty()) {
            mSpot.mPhotoUrl = spot.getPhotoUrls().get(0);
        }
        if(spot.getType() != null) {
            // Stores the type's jsonName, or leaves null when the spot has no type.
            mSpot.mType = spot.getType().jsonName;
        }
        mSpotItem = spot;
    }

    public NewsFeedSpot(MelvofenVosNewsFeedVO info){
        super(NewsFeeds.SPOT, info);
        mSpot.mId = info.getSpotId();
        mSpot.mName = info.getSpotName();
        mSpot.mPhotoUrl = info.getSpotThumbnailUrl();
        mSpot.mType = info.getSpotType();
    }
    
    @Override
    public NewsFeeds getType() {
        return NewsFeeds.SPOT;
    }

    public String getSpotId(){
        return mSpot.mId;
    }
    
    public String getSpotName(){
        return mSpot.mName;
    }

    public String getSpotThumbUrl(){
        return mSpot.mPhotoUrl;
    }

    @Override
    public String getComment(Context context) {
        return String.format(context.getString(R.string.newsfeed_noti_spot), getUerName(), mSpot.mName);
    }

    public String getSpotType() {
        return mSpot.mType;
    }

    public SpotItem getSpotItem() {
        return mSpotItem;
    }
}
