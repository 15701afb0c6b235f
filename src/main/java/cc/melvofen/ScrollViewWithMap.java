/*
 * A ScrollView that does not take touches landing inside a registered map container, so the map
 * receives them. It turns the map's change notifications off while a finger is down there. It also
 * passes scroll changes to an optional listener. Until setMapContainer is called, it behaves like
 * a plain ScrollView.
 */
package cc.melvofen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cc.melvofen.map.MapMgr;

public class ScrollViewWithMap extends ScrollView {

	ViewGroup mMapContainer;
	MapMgr mMapMgr;

	public ScrollViewWithMap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapContainer(ViewGroup mapContainer, MapMgr mapMgr) {
		mMapContainer = mapContainer;
		mMapMgr = mapMgr;
	}

	/**
	 * Returning false for touches inside the map area means the ScrollView never claims that
	 * gesture, so the child map keeps receiving it.
	 */
	@Override
	public boolean onInterceptTouchEvent (MotionEvent ev) {
		boolean result = false;

		if (mMapContainer == null) {// 맵을 설정하지 않았으면 부모의 로직을 타라
			result = super.onInterceptTouchEvent(ev);
		} else if (inRegion(ev.getRawX(), ev.getRawY(), mMapContainer)) {
			// MapView영역에서 발생하는 touch event만 MapView로 넘겨주기 위한 작업
			if (mMapMgr != null) {
				// The view's context must be an Activity, or this cast throws.
				Activity activity = (Activity)getContext();
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// Change notification is turned off while a finger is on the map and turned
					// back on at ACTION_UP or ACTION_CANCEL.
					mMapMgr.setChangeNoti(activity, false);
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					mMapMgr.setChangeNoti(activity, true);
				} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					mMapMgr.setChangeNoti(activity, true);
				}
			}
		} else {
			result = super.onInterceptTouchEvent(ev);
		}

		return result;
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen bounds using strict comparisons,
	 * so edges count as outside. For a view at (0, 200) that is 100 by 300, y = 200 is outside and
	 * y = 201 is inside.
	 */
	private boolean inRegion(float x, float y, View v) {
		int mCoordBuffer[] = new int[2];
		v.getLocationOnScreen(mCoordBuffer);

		if ( mCoordBuffer[0]+v.getWidth()>x && mCoordBuffer[1]+v.getHeight()>y && mCoordBuffer[0]<x && mCoordBuffer[1]<y) {
			return true;
		}
		return false;
	}

	public interface ScrollViewChanged {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Optional listener, called after the parent has handled each scroll change.
	 */
	ScrollViewChanged mChanged;
	public void setOnChangedListener(ScrollViewChanged changeListener) {
		mChanged = changeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mChanged != null) {
			mChanged.onScrollChanged(l, t, oldl, oldt);
		}

	}
}
