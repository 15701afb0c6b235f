/*
 * Shows a rating on five StarViews, with the rating scaled by 10 so that each star is worth 10
 * points. initialize() must run first, because mStars starts as an empty list.
 */
package cc.melvofen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cc.melvofen.control.StarView;

import com.google.api.client.util.Lists;

import java.util.Collections;
import java.util.List;

public class RateView extends LinearLayout {

	private int mRate = 0; // 별점을 10배 한 값, 별 하나가 10점이다.
	List<StarView> mStars = Collections.emptyList();

	public RateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Truncates to an integer and caps at 50, so 3.55 gives 35 and 7.0 gives 50.
	 */
	public void setRate(float rate) {
		mRate = (int)(rate * 10);
		if (mRate > 50) { // 최대 값은 5점, 50점을 넘을 수 없다.
			mRate = 50;
		}
	}

	public void initialize(float rate) {
		mStars  = Lists.newArrayList();
		mStars.add((StarView)findViewById(R.id.rate_1));
		mStars.add((StarView)findViewById(R.id.rate_2));
		mStars.add((StarView)findViewById(R.id.rate_3));
		mStars.add((StarView)findViewById(R.id.rate_4));
		mStars.add((StarView)findViewById(R.id.rate_5));

		updateStars(rate);
	}

	/**
	 * For 3.5, mRate is 35, so FULL_RATE is 3 and BREAK_RATE is 5: stars 0 to 2 are set to 100 and
	 * star 3 to 50. Stars after that keep their previous rate until clear() is called.
	 */
	public void updateStars(float rate) {
		setRate(rate);

		final int FULL_RATE = mRate / 10; // 풀 레벨로 채워질 갯수
		final int BREAK_RATE = mRate % 10; // 10점 기준 나머지 채워야 하는 갯수

		int i;
		for (i = 0; i < FULL_RATE; i++) {
			mStars.get(i).setRate(100);
		}

		// After the loop, i equals FULL_RATE, the index of the partial star. Because of the cap at
		// 50, a non-zero remainder means i is at most 4.
		if (BREAK_RATE > 0) {
			mStars.get(i).setRate(BREAK_RATE * 10);
		}
	}

	public void clear() {
		for (StarView star: mStars) {
			star.setRate(0);
		}
	}
}
