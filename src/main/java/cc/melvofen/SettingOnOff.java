/*
 * An on/off switch view that inflates its own layout. It shows one of two images for the state,
 * and its background reflects both the state and the enabled flag.
 */
package cc.melvofen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SettingOnOff extends FrameLayout {

	private View mContainer;
	private View mOn;
	private View mOff;

	/**
	 * Assigning these public fields directly skips updateBackground and the image updates;
	 * setOnOff and setEnable keep them in sync.
	 */
	public boolean mEnable = true;
	public boolean mOnOffStatus = false;

	public SettingOnOff(Context context) {
		super(context);
		init(context);
	}

	public SettingOnOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SettingOnOff(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this. The field initializers have already run, so setOnOff(false)
	 * starts the view in the off state.
	 */
	private final void init(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.setting_btn_on_off, null);
		addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mContainer = findViewById(R.id.ll_on_off);
		mOn = findViewById(R.id.iv_on);
		mOff = findViewById(R.id.iv_off);

		setOnOff(mOnOffStatus);
	}

	public boolean getOnOffStatus() {
		return mOnOffStatus;
	}

	/**
	 * The null checks allow calls made before the inflated views have been found.
	 */
	public void setOnOff(boolean isOn) {
		mOnOffStatus = isOn;
		updateBackground();

		if (mOn != null) {
			mOn.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
		}

		if (mOff != null) {
			mOff.setVisibility(!isOn ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public boolean isOn() {
		return mOnOffStatus;
	}

	public void setEnable(boolean enalble) {
		mEnable = enalble;
		updateBackground();
	}

	/**
	 * When disabled, the background is always the off image whatever the state, while the on/off
	 * images still show the state.
	 */
	private void updateBackground() {
		if (mContainer != null) {
			if (mEnable) {
				mContainer.setBackgroundResource(mOnOffStatus ? R.drawable.common_on_bg : R.drawable.common_off_bg);
			} else {
				mContainer.setBackgroundResource(R.drawable.common_off_bg);
			}
		}
	}
}
