package cc.melvofen.util;

/**
 * Size suffixes appended to the server's image URLs, smallest first.
 */
public enum ImageSetting {
	ICON_SMALL("=s100"),
	ICON_NORMAL("=s200"),
	PROFILE("=s400"),
	IMAGE_NORMAL("=s800");

	public final String query;

	ImageSetting(String query) {
		this.query = query;
	}
}
