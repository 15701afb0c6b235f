/*
 * Feed entry about a plugin on a spot. It is built from a server record or from a local plugin
 * item, and holds the spot's id, name, thumbnail and type.
 */
package cc.melvofen.sns.item;

import android.content.Context;

import cc.melvofen.R;
import cc.melvofen.plugin.PluginPeopleItem;

import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;

public class NewsFeedPlugin extends NewsFeed {

    private NewsFeedInfo mSpot = new NewsFeedInfo();
    
    public NewsFeedPlugin(MelvofenVosNewsFeedVO info){
        super(NewsFeeds.PLUGIN, info);
        mSpot.mId = info.getSpotId();
        mSpot.mName = info.getSpotName();
        mSpot.mPhotoUrl = info.getSpotThumbnailUrl();
        mSpot.mType = info.getSpotType();
    }

    /**
     * The id and type are set to empty strings. PLUGIN's tap handler needs a non-empty spot id, so
     * it opens nothing for entries made here.
     */
    public NewsFeedPlugin(PluginPeopleItem plugin) {
        super(NewsFeeds.PLUGIN, plugin);
        mSpot.mId = "";
        mSpot.mName = plugin.getSoptName();
        mSpot.mPhotoUrl = plugin.getSpotThumbUrl();
        mSpot.mType = "";
    }

    @Override
    public NewsFeeds getType() {
        return NewsFeeds.PLUGIN;
    }

    public String getSpotId(){
        return mSpot.mId;
    }
    
    public String getSpotName(){
        return mSpot.mName;
    }

    @Override
    public String getComment(Context context) {
        // Puts the author's name first and the spot's name second in the localized template.
        return String.format(context.getString(R.string.newsfeed_noti_plugin), getUerName(), mSpot.mName);
    }

    public String getSpotThumbUrl() {
        return mSpot.mPhotoUrl;
    }

    public String getSpotType() {
        return mSpot.mType;
    }
}
