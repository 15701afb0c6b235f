/*
 * Kinds of image upload, each with its server-side type string.
 */
package cc.melvofen.server;

public enum PhotoType
{
	SPOT_IMAGE("spot"), USER_IMAGE("user"), DEVICE_IMAGE("device");
	
	public final String photoType;
	
	private PhotoType(String s)
	{
		photoType = s;
	}
}
