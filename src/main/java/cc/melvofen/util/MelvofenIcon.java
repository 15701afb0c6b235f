package cc.melvofen.util;

import android.content.Context;

/**
 * Picture sizes in pixels for the screen's density.
 */
public class MelvofenIcon {
	private static final int PROFILE_ICON_DP = 50;
	private static final int PROFILE_LAUNCHER_PICTURE_DP = 110;
	private static final int MULTI_DEVICE_ICON_DP = 60;

	/** Profile pictures in lists. */
	public static int getProfileIconSize(Context context) {
		return toPixel(context, PROFILE_ICON_DP);
	}

	/** The large profile picture of the launcher and profile headers. */
	public static int getProfileLauncherPictureSize(Context context) {
		return toPixel(context, PROFILE_LAUNCHER_PICTURE_DP);
	}

	/** Device pictures in the multi-device list. */
	public static int getMutiDeviceIconSize(Context context) {
		return toPixel(context, MULTI_DEVICE_ICON_DP);
	}

	private static int toPixel(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
