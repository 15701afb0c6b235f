/*
 * Builds an invitation text and shares it through the Google+ share intent or a KakaoTalk link
 * message. Facebook sharing is handed to SnsMgr. clearLoginInfo resets the stored social-login
 * marker in the default shared preferences.
 */
package cc.melvofen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import cc.melvofen.R;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.sns.login.SnsMgr;

import com.google.android.gms.plus.PlusShare;
import com.google.api.client.util.Strings;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

public class SnsUtils {

    /**
     * Does nothing when activity is null. The share screen is started with request code 0, so any
     * result comes back to that activity's onActivityResult.
     */
    public static void shareGooglePlus(String profileId, String inviteKey, Activity activity) {
        if (activity != null) {
            Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain")
                    .setContentUrl(Uri.parse("http://share-home.example/"))
                    .setText(getShareMessage(profileId, inviteKey, activity))
                    .getIntent();
            activity.startActivityForResult(shareIntent, 0);
        }
    }

    /**
     * Does nothing when context is null. A KakaoParameterException from building or sending is
     * only printed, so the caller gets no failure signal.
     */
    public static void shareKakao(String profileId, String inviteKey, Context context) {
        if (context != null) {
            final String textMsg = getShareMessage(profileId, inviteKey, context);
            try {
                KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
                final KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink
                        .createKakaoTalkLinkMessageBuilder();
                kakaoTalkLinkMessageBuilder.addText(textMsg);
                kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), context);
            } catch (KakaoParameterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When inviteKey is null or empty, it first asks MyProfile to load the invite key for this
     * context. The text is the share_invite_message_1 resource formatted with profileId, then a
     * newline and a fixed link.
     */
    public static String getShareMessage(String profileId, String inviteKey, Context context) {
        if (Strings.isNullOrEmpty(inviteKey)) {
            MyProfile.INSTANCE.loadInviteKey(context);
        }
        final StringBuilder msg = new StringBuilder(String.format(context.getString(R.string.share_invite_message_1),
                profileId));
        msg.append("\n").append("https://bnc.lt/play");
        return msg.toString();
    }

    public static void shareFacebook(Activity activity, SnsMgr.SendRequestCallback callback) {
        SnsMgr.INSTANCE.sendRequestProcess(activity, SnsMgr.SupportSns.FACEBOOK, callback);
    }

    /**
     * Writes -1 under "sns_login". apply() updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("sns_login", -1).apply();
    }

}
