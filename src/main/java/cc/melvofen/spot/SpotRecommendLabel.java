/*
 * Defines the recommendation labels a spot can carry, each with an index, a color resource and a
 * title resource for display.
 */
package cc.melvofen.spot;

import cc.melvofen.R;

public enum SpotRecommendLabel {
	B2B(0, R.color.p_spot_label_b2b, R.string.spot_recommend_b2b),
	SHARE(1, R.color.p_spot_label_share, R.string.bat_share_s),
	DISTANCE(2, R.color.p_spot_label_distance, R.string.spot_recommend_distance),
	FARE(3, R.color.p_spot_label_fare, R.string.free),
	CHARGER(4, R.color.p_spot_label_charger, R.string.spot_recommend_charger),
	QUICK(5, R.color.p_spot_label_quick, R.string.quick_charge),
	POPULAR(6, R.color.p_spot_label_popular, R.string.spot_recommend_popular),
	PUBLIC(7, R.color.p_spot_label_public, R.string.public_places),
	CAFE(8, R.color.p_spot_label_cafe, R.string.cafe),
	MOBILE_SHOP(9, R.color.p_spot_label_mobile_shop, R.string.mobile_shop);
	
	/**
	 * The indexes run 0 to 9 in declaration order, so each one equals the constant's ordinal().
	 * All three fields are package-private and can be read only inside cc.melvofen.spot.
	 */
	final int index;
	final int colorRes;
	final int titleRes;
	
	private SpotRecommendLabel(int index, int colorRes, int titleRes) {
		this.index = index;
		this.colorRes = colorRes;
		this.titleRes = titleRes;
	}
}
