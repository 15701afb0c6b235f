/*
 * Drawer fragment whose six buttons all go through its own onClick, which closes the drawer and
 * then forwards the same View to the host activity. setUp must be called with the fragment's
 * container id and the DrawerLayout first; until then, openDrawer and closeDrawer do nothing and
 * isDrawerOpen returns false.
 */
package cc.melvofen;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Side drawer of the main screen. Its buttons (spots, add spot, friends, battery, more) are handed
 * to the host activity's View.OnClickListener, which starts the screens; the drawer closes first.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Ids that are wired in onCreateView. Each one must exist in navigation_drawer, or
	 * findViewById returns null and setting the listener throws. The host tells the buttons apart
	 * by these ids.
	 */
	private static final int[] MENU_BUTTONS = { R.id.btn_map, R.id.ib_search_spot, R.id.btn_spot_more, R.id.btn_friend,
			R.id.btn_battery, R.id.btn_more };

	private DrawerLayout mDrawerLayout;
	private View mContainerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.navigation_drawer, container, false);
		for (int id : MENU_BUTTONS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Closing first means the drawer is already sliding shut when the host starts the next
		// screen. The host activity must implement View.OnClickListener, or the cast on the next
		// line throws ClassCastException.
		closeDrawer();
		((View.OnClickListener) getActivity()).onClick(v);
	}

	public boolean isDrawerOpen() {
		// False before setUp, because mDrawerLayout is still null.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Looks the container up in the activity, so call this only after the activity's content
		// view is set.
		mContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public void openDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.openDrawer(mContainerView);
		}
	}

	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mContainerView);
		}
	}
}
