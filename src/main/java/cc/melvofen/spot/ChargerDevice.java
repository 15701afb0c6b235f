package cc.melvofen.spot;

import android.view.View;
import android.view.ViewGroup;

import cc.melvofen.R;

/**
 * Devices a spot can charge. Declared in the order of the registration buttons; toString() is the
 * settings key of the device filter, so it is not overridden.
 */
public enum ChargerDevice {
	ANDROID("1", R.string.charger_device_android, R.string.charger_device_android_comment,
			R.id.btn_device_android, R.id.iv_device_android) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_device_android);
		}
	},
	IPHONE5("2", R.string.charger_device_iphone5, R.string.charger_device_iphone5_comment,
			R.id.btn_device_iphone5, R.id.iv_device_iphone5) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_device_iphone5);
		}
	},
	IPHONE4("3", R.string.charger_device_iphone4, R.string.charger_device_iphone4_comment,
			R.id.btn_device_iphone4, R.id.iv_device_iphone4) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_device_iphone4);
		}
	},
	SOCKET("4", R.string.charger_device_socket, R.string.charger_device_socket_comment,
			R.id.btn_device_socket, R.id.iv_device_socket) {
		@Override
		public View getFilterView(ViewGroup parent) {
			return parent.findViewById(R.id.rl_device_socket);
		}
	};

	/** Server code, sent in charging_devices. */
	public final String id;
	public final int titleRes;
	public final int commentRes;
	public final int imageRes = android.R.drawable.ic_lock_idle_charging;
	/** The device's button on the registration screens. */
	public final int btnRegRes;
	/** The device's icon in the map info window. */
	public final int iconRes;

	ChargerDevice(String id, int titleRes, int commentRes, int btnRegRes, int iconRes) {
		this.id = id;
		this.titleRes = titleRes;
		this.commentRes = commentRes;
		this.btnRegRes = btnRegRes;
		this.iconRes = iconRes;
	}

	/**
	 * The device's row in the filter_device layout.
	 */
	public abstract View getFilterView(ViewGroup parent);

	/**
	 * Matches by server code and returns null when no constant matches.
	 */
	public static ChargerDevice getChargerDevice(String id) {
		for (ChargerDevice item : values()) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		return null;
	}
}
