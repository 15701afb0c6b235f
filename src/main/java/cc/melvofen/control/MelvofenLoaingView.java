/*
 * An image view that plays a frame animation when shown and hides either at once or with a fade.
 * show casts the current drawable to AnimationDrawable, so it throws ClassCastException for any
 * other drawable. hideAlpha fades from opaque to transparent over mDuration milliseconds, and the
 * listener sets the view invisible when the fade ends.
 */
package cc.melvofen.control;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class MelvofenLoaingView extends ImageView {
	private static final int DEFAULT_DURATION = 300;

	private int mDuration = DEFAULT_DURATION;

	public MelvofenLoaingView(Context context) {
		super(context);
	}

	public MelvofenLoaingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MelvofenLoaingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void show() {
		setVisibility(VISIBLE);
		
		AnimationDrawable ani = (AnimationDrawable) getDrawable();
		ani.start();
	}

	public void hideAlpha() {
		// isShown also checks the ancestors, so a view that is already hidden skips the fade.
		if (isShown() == true) {
			AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
			ani.setDuration(mDuration);
			ani.setAnimationListener(mHideAniListener);
			startAnimation(ani);
		}
	}

	Animation.AnimationListener mHideAniListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Without this the view would jump back to full opacity once the animation ends,
			// because the alpha is not kept after it finishes.
			setVisibility(INVISIBLE);
		}
	};

	public void hide() {
		setVisibility(INVISIBLE);
	}
}
