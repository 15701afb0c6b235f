/*
 * Holds a spot's id and name, both fixed at construction, plus a settable rate that starts at 0.
 */
package cc.melvofen.plugin;

public class PluginRegisterItem
{
	private String mSpotId;
	private String mSpotName;
	private float mRate;

	
	public PluginRegisterItem(String spotId, String spotName)
	{
		mSpotId = spotId;
		mSpotName = spotName;
	}
	

	public float getRate()
	{
		return mRate;
	}

	public void setRate(float rate)
	{
		mRate = rate;
	}

	public String getSpotId()
	{
		return mSpotId;
	}

	public String getSpotName()
	{
		return mSpotName;
	}
	
}
