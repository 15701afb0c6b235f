package cc.melvofen.spot;

import android.view.View;
import android.view.ViewGroup;

import cc.melvofen.R;

/**
 * Charging methods a spot offers. Declared in the order of the registration buttons; EnumSet order
 * follows it. toString() is the settings key of the method filter, so it is not overridden.
 */
public enum ChargerMethod {
	PIN_8_ANDROID("1", R.string.charger_method_android, R.string.charger_method_android_short, R.string.charger_method_android_comment,
			R.id.btn_method_android, ChargerMethodAttr.CABLE) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_android);
		}
	},
	PIN_5_IOS("2", R.string.charger_method_iphone5, R.string.charger_method_iphone5_short, R.string.charger_method_iphone5_comment,
			R.id.btn_method_iphone5, ChargerMethodAttr.CABLE) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_iphone5);
		}
	},
	PIN_30_IOS("3", R.string.charger_method_iphone4, R.string.charger_method_iphone4_short, R.string.charger_method_iphone4_comment,
			R.id.btn_method_iphone4, ChargerMethodAttr.CABLE) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_iphone4);
		}
	},
	BOOST_CHARGER("4", R.string.charger_method_boost, R.string.charger_method_boost_short, R.string.charger_method_boost_comment,
			R.id.btn_method_boost, ChargerMethodAttr.CHARGER) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_boost);
		}
	},
	KIOSK("5", R.string.charger_method_kiosk, R.string.charger_method_kiosk_short, R.string.charger_method_kiosk_comment,
			R.id.btn_method_koisk, ChargerMethodAttr.CHARGER) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_kiosk);
		}
	},
	RADIO_CHARGER("6", R.string.charger_method_radio, R.string.charger_method_radio_short, R.string.charger_method_radio_comment,
			R.id.btn_method_radio, ChargerMethodAttr.CHARGER) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_radio);
		}
	},
	BATTERY_RENT("7", R.string.charger_method_rent, R.string.charger_method_rent_short, R.string.charger_method_rent_comment,
			R.id.btn_method_rent, ChargerMethodAttr.CHARGER) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_rent);
		}
	},
	SHEARE("8", R.string.charger_method_share, R.string.charger_method_share_short, R.string.charger_method_share_comment,
			R.id.btn_method_share, ChargerMethodAttr.SHEARE) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_type_share);
		}
	};

	/** Server code, sent in charging_methods. */
	public final String id;
	public final int titleRes;
	public final int titleShortRes;
	public final int commentRes;
	public final int imageRes = android.R.drawable.ic_lock_idle_charging;
	/** The method's button on the registration screens. */
	public final int btnRegRes;
	public final ChargerMethodAttr attr;

	ChargerMethod(String id, int titleRes, int titleShortRes, int commentRes, int btnRegRes, ChargerMethodAttr attr) {
		this.id = id;
		this.titleRes = titleRes;
		this.titleShortRes = titleShortRes;
		this.commentRes = commentRes;
		this.btnRegRes = btnRegRes;
		this.attr = attr;
	}

	/**
	 * The method's row in the filter_method layout.
	 */
	public abstract View getFilterView(ViewGroup parent);

	/**
	 * Matches by server code and returns null when no constant matches.
	 */
	public static ChargerMethod getChargerMethod(String id) {
		for (ChargerMethod item : values()) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		return null;
	}
}
