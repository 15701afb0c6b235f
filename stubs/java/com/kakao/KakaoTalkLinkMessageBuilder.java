// Stand-in for the Kakao SDK 1.x KakaoTalkLinkMessageBuilder (not served by any registry): builds
// a KakaoTalk link message; here the message is its text.
package com.kakao;

public class KakaoTalkLinkMessageBuilder {
	private String mText;

	KakaoTalkLinkMessageBuilder() {
	}

	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		if (text == null || text.isEmpty()) {
			throw new KakaoParameterException("text is empty");
		}
		mText = text;
		return this;
	}

	public String build() throws KakaoParameterException {
		if (mText == null) {
			throw new KakaoParameterException("no content");
		}
		return mText;
	}
}
