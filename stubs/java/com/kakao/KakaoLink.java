// Stand-in for the Kakao SDK 1.x KakaoLink (not served by any registry): sends a link message
// through KakaoTalk, here as a plain text ACTION_SEND addressed to the KakaoTalk app
// (com.kakao.talk); when it is not installed the message is dropped with a log line.
package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KakaoLink {
	private KakaoLink() {
	}

	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	public void sendMessage(String linkMessage, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkMessage);
		intent.setPackage("com.kakao.talk");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("Kakao", "KakaoTalk is not installed");
		}
	}
}
