package cc.melvofen.spot;

import com.appspot.melvofen_prd.api.model.MelvofenVosSpotADVO;

import java.io.Serializable;

/**
 * An advertisement attached to a spot. SpotItem travels as an Intent extra, so the server VO (not
 * Serializable) is copied into this item.
 */
public class SpotAdItem implements Serializable {
	private static final long serialVersionUID = 5174640279716283251L;

	private final String mTitle;
	private final String mContents;
	private final String mExternalLink;

	public SpotAdItem(MelvofenVosSpotADVO vo) {
		mTitle = vo.getTitle();
		mContents = vo.getContents();
		mExternalLink = vo.getExternalLink();
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContents() {
		return mContents;
	}

	public String getExternalLink() {
		return mExternalLink;
	}
}
