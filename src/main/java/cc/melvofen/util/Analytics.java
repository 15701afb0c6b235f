/*
 * Sends app usage data to two backends: screen views and events go to Google Analytics, and events
 * from the sendNewEvent, sendNewEventService and sendMixPanel families also go to Mixpanel. The
 * long list of string constants and the Category enum supply the screen names, categories, actions
 * and labels that callers pass in. The Activity-based methods get both trackers from the
 * MelvofenAplication singleton. The Context-based methods build a Google Analytics tracker from a
 * fixed tracking id and get Mixpanel through MixpanelAPI.getInstance. The class holds no state of
 * its own, so each call looks up its tracker afresh, and no call order is required except that
 * close ends Mixpanel use.
 */
package cc.melvofen.util;

import android.app.Activity;
import android.content.Context;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.server.ServerConnector;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.api.client.util.Strings;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields that change, so these methods can be called
 * from any screen without setup. They do depend on the Activity's application being a
 * MelvofenAplication.
 */
public class Analytics {

	//화면
	public static final String VIEW_LOGIN = "LOGIN VIEW";
	/**
	 * Screen-name strings of the kind sendView takes. Only the exact text is sent, so changing a
	 * value makes reports treat it as a different screen.
	 */
	public static final String VIEW_SPOT_MAP_LIST = "SPOT VIEW";
	public static final String VIEW_FRIEND = "FRIEND VIEW";
	public static final String VIEW_ITEM = "ITEM VIEW";
	public static final String VIEW_MY_PROFILE = "MY PROFILE VIEW";
	public static final String VIEW_FRIEND_PROFILE = "FRIEND PROFILE VIEW";
	public static final String VIEW_MORE = "LAUNCHER MORE VIEW";
	public static final String VIEW_FRIEND_REQUEST = "FRIEND REQUEST VIEW";
	public static final String VIEW_SPOT_SEARCH = "SPOT SEARCH VIEW";
	public static final String VIEW_ADD_SPOT = "ADD SPOT VIEW";
	public static final String VIEW_MODIFY_SPOT = "MODIFY SPOT VIEW";
	public static final String VIEW_MODIFY_HISTORY = "MODIFY HISTORY VIEW";
	/**
	 * Unlike most of its neighbours, this value and VIEW_NOTICE use underscores instead of spaces.
	 * The string is recorded exactly as written.
	 */
	public static final String VIEW_BUY_ITEM = "BUY_ITEM_VIEW";
	public static final String VIEW_SOPT_HISTROY = "SPOT HISTORY VIEW";
	public static final String VIEW_USER_REPORT = "USER REPORT VIEW";
	public static final String VIEW_SPOT_REPORT = "SPOT REPORT VIEW";
	public static final String VIEW_SETTING = "SETTING VIEW";
	public static final String VIEW_INQUIRE = "INQUIRE VIEW";
	public static final String VIEW_STAMP = "STAMP VIEW";
	public static final String VIEW_NOTICE = "NOTICE_VIEW";
	public static final String VIEW_VERSION = "VERSION VIEW";
	public static final String VIEW_PHONEBOOK = "PHONEBOOK VIEW";
	public static final String VIEW_FRIEND_INVITE= "FRIEND INVITE VIEW";
	public static final String VIEW_PHOTO= "PHOTO VIEW";
	public static final String VIEW_GALLERY = "GALLERY VIEW";
	public static final String VIEW_COMMENT = "COMMENT VIEW";
	public static final String VIEW_NEWSFEED = "NEWSFEED VIEW";
	public static final String VIEW_LAUNCHER = "LAUNCHER VIEW";
	public static final String VIEW_PLUGIN= "PLUGIN VIEW";
	public static final String VIEW_DETAIL_SPOT = "DETAIL SPOT VIEW";
	public static final String VIEW_PLUGIN_PEOPLE= "PLUGIN PEOPLE VIEW";
	public static final String VIEW_AD = "AD VIEW";
	public static final String VIEW_WIDGET4_1 = "WIDGET4_1 VIEW";

	
	//상위 클래스명칭 - enum으로 관리함.
    public enum Category {
        /**
         * Each constant carries a title, and only the title text reaches a tracker. For example,
         * sendError uses ERROR.title, which is "ERROR", and SPOT_ADD_DT would send "Device Type",
         * not its enum name.
         */
        LOGIN("LOGIN"),           								//로그인
        SPOT("SPOT"),              								//스팟
        SPOT_PHOTO("Spot Photo"),                         	//스팟 포토
        SPOT_DETAIL("Spot Detail"),     						//스팟 상세보기
        SPOT_REVIEW("Spot Review"),     						//스팟 리뷰
        FILTER("Filter"),     									//필터
        SPOT_ADD_PAY("Payment Type"),                       	//결제 방식
        SPOT_ADD_DT("Device Type"),       	//충전 장치 타입
        SPOT_ADD("SPOT ADD"),
        PLUGIN("Plugin"),//플러그인
        FRIENDS("Friends"),
        FRIEND_BATTERY_NOTI("Friend Battery Noti."),
        INVITE("Invite"),
        PROFILE("My Profile"),
        FRIEND_PROFILE("Friend Profile"),
        PROFILE_PRIVACY("Profile Privacy"),
        BATTERY_PRIVACY("Battery Privacy"),
        ITEM("Item"),
        RELATION("Relation"),
        LOG("Logger"),
        MENU("Menu"),
        MORE("Launcher More"),
        LAUNCHER("Launcher"),
        SETTING("Setting"),
        VERSION_INFO("Version info"),
        ERROR("ERROR"),
        GET_SPARK("Get Spark"),
        AD("Advertisement"),
        SPOT_DETAIL_IN("Spot Detail In"),
        PUSH_MESSAGE("Push Message")

        ;

        /**
         * Public and final, and set once per constant by the constructor, so callers read it
         * directly as the category string.
         */
        public final String title;

        private Category(String title) {
            this.title = title;
        }
    }

    //서브 클래스명 => string constants로 관리하자

    //Spot
    public static final String L_SPOT_ADD_BTN = "1-B1. Add BTN";
    /**
     * Button labels for the spot map screen. Each value is a free-form string whose numbered
     * prefix is part of the recorded text.
     */
    public static final String L_SPOT_SEARCH_BTN = "1-B2. Search BTN";
    public static final String L_SPOT_FILTER_BTN = "1-B3. Filter BTN";
    public static final String L_SPOT_PIN_BTN  = "1-B4. Pin BTN";
    public static final String L_SPOT_INFO_WINDOW_BTN  = "1-B5. Info window BTN";
    public static final String L_SPOT_CURRENT_SEARCH  = "1-B6. Current Search BTN";
    public static final String L_SPOT_LIST_ITEM = "1-B7. Spot list item";
    public static final String L_SPOT_COONYMALL_BTN = "1-B8. Spot coonimall BTN";


    public static final String L_GAIN_SPARK_FACEBOOK = "15-1. Gain Spark Facebook";

    // 스팟셀렉트
    public static final String L_SPOT_D_CAMERA = "1-1-B2. Photo Camera BTN";
    public static final String L_SPOT_D_GALLERY = "1-1-B1. Photo Gallery BTN";

    // 스팟 디테일
    public static final String L_SPOT_D_MODIFY = "1-2-B1. Spot modify BTN";
    public static final String L_SPOT_D_PHOTO = "1-2-B2. Spot photo BTN";
    public static final String L_SPOT_D_PHOTO_ADD = "1-2-B3. Spot photo add BTN";
    public static final String L_SPOT_D_PLUGIN = "1-2-B4. Spot plugin BTN";
    public static final String L_SPOT_D_CALL = "1-2-B5. Spot call BTN";


    public static final String L_SPOT_D_MELVOFEN = "1-4-B1. Melvofen BTN";
    public static final String L_SPOT_D_REVIEWER = "1-4-B2. Reviewer BTN";
    public static final String L_SPOT_D_WRITE = "1-4-B3. Review write BTN";
    public static final String L_SPOT_D_POINT = "1-4-B4. Spot point BTN";



    //SpotAddDeviceType
    public static final String L_SPOT_ADD_DT_IPHONE5 = "3-2-B2. iPhone5 BTN";
    /**
     * Values in this group are not declared in prefix order: the Android label is 3-2-B1 but is
     * declared third. Only the string content matters to the tracker.
     */
    public static final String L_SPOT_ADD_DT_IPHONE4 = "3-2-B3. iPhone4 BTN";
    public static final String L_SPOT_ADD_DT_ANDROID = "3-2-B1. Android BTN";
    public static final String L_SPOT_ADD_DT_LAPTOP = "3-2-B4. Laptop BTN";
    public static final String L_SPOT_ADD_DT_SOCKET = "3-2-B5. Socket BTN";
    public static final String L_SPOT_ADD_DT_EV = "3-2-B6. EV BTN";
    public static final String L_SPOT_ADD_DT_F_CHARGE = "3-2-B7. F-charge BTN";

    //SpotAddPaymentType
    public static final String L_SPOT_ADD_PAY_CUSTIMER = "3-1-B2. Customer BTN";
    public static final String L_SPOT_ADD_PAY_FREE  = "3-1-B1. Free BTN";
    public static final String L_SPOT_ADD_PAY_PAY = "3-1-B3. PayBTN";


    //SpotFilterDeviceType
    public static final String L_SPOT_F_DT_IPHONE5 = "2-1-B2. iPhone5 BTN";
    public static final String L_SPOT_F_DT_IPHONE4 = "2-1-B3. iPhone4 BTN";
    public static final String L_SPOT_F_DT_ANDROID = "2-1-B1. Android BTN";
    public static final String L_SPOT_F_DT_LAPTOP = "2-1-B4. Laptop BTN";
    public static final String L_SPOT_F_DT_SOCKET = "2-1-B5. Socket BTN";
    public static final String L_SPOT_F_DT_EV = "2-1-B6. EV BTN";
    public static final String L_SPOT_F_DT_SWAP = "2-1-B7. B-swap BTN";
    public static final String L_SPOT_F_DT_CHARGE = "2-1-B8. F-charge BTN";

    //SpotFilterPaymentType
    public static final String L_SPOT_F_PAY_CUSTOMER = "2-2-B2. Customer BTN";
    public static final String L_SPOT_F_PAY_FREE = "2-2-B1. Free BTN";
    public static final String L_SPOT_F_PAY_PAY = "2-2-B3. Pay BTN";

    //SpotFilterSpottype
    public static final String L_SPOT_F_ST_CAFE = "2-3-B1. Cafe BTN";
    public static final String L_SPOT_F_ST_PUB = "2-3-B2. Pub BTN";
    public static final String L_SPOT_F_ST_CVS = "2-3-B3. CVS BTN";
    public static final String L_SPOT_F_ST_M_SHOP = "2-3-B4. M-shop BTN";
    public static final String L_SPOT_F_ST_RES = "2-3-B5. Res. BTN";
    public static final String L_SPOT_F_ST_PUBLIC = "2-3-B6. Public BTN";
    public static final String L_SPOT_F_ST_AS = "2-3-B7. A/S BTN";
    public static final String L_SPOT_F_ST_CAMPUS = "2-3-B8. Campus BTN";
    public static final String L_SPOT_F_ST_AIR = "2-3-B9. Airport BTN";
    public static final String L_SPOT_F_ST_TER = "2-3-B10. Terminal BTN";
    public static final String L_SPOT_F_ST_OUTDOOR = "2-3-B11. Outdoor BTN";
    public static final String L_SPOT_F_ST_ETC = "2-3-B12. Etc BTN";

    //SearchSpot
    public static final String L_SPOT_ADD_DESC = "Desc";

    /**
     * Like L_SPOT_ADD_DESC, this value has no numbered prefix, so it reads differently from the
     * button labels around it.
     */
    public static final String L_SPOT_ADD_NUMBER = "Number";



    //Login
    public static final String L_FACEBOOK_LOGIN_BTN = "0-B1. Facebook login";
    public static final String L_KAKAO_LOGIN_BTN = "0-B2. Kakao login";
    public static final String L_NAVER_LOGIN_BTN = "0-B3. Naver login";
    public static final String L_GOOGLE_LOGIN_BTN = "0-B4. Google+ login";

    public static final String L_FACEBOOK_INVITE = "16-1. Facebook invite";

    //Plugin
    public static final String L_PLUGIN = "4-B1. Plugin done BTN";
    public static final String L_PLUGIN_ADD_SPOT = "4-B2. Plugin spot add BTN";

    //PushMsg BTN
    public static final String L_PUSH_MSG_FIND = "CP1. Find SPOT";


    //FriendBatteryNoti
    public static final String L_FRIEND_BAT_NOTI_SEND = "6-1-B1. Send";

    //Invite
    public static final String L_INVITE_FACEBOOK = "5-4-B1. Facebook invite BTN";
    public static final String L_INVITE_KAKAO = "5-4-B2. Kakao invite BTN";
    public static final String L_INVITE_GOOGLE = "5-4-B3. Google+ invite BTN";

    //FirendsMain


    public static final String L_FRIENDS_MY_PROFILE = "5-1-B1. My profile BTN";
    public static final String L_FRIENDS_FRIEND_PROFILE = "5-1-B2. Friend profile BTN";
    public static final String L_FRIENDS_ITEM_USED = "5-1-B3. Use item BTN";

    //Profile
    public static final String L_PROFILE_MY_PHOTO = "6-1-B1. My photo BTN";
    public static final String L_PROFILE_MY_RENAME = "6-1-B2. My rename BTN";
    public static final String L_PROFILE_MY_SPARK = "6-1-B3. My Spark BTN";
    public static final String L_PROFILE_MY_STAMP = "6-1-B4. My Stamp BTN";

    public static final String L_PROFILE_FRIEND_PHOTO = "6-2-B1. Friend photo BTN";
    public static final String L_PROFILE_FRIEND_STAMP = "6-2-B2. Friend Stamp BTN";

    //PrivacyProfile
    public static final String L_PRIVACE_ALONE = "7-1-B1. Alone BTN";
    public static final String L_PRIVACE_FRIEND = "7-1-B2. Friend BTN";
    public static final String L_PRIVACE_PUBLIC = "7-1-B3. Public BTN";

    //PrivacBatteryPrivacye
    public static final String L_PRIVACE_BAT_ALONE = "7-2-B1. Alone BTN";
    /**
     * The text "7-2-B2. Friend BTN" differs from L_PRIVACE_FRIEND only in its prefix, which is
     * what keeps the profile and battery privacy choices apart.
     */
    public static final String L_PRIVACE_BAT_FRIEND = "7-2-B2. Friend BTN";

    //ITEM
    public static final String L_ITEM_15 = "8-1-B1. 15 BTN";
    public static final String L_ITEM_30 = "8-1-B2. 30 BTN";
    public static final String L_ITEM_90 = "8-1-B3. 90 BTN";
    public static final String L_ITEM_180 = "8-1-B4. 180 BTN";
    public static final String L_ITEM_UNLIMITED = "8-1-B5. Unlimited BTN";
    public static final String L_ITEM_GAIN_SPARK  = "8-1-B6. Gain Spark";


    //FRIEND RELATION
    public static final String L_RELATION_REQUEST = "1. Request friend.";
    /**
     * The relation labels use a plain "N." prefix with no screen number, unlike the other label
     * groups.
     */
    public static final String L_RELATION_ACCEPT = "2. Accept friend.";
    public static final String L_RELATION_INVITE = "3. Invite friend.";
    public static final String L_RELATION_RECOMMENT_INVITE = "4. Recomment Invite friend.";
    public static final String L_RELATION_INVITE_AUTO = "5. Invite friend auto.";


    //MENU
    public static final String L_MENU_PROFILE = "11-1. Menu Profile";
    public static final String L_MENU_STAMP = "11-3. Menu Stamp";
    public static final String L_MENU_ITEM = "11-2. Menu Item";
    public static final String L_MENU_SETTING = "11-4. Menu Setting";
    public static final String L_MENU_NOTICE = "11-5. Menu Notice";
    public static final String L_MENU_REVIEW= "11-6. Menu Review";
    public static final String L_MENU_LOGOUT= "11-7. Menu Logout";
    public static final String L_MENU_VERSION= "11-8. Menu Version";
    public static final String L_MENU_INQUIRE= "11-9. Menu inquire";
    public static final String L_MENU_SHOP = "11-10. Menu Coonimall";




    public static final String L_SETTING_DISTURB= "12-1. Disturb";
    public static final String L_SETTING_BAT_PUSH= "12-2. Battery Push";
    public static final String L_SETTING_BAT_VALUE= "12-3. Battery Value";
    public static final String L_SETTING_FRIEND_PUSH= "12-4. Friend Push";
    public static final String L_SETTING_MAP= "12-5. Map";
    public static final String L_SETTING_DISTANCE= "12-6. Distance";

    public static final String L_VERSION_INFO_UNRESISTERED= "13-1. Unregistered";

    public static final String L_SEND_F_INVITE_BEFORE = "14-1. Send Facebook Invite Before";
    public static final String L_SEND_F_INVITE_AFTER = "14-2. Send Facebook Invite After";

    public static final String L_SPARK_1 = "16-2. Spark 1";
    public static final String L_SPARK_2 = "16-3. Spark 2";
    public static final String L_SPARK_5 = "16-4. Spark 5";
    public static final String L_SPARK_10 = "16-5. Spark 10";

    public static final String L_AD_SPOT_LIST= "17-1. AD Spot List";
    public static final String L_AD_SPOT_DETAIL_BANNER= "17-2. AD Spot Detail Banner";
    public static final String L_AD_SPOT_NOTI= "17-3. AD Spot Noti";
    public static final String L_AD_SPOT_NOTI_CLICK= "17-4. AD Spot Noti Click";

    public static final String L_AD_DETAIL_SPOT_LIST= "18-1. Detail Spot List";
    public static final String L_AD_DETAIL_SPOT_MAP = "18-2. Detail Spot Map";
    public static final String L_AD_DETAIL_SPOT_NEWSFEED = "18-3. Detail Newsfeed";
    public static final String L_AD_DETAIL_SPOT_SEARCH = "18-4. Detail Search";
    public static final String L_AD_DETAIL_SPOT_NOTI = "18-5. Detail Noti";

    public static final String L_LAUNCHER_NEARBY= "19-1. Nearby";
    public static final String L_LAUNCHER_ADD_SPOT= "19-2. Add spot";
    public static final String L_LAUNCHER_NEWSFEED= "19-3. News feed";
    public static final String L_LAUNCHER_FRIEND= "19-4. Friends";
    public static final String L_LAUNCHER_PROFILE= "19-5. Profile";
    public static final String L_LAUNCHER_MORE= "19-6. More";
    public static final String L_LAUNCHER_COONIMALL= "19-7. Coonimall";
    public static final String L_LAUNCHER_BATTERY= "19-8. Battery util";
    public static final String L_LAUNCHER_MESSAGE= "19-9. Message";

    public static final String L_MORE_SETTING= "20-1. Settings";
    public static final String L_MORE_REVIEW = "20-2. Review";
    public static final String L_MORE_NOTICE= "20-3. Notices";
    public static final String L_MORE_QA= "20-4. Q&A";
    public static final String L_MORE_VERSION= "20-5. Version";
    public static final String L_MORE_HELP= "20-6. Help";
    public static final String L_MORE_FAQ = "20-7. FAQ";
    public static final String L_MORE_PROFILE = "20-8. Profile";





    /**
     * The A_ values are action strings, separate from the labelled button constants above.
     */
    public static final String A_DEVICE_INFO = "Device Info";
    public static final String A_GCM_MESSAGE = "Gcm Id";
    public static final String A_BTN_PRESS = "Btn Press";


    //새로운 Category(MixPanel)
    public static final String N_A_NEW_SPOT_BTN = "Add Spot Btn";
    public static final String N_L_RECOMMEND_SPOT_BTN = "Recommend List";
    public static final String N_A_RECOMMEND_SPOT_BTN ="Recommend Spot Btn";
    public static final String N_A_NEW_SPOT_PUSH = "Push Add Spot Btn";
    public static final String N_L_NEW_SPOT_PUSH = "Push Add Spot";
    public static final String N_A_RATING_BTN = "Rating Input Btn";
    public static final String N_L_RATING_BTN = "Rating Input";
    public static final String N_A_RATING_PUSH = "Pushrating Input Btn";
    public static final String N_L_RATING_PUSH = "Pushrating Input";

    public static final String N_A_OF_BAT_BTN = "Battery Btn";
    public static final String N_A_OF_MORE_BTN = "More Menu Btn";
    public static final String N_A_OF_FRIENDS_BTN = "Friends Btn";
    public static final String N_L_OF_BAT_BTN = "First Battery";
    public static final String N_L_OF_MORE_BTN = "First More Menu";
    public static final String N_L_OF_FRIENDS_BTN= "First Friends";

    /**
     * N_A_BATTERY_STATUS, N_A_REAL_CONVSERSION and N_A_EXCHANGE_CONVSERSION all hold "Battery
     * Status", so a receiving report cannot tell them apart. The labels and categories sent with
     * them are what distinguish the cases.
     */
    public static final String N_A_BATTERY_STATUS= "Battery Status";
    public static final String N_L_BATTERY_CHARGING = "Charging";
    /**
     * Has the same text as N_A_BATTERY_STATUS. Change one and the two no longer match.
     */
    public static final String N_A_REAL_CONVSERSION = "Battery Status";
    public static final String N_L_REAL_CONVSERSION = "Battery Charging";

    /**
     * Has the same text as the two battery actions above.
     */
    public static final String N_A_EXCHANGE_CONVSERSION ="Battery Status";
    public static final String N_L_EXCHANGE_CONVSERSION ="Battery Exchange";

    public static final String N_L_START_USER = "App Start Label";

    public static final String N_L_NEW_SPOT_BTN ="Add Spot";

    public static final String N_A_NORECOMMEND_SPOT_MORE_BTN ="No Recommend Spot More Btn";
    public static final String N_A_RECOMMEND_SPOT_MORE_BTN ="Recommend Spot More Btn";
    public static final String N_L_RECOMMEND_SPOT_MORE_BTN ="Spot More Button";


    /**
     * Category strings from the N_ group. The sendNewEvent methods also use their category
     * argument as the Mixpanel event name, so these texts become event names there.
     */
    public static final String N_C_START_USER = "App Start";
    public static final String N_C_REAR_USER = "Real User";
    public static final String N_C_RATING = "Rating";
    public static final String N_C_NEW_SPOT = "New Spot";
    public static final String N_C_REAL_CONVSERSION = "Real Conversion";
    public static final String N_C_EXCHANGE_CONVSERSION ="Exchange Conversion";
    /**
     * Holds "Conversion", the same text as N_L_BTOB_CONVERSION, though one is a category and the
     * other a label.
     */
    public static final String N_C_CONVSERSION ="Conversion";
    public static final String N_C_DIRECTIONS ="Directions";
    public static final String N_C_OTHER_FUNCTIONS ="Other Functions";

    //사이트 관련 new
    public static final String N_A_SPOT_NOTI_PUSH_MSG = "Push Message";
    public static final String N_L_SPOT_NOTI_PUSH_MSG = "Spot Noti Push";
    public static final String N_A_DIRECTIONS_BTN = "Directions Btn";
    public static final String N_L_GET_DIRECTIONS = "Get Directions";


    //비투비 신규
    public static final String N_A_BTOB_DETAIL = "Btob Detail Btn";
    public static final String N_L_BTOB_DETAIL = "Detail";
    public static final String N_C_BTOB_DETAIL = "Btob Detail";

    public static final String N_A_BTOB_CONVERSION = "Btob Charging";
    /**
     * Same text as N_C_CONVSERSION. It is kept apart only by the field it is sent in.
     */
    public static final String N_L_BTOB_CONVERSION = "Conversion";
    public static final String N_C_BTOB_CONVERSION = "Btob Conversion";

    public static final String N_A_BTOB_EXPOSURE = "Recommendation Exposure";
    public static final String N_L_BTOB_EXPOSURE = "Exposure";
    public static final String N_C_BTOB_EXPOSURE = "Btob Exposure";

    /**
     * Records a screen view on the application's APP_TRACKER. Nothing is sent if the activity is
     * null, the name is null or empty, or the application has no tracker.
     */
    public static void sendView(Activity activity, String screenName) {
        // The Strings.isNullOrEmpty check means a call such as sendView(activity, "") returns
        // without a hit.
        if(activity != null && !Strings.isNullOrEmpty(screenName)) {
            // The activity's application must be a MelvofenAplication, or this cast throws
            // ClassCastException.
            MelvofenAplication application = (MelvofenAplication) activity.getApplication();
            // getTracker may return null, and this method then drops the view silently instead of
            // throwing.
            Tracker t = application.getTracker(
                    MelvofenAplication.TrackerName.APP_TRACKER);
            if(t != null) {
                // In Google Analytics a screen name set on a tracker stays on it, so later events
                // sent through the same APP_TRACKER also carry this screen until another sendView
                // replaces it.
                t.setScreenName(screenName);
                t.send(new HitBuilders.AppViewBuilder().build());
            }
        }
    }

    /**
     * Sends one Google Analytics event with category, action, label and a numeric value. Only the
     * activity is null-checked, so null strings are passed straight to the builder.
     */
    public static void sendEvent(
            Activity activity,
            String category,
            String action,
            String label,
            Long value) {
        if(activity != null) {
            MelvofenAplication application = (MelvofenAplication) activity.getApplication();
            Tracker t = application.getTracker(MelvofenAplication.TrackerName.APP_TRACKER);
            if (t != null) {
                // EventBuilder.setValue takes a primitive long, so the Long is unboxed here. A
                // null value throws NullPointerException before any hit is sent, so callers must
                // pass a number, for example 0L.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
            }
        }
    }

    /**
     * Sends a Google Analytics event with category, action and label but no value, and never
     * touches Mixpanel. It suits callers that want the same event shape as sendNewEvent without
     * the Mixpanel record.
     */
    public static void sendOlnyGaEvent(Activity activity,
                                       String category,
                                       String action,
                                       String label){
        if(activity != null) {
            MelvofenAplication application = (MelvofenAplication) activity.getApplication();
            Tracker t = application.getTracker(MelvofenAplication.TrackerName.APP_TRACKER);
            if (t != null) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
            }
        }
    }

    /**
     * The shortest event form: category and action only, with no label or value. It uses the same
     * activity and tracker null checks as the other overloads.
     */
    public static void sendEvent(
            Activity activity,
            String category,
            String action) {
        if(activity != null) {
            MelvofenAplication application = (MelvofenAplication) activity.getApplication();
            Tracker t = application.getTracker(MelvofenAplication.TrackerName.APP_TRACKER);
            if (t != null) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .build());
            }
        }
    }

    /**
     * Reports an error event under the fixed category Category.ERROR.title. It takes a Context
     * instead of an Activity, so it works where no activity exists.
     */
    public static void sendError(Context context, String action, String label) {
        if(context != null) {
            // Creates a new tracker from the literal tracking id on every call instead of reusing
            // the application's APP_TRACKER. Settings made on that shared tracker, such as a
            // screen name from sendView, do not apply here.
            Tracker mTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(Category.ERROR.title)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Sends the same event to both backends. Google Analytics gets category, action and name as
     * the label. Mixpanel gets an event named after the category, with one property "Name" set to
     * name. The action never reaches Mixpanel.
     */
    public static void sendNewEvent(Activity activity, String category, String action,
                                    String name) {
        // Category and name must be non-empty, but action may be null or empty. For example,
        // sendNewEvent(a, "Rating", null, "Rating Input") still sends to both backends.
        if(activity == null || Strings.isNullOrEmpty(category) || Strings.isNullOrEmpty(name)) return;
        MelvofenAplication aplication = (MelvofenAplication) activity.getApplication();
        Tracker t = aplication.getTracker(MelvofenAplication.TrackerName.APP_TRACKER);
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(name)
                    .build());
        }
        // The Mixpanel instance comes from the application, the same source mixPanelIdentify and
        // close use, so an earlier identify call ties this event to that user.
        MixpanelAPI mMixpanelAPI = aplication.getMixpanel();

        JSONObject mixPanelProp = new JSONObject();
        try {
            // If put throws, the stack trace is printed and the method returns. The Google
            // Analytics hit above has already gone out, so only the Mixpanel side is skipped.
            mixPanelProp.put("Name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        mMixpanelAPI.track(category, mixPanelProp);
    }

    /**
     * Same as the four-argument sendNewEvent, but each SendData entry adds one more Mixpanel
     * property. Google Analytics still receives only category, action and name.
     */
    public static void sendNewEvent(Activity activity, String category, String action,
                                    String name, List<ServerConnector.SendData> sendList) {
        if(activity == null || Strings.isNullOrEmpty(category) || Strings.isNullOrEmpty(name)) return;
        MelvofenAplication aplication = (MelvofenAplication) activity.getApplication();
        Tracker t = aplication.getTracker(MelvofenAplication.TrackerName.APP_TRACKER);
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(name)
                    .build());
        }
        MixpanelAPI mMixpanelAPI = aplication.getMixpanel();

        JSONObject mixPanelProp = new JSONObject();
        try {
            mixPanelProp.put("Name", name);
            // A null list is allowed and gives just the "Name" property. An empty list gives the
            // same result.
            if(sendList != null) {
                for(ServerConnector.SendData data : sendList) {
                    // JSONObject.put replaces an existing key, so a later entry wins. For example,
                    // with name "Detail" and entries ("spot","42") then ("spot","7"), the event
                    // carries {"Name":"Detail","spot":"7"}. An entry keyed "Name" would likewise
                    // overwrite name.
                    mixPanelProp.put(data.key, data.value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mMixpanelAPI.track(category, mixPanelProp);
    }

    /**
     * Counterpart of sendNewEvent that needs only a Context. It has no null or empty checks, so a
     * null context fails at getInstance, and empty strings are sent as given.
     */
    public static void sendNewEventService(Context context, String category, String action,
                                           String name) {
        // As in sendError, a new tracker is built from the literal tracking id on each call
        // instead of using the application's APP_TRACKER.
        Tracker mTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
        if(mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(name)
                    .build());
        }
        // Fetches Mixpanel through MixpanelAPI.getInstance with the id from
        // MelvofenAplication.getMixpanelId(), so no MelvofenAplication instance is needed here.
        MixpanelAPI mMixpanelAPI = MixpanelAPI.getInstance(context, MelvofenAplication.getMixpanelId());
        JSONObject mixPanelProp = new JSONObject();
        try {
            mixPanelProp.put("Name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mMixpanelAPI.track(category, mixPanelProp);
    }

    /**
     * Context-based version of the list overload of sendNewEvent. It builds properties the same
     * way: "Name" first, then each SendData entry, with later keys overwriting earlier ones.
     */
    public static void sendNewEventService(Context context, String category, String action, String name, List<ServerConnector.SendData> sendList) {
        Tracker mTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
        if(mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(name)
                    .build());
        }
        // Obtained the same way as in the four-argument sendNewEventService, so both overloads
        // send to the same Mixpanel id.
        MixpanelAPI mMixpanelAPI = MixpanelAPI.getInstance(context, MelvofenAplication.getMixpanelId());

        JSONObject mixPanelProp = new JSONObject();
        try {
            mixPanelProp.put("Name", name);
            // Handles a null sendList just as the Activity overload does. A JSONException from any
            // entry drops the whole Mixpanel event, while the Google Analytics hit has already
            // been sent.
            if(sendList != null) {
                for(ServerConnector.SendData data : sendList) {
                    mixPanelProp.put(data.key, data.value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mMixpanelAPI.track(category, mixPanelProp);
    }

    /**
     * Ends Mixpanel use for the application. aplication must be non-null, since closeMixpanel is
     * called on it first.
     */
    public static void close(MelvofenAplication aplication){
        // Runs before the lookup below, so flush happens only if getMixpanel still returns an
        // instance after closeMixpanel has run.
        aplication.closeMixpanel();
        MixpanelAPI mMixpanelAPI = aplication.getMixpanel();
        // MixpanelAPI.flush asks the library to send queued events now instead of waiting for its
        // next scheduled upload.
        if(mMixpanelAPI !=null)
            mMixpanelAPI.flush();
    }






    public static void sendLog(Context context, String id, String tag){
    }

    /**
     * Sends only to Mixpanel, with the event named after category and properties built as in the
     * list overload of sendNewEvent. There are no null or empty checks, so a null activity throws
     * on getApplication.
     */
    public static void sendMixPanel(Activity activity, String category, String name, List<ServerConnector.SendData> sendList) {
        MelvofenAplication aplication = (MelvofenAplication) activity.getApplication();
        MixpanelAPI mMixpanelAPI = aplication.getMixpanel();

        JSONObject mixPanelProp = new JSONObject();
        try {
            mixPanelProp.put("Name", name);
            if(sendList != null) {
                for(ServerConnector.SendData data : sendList) {
                    mixPanelProp.put(data.key, data.value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mMixpanelAPI.track(category, mixPanelProp);
    }

    /**
     * Sets the Mixpanel distinct id so that later events from this application's instance are
     * attributed to userId. A null or empty userId returns before the activity is used, so
     * activity may be null in that case only.
     */
    public static void mixPanelIdentify(Activity activity, String userId, String pushId){
        if(Strings.isNullOrEmpty(userId)) return;
        MelvofenAplication aplication = (MelvofenAplication) activity.getApplication();
        MixpanelAPI mixpanel = aplication.getMixpanel();

        // Unlike the track calls in this class, this call is guarded, so a missing Mixpanel
        // instance just skips identification.
        if(mixpanel != null){
            mixpanel.identify(userId);
        }
    }


}
