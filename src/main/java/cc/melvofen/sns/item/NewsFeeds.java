/*
 * Lists the feed kinds, each tied to the tag that a server record carries in its type field.
 * createInstance looks the tag up in a lazily built map and asks the matching constant to build
 * its subclass. startAcivity on the same constant reacts to a tap by opening a profile or spot
 * detail screen. Each handler casts to its own subclass, so it must receive an entry of its own
 * kind.
 */
package cc.melvofen.sns.item;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.spot.SpotDetailActivity;
import cc.melvofen.spot.SpotItem;

import com.appspot.melvofen_prd.api.model.MelvofenVosNewsFeedVO;
import com.google.api.client.util.Maps;
import com.google.api.client.util.Strings;

import java.util.Map;

public enum NewsFeeds {
    FRIEND("friend"){
        @Override
        NewsFeed create(MelvofenVosNewsFeedVO info) {
            return new NewsFeedFriend(info);
        }

        @Override
        public <T extends NewsFeed> void startAcivity(Context context, T newsFeed) {
            NewsFeedFriend friendNewsfeed = (NewsFeedFriend) newsFeed;
            // An entry without a friend id does nothing when tapped.
            if (!Strings.isNullOrEmpty(friendNewsfeed.getFriendId())) {
                // An inactive friend gets a toast instead of the profile screen.
                if (!friendNewsfeed.isFriendActvity()) {
                    Toast.makeText(context, R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent i = new Intent(context, ProfileActivity.class);
                    i.putExtra("user_id", friendNewsfeed.getFriendId());
                    context.startActivity(i);
                }
            }
        }
    },
    PLUGIN("plugin"){
        @Override
        NewsFeed create(MelvofenVosNewsFeedVO info) {
            return new NewsFeedPlugin(info);
        }

        @Override
        public <T extends NewsFeed> void startAcivity(Context context, T newsFeed) {
            NewsFeedPlugin pluginNewsfeed = (NewsFeedPlugin) newsFeed;
            // Nothing opens without a spot id.
            if (!Strings.isNullOrEmpty(pluginNewsfeed.getSpotId())) {
                Intent i = new Intent(context, SpotDetailActivity.class);
                i.putExtra("spot_id", pluginNewsfeed.getSpotId());
                context.startActivity(i);
            }
        }

    },
    SPOT("spot"){
        @Override
        NewsFeed create(MelvofenVosNewsFeedVO info) {
            return new NewsFeedSpot(info);
        }

        @Override
        public <T extends NewsFeed> void startAcivity(Context context, T newsFeed) {
            NewsFeedSpot spotNewsfeed = (NewsFeedSpot) newsFeed;
            if (!Strings.isNullOrEmpty(spotNewsfeed.getSpotId())) {
                SpotItem spot = spotNewsfeed.getSpotItem();
                // A locally made entry passes the whole spot together with the spot_full flag,
                // while a server-made entry passes only the id. Both send the same detail_tag.
                if(spot != null) {
                	Intent i = new Intent(context, SpotDetailActivity.class);
                	i.putExtra("spot_id", spot.getId());
                	i.putExtra("spot", spot);
                	i.putExtra("spot_full", true);
                    i.putExtra("detail_tag", "18-3. Detail Newsfeed");
                	context.startActivity(i);
                }
                else {
                	Intent i = new Intent(context, SpotDetailActivity.class);
                	i.putExtra("spot_id", spotNewsfeed.getSpotId());
                    i.putExtra("detail_tag", "18-3. Detail Newsfeed");
                	context.startActivity(i);
                }
            }
        }

    };

    /**
     * Maps each tag to its kind; it stays null until the first createInstance call fills it.
     */
    private static Map<String, NewsFeeds> sMap = null;
    final String tag;
    
    NewsFeeds(String tag){
        this.tag = tag;
    }
    
    abstract NewsFeed create(MelvofenVosNewsFeedVO info);
    
    public abstract <T extends NewsFeed> void startAcivity(Context context, T newsFeed);

    /**
     * A record typed "spot" returns a NewsFeedSpot; an unknown or null type returns null.
     */
    public static NewsFeed createInstance(MelvofenVosNewsFeedVO info){
        buildMap();
        NewsFeeds newsFeed = sMap.get(info.getType());
        if(newsFeed == null) return null;
        return newsFeed.create(info);
    }
    
    private static void buildMap(){
        // Builds the map once, and later calls return at once. The three tags differ, so each
        // constant gets its own entry.
        if(sMap != null) return;
        sMap = Maps.newHashMap();
        for(NewsFeeds newsFeed : values()) {
            sMap.put(newsFeed.tag, newsFeed);
        }
    }
}
