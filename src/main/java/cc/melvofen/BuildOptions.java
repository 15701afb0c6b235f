/*
 * Static switches that the app reads to decide the store target, which SNS logins and map services
 * to show, and how to behave by region. The Korea test delegates to PUtil, and the USA test
 * compares the default locale's country with that of Locale.US.
 */
package cc.melvofen;

import android.content.Context;

import cc.melvofen.util.PUtil;

import java.util.Locale;

/**
 * Build and region switches: the market this build is for, the SNS logins and maps it offers,
 * and the Korea/USA behaviour.
 */
public final class BuildOptions {

	public enum Market {
		GOOGLE_PLAY, T_STORE
	}

	/**
	 * A compile-time constant, so changing the store target means changing this line and
	 * rebuilding.
	 */
	public static final Market MARKET = Market.GOOGLE_PLAY;

	/**
	 * Same rule as PUtil.isKorea(), which takes no context.
	 */
	public static boolean isKorea(Context context) {
		return PUtil.isKorea();
	}

	public static boolean isUSA(Context context) {
		// Compares country codes only, so default locales en_US and es_US both count as USA, while
		// any locale with another country does not.
		return Locale.US.getCountry().equals(Locale.getDefault().getCountry());
	}

	public static boolean isSupportFacebook(Context context) {
		return true;
	}

	public static boolean isSupportGoogle(Context context) {
		return true;
	}

	/**
	 * Kakao, Naver and T map are Korean services, offered in Korea only.
	 */
	public static boolean isSupportKakao(Context context) {
		return isKorea(context);
	}

	public static boolean isSupportNaver(Context context) {
		return isKorea(context);
	}

	public static boolean isSupportTMap(Context context) {
		return isKorea(context);
	}

	/**
	 * Debug switch: true sends every battery change at once, without the send interval.
	 */
	public static boolean isSkipBattery() {
		return false;
	}
}
