// Stand-in for the support-v13 library's FragmentStatePagerAdapter (not served by any registry
// used here): a support-v4 PagerAdapter whose pages are android.app.Fragments. Pages are added to
// the pager (by its view id) when instantiated and removed when destroyed, in one transaction per
// update that finishUpdate commits; a destroyed page's saved state is given back to the fragment
// made for that position next time. saveState/restoreState keep nothing across the pager's own
// state saving.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private final ArrayList<Fragment.SavedState> mSavedStates = new ArrayList<Fragment.SavedState>();
	private FragmentTransaction mTransaction;
	private Fragment mPrimaryItem;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position < mFragments.size() && mFragments.get(position) != null) {
			return mFragments.get(position);
		}
		Fragment fragment = getItem(position);
		if (position < mSavedStates.size() && mSavedStates.get(position) != null) {
			fragment.setInitialSavedState(mSavedStates.get(position));
		}
		while (mFragments.size() <= position) {
			mFragments.add(null);
		}
		mFragments.set(position, fragment);
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		transaction().add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		while (mSavedStates.size() <= position) {
			mSavedStates.add(null);
		}
		mSavedStates.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
		if (position < mFragments.size()) {
			mFragments.set(position, null);
		}
		transaction().remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment == mPrimaryItem) {
			return;
		}
		if (mPrimaryItem != null) {
			mPrimaryItem.setMenuVisibility(false);
			mPrimaryItem.setUserVisibleHint(false);
		}
		if (fragment != null) {
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
		}
		mPrimaryItem = fragment;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mTransaction != null) {
			mTransaction.commitAllowingStateLoss();
			mTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	private FragmentTransaction transaction() {
		if (mTransaction == null) {
			mTransaction = mFragmentManager.beginTransaction();
		}
		return mTransaction;
	}
}
