/*
 * Shows a dismissible tip box whose text rotates through a per-screen list of string resources,
 * with progress kept in the default SharedPreferences. A caller must call init with a TipView
 * before the box shows anything. init hides the box if that tip was closed, otherwise shows the
 * next message, and wires the close area to fade the box out and mark the tip closed. Each TipView
 * stores one int under its own tag: -1 means closed, and any other value is the index of the
 * message to show next.
 */
package cc.melvofen.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.melvofen.R;

/**
 * 각 페이지마다 온보딩 뷰
 */
public class TipBox extends LinearLayout {

	/**
	 * Set by init; showMessage does nothing while it is null.
	 */
	TipView mTipView;

	public TipBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TipBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 초기화
	 * @param tipView 
	 */
	public void init(TipView tipView) {
		mTipView = tipView;

		// isClosed reads the stored index, so a closed tip stays hidden across launches until
		// allClear resets it.
		if (mTipView.isClosed(getContext())) {
			hideMessage();
		} else {
			showMessage();
		}

		// Fades the box out, then stores -1 for this tip so later init calls hide it at once.
		findViewById(R.id.rl_hide_tipbox).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTipBox();
				mTipView.close(getContext());
			}
		});

	}

	/**
	 * Fades from full to zero opacity over 500 ms; the listener sets INVISIBLE at the end, so the
	 * box keeps its space in the layout.
	 */
	private void hideTipBox() {
		AlphaAnimation ani = new AlphaAnimation(1.f, 0.f);
		ani.setDuration(500);
		ani.setAnimationListener(mHideAniListener);
		startAnimation(ani);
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
			setVisibility(View.INVISIBLE);
		}
	};

	public void hideMessage() {
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Each call advances the stored index through getMessage, so showing the box again displays
	 * the next tip.
	 */
	public void showMessage() {
		if (mTipView != null) {
			setVisibility(View.VISIBLE);
			TextView tip = (TextView) findViewById(R.id.tv_tip_message);
			tip.setText(mTipView.getMessage(getContext()));
		}
	}

	/**
	 * 온보딩 뷰 목록 위젯과 텍스트
	 *
	 */
	public static enum TipView {
		/**
		 * Each constant pairs a preference key with its tips in display order.
		 */
		LAUNCHER("TIP_LAUNCHER", 
				new int[] {R.string.tip_launcher_1, R.string.tip_launcher_2, R.string.tip_launcher_3}), 
		
		PROFILE("TIP_PROFILE", 
				new int[] {R.string.tip_profile_1, R.string.tip_profile_2, R.string.tip_profile_3}), 
		
		SOPT_LIST("TIP_SOPT_LIST", 
				new int[] {R.string.tip_spot_list_1, R.string.tip_spot_list_2, R.string.tip_spot_list_3}), 
		
		SPOT_ADD("TIP_SPOT_ADD", 
				new int[] {R.string.tip_spot_add_1, R.string.tip_spot_add_1}), 
		
		BATTERY_UTIL("TIP_BATTERY_UTIL", 
				new int[] {R.string.tip_battery_1, R.string.tip_battery_2}), 
		
		FRIEND("TIP_FRIEND", 
				new int[] {R.string.tip_friend_1, R.string.tip_friend_2}), 
		
		NEWFEED("TIP_NEWFEED", 
				new int[] {R.string.tip_newsfeed_1}), 
		
		MESSAGE("TIP_MESSAGE", 
				new int[] {R.string.tip_message_1, R.string.tip_message_2}), 
		
		MORE("TIP_MORE", 
				new int[] {R.string.tip_more_1, R.string.tip_more_2});

		private final String tag;
		final int[] resIds;

		TipView(String tag, int[] resIds) {
			this.tag = tag;
			this.resIds = resIds;
		}

		/**
		 * Returns the tip at the stored index and saves the following one, wrapping to 0 after the
		 * last; e.g. with three tips a stored 2 shows the third and saves 0. A stored -1 is read
		 * as 0.
		 */
		public String getMessage(Context context) {
			int index = loadTipIndex(context);

			if (index == -1) {
				index = 0;
			}

			saveNext(context, resIds, index);

			return context.getResources().getString(resIds[index]);
		}

		public void saveTipIndex(Context context, int index) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			sp.edit().putInt(tag, index).apply();
		}

		public int loadTipIndex(Context context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to 0 when the key was never written, so a new tip starts at its first
			// message.
			return sp.getInt(tag, 0);
		}

		public boolean isClosed(Context context) {
			return loadTipIndex(context) == -1;
		}

		public void close(Context context) {
			saveTipIndex(context, -1);
		}

		/**
		 * Saves index+1, or 0 when index is at or past the last position, e.g. a stored 5 for a
		 * two-tip list restarts at 0.
		 */
		public void saveNext(Context context, int[] resIds, int index) {
			if (index >= resIds.length-1) {
				saveTipIndex(context, 0);
			} else {
				saveTipIndex(context, ++index);
			}
		}

		/**
		 * Resets every tip to its first message, which also reopens tips that were closed.
		 */
		public static void allClear(Context context) {
			for(TipView tip : values())
				tip.saveTipIndex(context, 0);
		}

	}

}
